/*
 * Loads the order in initData, fills the item list and a coupon list from its tickets, and keeps
 * three fields in step for the chosen coupon: selected, couponValue and couponId. Every change of
 * choice, whether from a tap in the list or from MyCouponNoDisActivity, ends in showAmount, which
 * recomputes the price to pay. The pay buttons send orderId and couponId to the server for WeChat
 * or Alipay parameters. WeChat takes a PayReq, while Alipay runs PayTask on a worker thread and
 * hands its result to payHandler on the main thread.
 */
package com.valrira.sseesprint.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.valrira.sseesprint.R;
import com.valrira.sseesprint.adapter.ListViewConfirmOrderAdapter;
import com.valrira.sseesprint.adapter.ListViewCouponChoseAdapter;
import com.valrira.sseesprint.baseclass.BaseActivity;
import com.valrira.sseesprint.baseclass.BaseResponse;
import com.valrira.sseesprint.bean.AliPayInfoBean;
import com.valrira.sseesprint.bean.OrderInfoBean;
import com.valrira.sseesprint.bean.WxPayInfoBean;
import com.valrira.sseesprint.callback.HttpCallback;
import com.valrira.sseesprint.utils.PayResult;
import com.valrira.sseesprint.utils.ToastUtils;
import com.valrira.sseesprint.view.MyListView;
import com.valrira.sseesprint.view.TopBar;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;

/**
 * Confirms an order ("id"): its items, a coupon (from the order's list or MyCouponNoDisActivity,
 * request 16) that lowers the shown amount, and payment by WeChat or Alipay. A paid order ends the
 * screen with result 30 for a "web" caller.
 */
public class ConfirmOrderActivity extends BaseActivity {

    private static final int REQUEST_COUPON = 16;
    private static final int MSG_PAY_RESULT = 1;

    @BindView(R.id.topbar)
    public TopBar topbar;
    @BindView(R.id.lv_order)
    public MyListView lvOrder;
    @BindView(R.id.tv_coupon)
    public TextView tvCoupon;
    @BindView(R.id.lv_coupon)
    public MyListView lvCoupon;
    @BindView(R.id.tv_amount)
    public TextView tvAmount;
    @BindView(R.id.btn_wxpay)
    public Button btnWxpay;
    @BindView(R.id.btn_alipay)
    public Button btnAlipay;

