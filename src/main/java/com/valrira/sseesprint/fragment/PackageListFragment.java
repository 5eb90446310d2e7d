/*
 * Shows the package list under a header image that opens CustomizedPackageActivity, and
 * getInstance hands out one shared instance. initHolder builds the adapter, inflates the header
 * and keeps its image, so it must run before bindListener, which sets the image's click handler.
 * initData opens the loading window, fetches the whole list in one request, and closes the window
 * whether the request succeeds or fails.
 */
package com.valrira.sseesprint.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.activity.CustomizedPackageActivity;
import com.valrira.sseesprint.adapter.RvPackagelistAdapter;
import com.valrira.sseesprint.baseclass.BaseFragment;
import com.valrira.sseesprint.baseclass.BaseResponse;
import com.valrira.sseesprint.bean.PagckageBean;
import com.valrira.sseesprint.callback.HttpCallback;
import com.valrira.sseesprint.utils.DensityUtil;
import com.valrira.sseesprint.utils.RecyclerViewDivider;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class PackageListFragment extends BaseFragment {

    @BindView(R.id.rv_package_list)
    public RecyclerView rvPackageList;

    private ImageView customizeImage;
    private RvPackagelistAdapter adapter;

    /**
     * getInstance creates one instance, keeps it in this static field and returns it on every
     * later call, until that instance is destroyed.
     */
    private static PackageListFragment instance;
    /**
     * Public, and replaced on each successful load. The adapter is built on the first, empty list
     * and receives later lists through upData.
     */
    public List<PagckageBean> packages = new ArrayList<>();

    public static PackageListFragment getInstance(){
        if(instance==null){
            instance = new PackageListFragment();
        }
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A destroyed instance holds its old screen; the next getInstance makes a new one.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void bindListener() {
        customizeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,CustomizedPackageActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public View getLayourView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_package_list,null);
    }

    @Override
    public void initData() {
        showLoadWindow("正在加载中...");
        mAPIService.getPackageListData().enqueue(new HttpCallback<BaseResponse<List<PagckageBean>>>() {

            @Override
            public void onSuccess(Call<BaseResponse<List<PagckageBean>>> call, BaseResponse<List<PagckageBean>> response) {
                packages = response.getData();
                adapter.upData(packages);
                hideLoadWindow();
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                hideLoadWindow();
            }
        });
    }

    @Override
    public void initHolder(View v) {
        adapter = new RvPackagelistAdapter(mContext,packages);
        // The header is inflated without a parent and given to the adapter as its header view. Its
        // image is kept so bindListener can attach the click handler.
        View head = LayoutInflater.from(mContext).inflate(R.layout.customized_package_flg_layout,null);
        customizeImage = head.findViewById(R.id.iv_customized_package);
        adapter.setHeaderView(head);
        rvPackageList.setAdapter(adapter);
        rvPackageList.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        // A 0.5dp divider line, converted to pixels for the screen density.
        rvPackageList.addItemDecoration(new RecyclerViewDivider(mContext,LinearLayoutManager.VERTICAL, DensityUtil.dip2px(mContext,0.5f), Color.parseColor("#E5E5E5"),true));
    }
}
