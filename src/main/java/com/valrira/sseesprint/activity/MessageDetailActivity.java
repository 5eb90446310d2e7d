/*
 * Shows one message's date and text, taken straight from the intent extras; nothing is fetched and
 * no listeners are set.
 */
package com.valrira.sseesprint.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.baseclass.BaseActivity;
import com.valrira.sseesprint.view.TopBar;

/**
 * One message in full: its text ("message") and time ("date"); "type" order titles it as an order
 * message.
 */
public class MessageDetailActivity extends BaseActivity {

    @BindView(R.id.topbar)
    public TopBar topbar;
    @BindView(R.id.tv_date)
    public TextView tvDate;
    @BindView(R.id.tv_message)
    public TextView tvMessage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_detail;
    }

    @Override
    public void initView() {
        Bundle extras = getIntent().getExtras();
        // Any "type" other than "order", or no type at all, gets the generic title 消息详情.
        topbar.setTitle("order".equals(extras.getString("type")) ? "订单消息" : "消息详情");
        tvDate.setText(extras.getString("date"));
        tvMessage.setText(extras.getString("message"));
    }

    @Override
    public void initData() {

    }

    @Override
    public void bindListener() {

    }
}