    private String orderId;
    private String type;
    private OrderInfoBean orderInfo;
    private ListViewConfirmOrderAdapter orderAdapter;
    private ListViewCouponChoseAdapter couponAdapter;
    private List<OrderInfoBean.TicketsBean> tickets = new ArrayList<OrderInfoBean.TicketsBean>();
    /** Position in tickets of the chosen coupon, -1 for none; it follows the coupon adapter. */
    private int selected = -1;
    /**
     * Face value of the chosen coupon as a decimal string, subtracted from the price in
     * showAmount; null for none.
     */
    private String couponValue;
    /** The chosen coupon's id, sent with the pay call; null for none. */
    private String couponId;
    /**
     * Created on the first WeChat tap and reused; requestWxPay sends through it, so it is always
     * set before a WeChat pay request starts.
     */
    private IWXAPI wxApi;

    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_PAY_RESULT) {
                PayResult result = new PayResult((String) msg.obj);
                String resultStatus = result.getResultStatus();
                // resultStatus 为“9000”时，代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                    // A caller that passed type "web" gets 30 and any other gets RESULT_OK; the
                    // screen closes only on status 9000.
                    setResult("web".equals(type) ? 30 : RESULT_OK);
                    finish();
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    Toast.makeText(mContext, "支付结果确认中", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "支付失败" + result.getResult(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_confirm_order;
    }

    @Override
    public void initView() {
        Bundle bundle = getIntent().getExtras();
        // The intent must carry extras with "id": the pay calls and the coupon screen parse
        // orderId as an int.
        orderId = bundle.getString("id");
        type = bundle.getString("type");
        topbar.setTitle("确认订单");
        orderAdapter = new ListViewConfirmOrderAdapter(mContext, new ArrayList<OrderInfoBean.OrderCommonBean>(), true);
        lvOrder.setAdapter(orderAdapter);
    }

    @Override
    public void initData() {
        showLoadWindow("正在加载中...");
        mAPIService.getOrderInfo(orderId).enqueue(new HttpCallback<BaseResponse<OrderInfoBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<OrderInfoBean>> call, BaseResponse<OrderInfoBean> response) {
                hideLoadWindow();
                orderInfo = response.getData();
                orderAdapter.reloadlistView(orderInfo.getOrder_common());
                if (orderInfo.getTickets() != null) {
                    // tickets is the list the coupon adapter is built on, so a position in tickets
                    // and a position in the list view name the same coupon.
                    tickets.addAll(orderInfo.getTickets());
                }
                // The coupon adapter starts with its first coupon chosen.
                couponAdapter = new ListViewCouponChoseAdapter(mContext, tickets);
                lvCoupon.setAdapter(couponAdapter);
                // Choosing position 0 mirrors the adapter's starting mark; with no tickets nothing
                // is chosen and the full price is shown.
                selectTicket(tickets.isEmpty() ? -1 : 0);
            }

            @Override
            public void onError(int code, String msg) {
                hideLoadWindow();
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void bindListener() {
        lvCoupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the chosen coupon again drops it, as the adapter does.
                couponAdapter.changeselected(position);
                // Example: with coupon 0 chosen, tapping 0 clears the choice and tapping 2 moves
                // it to 2; the adapter's mark is toggled first so both stay in step.
                selectTicket(position == selected ? -1 : position);
            }
        });
        tvCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyCouponNoDisActivity.class);
                Bundle bundle = new Bundle();
                // inWay 1 and the order id go to MyCouponNoDisActivity; its answer comes back in
                // onActivityResult under REQUEST_COUPON.
                bundle.putInt("inWay", 1);
                bundle.putInt("orderId", Integer.parseInt(orderId));
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_COUPON);
            }
        });
        btnWxpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wxApi == null) {
                    wxApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
                }
                // Without WeChat installed, no request is sent and no loading window is opened.
                if (!wxApi.isWXAppInstalled()) {
                    ToastUtils.showToast(mContext, "请先安装微信应用", Toast.LENGTH_SHORT);
                    return;
                }
                showLoadWindow("正在加载中...");
                requestWxPay();
            }
        });
        btnAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadWindow("正在加载中...");
                requestAliPay();
            }
        });
    }

    private void selectTicket(int position) {
        selected = position;
        // Both values come from the same ticket, so the shown discount and the couponId sent with
        // payment match.
        couponValue = position >= 0 ? tickets.get(position).getVal() : null;
        couponId = position >= 0 ? tickets.get(position).getId() : null;
        showAmount();
    }

    /** Order price less the chosen coupon, never below zero. */
    private void showAmount() {
        // Before the order arrives there is no price, so a choice made early only updates the
        // fields and the text waits for the next call.
        if (orderInfo == null) {
            return;
        }
        double amount = Double.parseDouble(orderInfo.getPrice());
        if (couponValue != null) {
            // Example: price "100.00" with coupon "20" shows 实付：¥80.00; with coupon "150" the
            // difference is -50, clamped to ¥0.00.
            amount = Math.max(0, amount - Double.parseDouble(couponValue));
            tvCoupon.setText("优惠券 -¥" + couponValue);
        } else {
            tvCoupon.setText("选择优惠券");
        }
        // Locale.US keeps the decimal point a dot whatever the device locale.
        tvAmount.setText(String.format(Locale.US, "实付：¥%.2f", amount));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the coupon request answered with result code 16 and data is handled; any other
        // result, such as backing out, keeps the current choice.
        if (requestCode == REQUEST_COUPON && resultCode == 16 && data != null) {
            String checkedId = data.getStringExtra("checkedId");
            int position = -1;
            // Finds the returned id among this order's tickets; if it is absent, position stays -1
            // and the list shows no mark, while couponId and couponValue still take the returned
            // coupon.
            for (int i = 0; i < tickets.size(); i++) {
                if (tickets.get(i).getId().equals(checkedId)) {
                    position = i;
                }
            }
            // Keep the list's mark on the same coupon: changeselected toggles, so it is called
            // only when the mark has to move or go.
            if (position != selected && (position >= 0 || selected >= 0)) {
                couponAdapter.changeselected(position >= 0 ? position : selected);
            }
            selected = position;
            // couponValue comes from the returned "value" rather than from tickets, so it is
            // filled for coupons outside the list too.
            couponValue = data.getStringExtra("value");
            couponId = checkedId;
            showAmount();
        }
    }

    /**
     * 微信支付
     */
    private void requestWxPay() {
        // couponId is null when no coupon is chosen; the reply supplies every PayReq field, and
        // with no data nothing is sent to WeChat.
        mAPIService.getVipWxPayInfo(Integer.parseInt(orderId), "uvip", "wxpay", "app", "APP", 455, couponId).enqueue(new HttpCallback<BaseResponse<WxPayInfoBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<WxPayInfoBean>> call, BaseResponse<WxPayInfoBean> response) {
                hideLoadWindow();
                WxPayInfoBean bean = response.getData();
                if (bean != null) {
                    PayReq request = new PayReq();
                    request.appId = bean.getAppid();
                    request.partnerId = bean.getPartnerid();
                    request.prepayId = bean.getPrepayid();
                    request.packageValue = bean.getPackagevalue();
                    request.nonceStr = bean.getNoncestr();
                    // timeStamp is a String in PayReq, hence the concatenation.
                    request.timeStamp = bean.getTimestamp() + "";
                    request.sign = bean.getSign();
                    wxApi.sendReq(request);
                }
            }

            @Override
            public void onError(int code, String msg) {
                hideLoadWindow();
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void requestAliPay() {
        mAPIService.getVipAliPayInfo(Integer.parseInt(orderId), "uvip", "alipay", "app", couponId).enqueue(new HttpCallback<BaseResponse<AliPayInfoBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<AliPayInfoBean>> call, BaseResponse<AliPayInfoBean> response) {
                hideLoadWindow();
                startAliPay(response.getData());
            }

            @Override
            public void onError(int code, String msg) {
                hideLoadWindow();
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void startAliPay(AliPayInfoBean bean) {
        // Built field by field as key="value" pairs joined by &, with service, payment type and
        // charset fixed here.
        String orderInfo = "partner=" + "\"" + bean.getPartner() + "\"";
        orderInfo += "&seller_id=" + "\"" + bean.getSeller_id() + "\"";
        orderInfo += "&out_trade_no=" + "\"" + bean.getOut_trade_no() + "\"";
        orderInfo += "&subject=" + "\"" + bean.getSubject() + "\"";
        orderInfo += "&body=" + "\"" + bean.getBody() + "\"";
        orderInfo += "&total_fee=" + "\"" + bean.getTotal_fee() + "\"";
        orderInfo += "&notify_url=" + "\"" + bean.getNotify_url() + "\"";
        orderInfo += "&service=\"mobile.securitypay.pay\"";
        orderInfo += "&payment_type=\"1\"";
        orderInfo += "&_input_charset=\"utf-8\"";
        String sign = bean.getSign();
        try {
            // 仅需对sign 做URL编码
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // sign and sign_type go last, after all the signed fields.
        final String payInfo = orderInfo + "&sign=" + "\"" + sign + "\"" + "&sign_type=\"RSA\"";

        // PayTask.pay blocks until Alipay returns, so it runs off the main thread and hands the
        // raw result string to payHandler as MSG_PAY_RESULT.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(ConfirmOrderActivity.this);
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = MSG_PAY_RESULT;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        }).start();
    }
}
