/*
 * Shows a paged list of news items with pull-to-refresh and load-more, and opens a tapped item in
 * WebDisActivity. loadNews is the one path to the server. Page 1 replaces the list, and any other
 * page appends to it. A non-empty reply also updates currentPage, which onLoadMore uses to pick
 * the next page. The click handler reads dataList by adapter position, so dataList and the adapter
 * are always updated together. Every reply, success or error, ends both refresh indicators and
 * hides the loading window.
 */
package com.valrira.sseesprint.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.canyinghao.canrefresh.cjktloading.CjktRefreshView;
import com.canyinghao.canrefresh.classic.RotateRefreshView;
import com.valrira.sseesprint.R;
import com.valrira.sseesprint.adapter.InfoListAdapter;
import com.valrira.sseesprint.baseclass.BaseActivity;
import com.valrira.sseesprint.baseclass.BaseResponse;
import com.valrira.sseesprint.bean.NewsDataBean;
import com.valrira.sseesprint.callback.HttpCallback;
import com.valrira.sseesprint.listener.OnRecylerViewItemClickListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 消息中心
 */
public class InfoCenterActivity extends BaseActivity implements CanRefreshLayout.OnLoadMoreListener,CanRefreshLayout.OnRefreshListener{
    @BindView(R.id.can_content_view)
    public RecyclerView rvInfoCenter;
    @BindView(R.id.can_refresh_header)
    public CjktRefreshView canRefreshHeader;
    @BindView(R.id.can_refresh_footer)
    public RotateRefreshView canRefreshFooter;
    @BindView(R.id.crl_refresh)
    public CanRefreshLayout crlRefresh;
    @BindView(R.id.activity_info_center)
    public LinearLayout activityInfoCenter;


    private InfoListAdapter listAdapter;

    /**
     * Last page number the server reported for a non-empty reply. It stays 0 until the first such
     * reply, so the first load-more asks for page 1.
     */
    private int currentPage;
    private List<NewsDataBean.DataBean> dataList;

    private void loadNews(final int page) {
        // The page argument is final so the callback can tell a first-page reload from an appended
        // page.
        mAPIService.getNewsData(455,10,page).enqueue(new HttpCallback<BaseResponse<NewsDataBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<NewsDataBean>> call, BaseResponse<NewsDataBean> response) {

                NewsDataBean newsDataBean = response.getData();
                List<NewsDataBean.DataBean> newsList = newsDataBean.getData();

                // An empty or missing page changes neither the list nor currentPage, so the next
                // load-more asks for the same page again.
                if(newsList!=null&& newsList.size()!=0) {
                    // Page 1, from initData or a pull-to-refresh, discards earlier items rather
                    // than appending to them.
                    if (page== 1) {
                        dataList=newsList;
                        listAdapter.upData(newsList);
                    } else {
                        dataList.addAll(newsList);
                        listAdapter.addAllAndUpdata(newsList);
                    }
                    // The page number comes from the server's reply, not from the requested page.
                    currentPage=newsDataBean.getCurrent_page();
                }

                // Both completion calls are made whichever gesture started the load, so neither
                // the header nor the footer is left spinning.
                crlRefresh.loadMoreComplete();
                crlRefresh.refreshComplete();
                hideLoadWindow();
            }

            @Override
            public void onError(int errorType, String message) {
                crlRefresh.loadMoreComplete();
                crlRefresh.refreshComplete();
                hideLoadWindow();
            }
        });
    }

    @Override
    public void bindListener() {
        rvInfoCenter.addOnItemTouchListener(new OnRecylerViewItemClickListener(rvInfoCenter) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Assumes the row order matches dataList. loadNews keeps this true by changing
                // dataList and the adapter in the same step.
                NewsDataBean.DataBean dataBean=dataList.get(vh.getAdapterPosition());
                Intent intent=new Intent(mContext,WebDisActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("jump_url",dataBean.getLink());
                bundle.putString("title",dataBean.getTitle());
                bundle.putString("description",dataBean.getDescription());
                bundle.putString("image_url",dataBean.getImage());
                // Fixed type tag passed with every item, alongside its link, title, description
                // and image.
                bundle.putString("jump_type","info_type");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        showLoadWindow("加载中...");
        loadNews(1);
    }

    @Override
    public void initView() {
        dataList=new ArrayList<>();
        listAdapter=new InfoListAdapter(mContext,dataList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfoCenter.setLayoutManager(layoutManager);
        rvInfoCenter.setItemAnimator(new DefaultItemAnimator());
        rvInfoCenter.setAdapter(listAdapter);
        crlRefresh.setOnRefreshListener(this);
        crlRefresh.setOnLoadMoreListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_info_center;
    }

    @Override
    public void onLoadMore() {
        // Allows loading up to page 10: with currentPage 9 it requests page 10. At 10 or more it
        // stops the footer and reports that there is nothing more.
        if(currentPage<=9) {
            loadNews((currentPage+1));
        }else {
            crlRefresh.loadMoreComplete();
            Toast.makeText(this,"已无更多",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRefresh() {
        loadNews(1);
    }
}
