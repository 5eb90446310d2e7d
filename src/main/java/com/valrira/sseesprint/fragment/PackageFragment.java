/*
 * Lists the packages of one subject, whose id getInstance stores in the arguments. initHolder
 * attaches an adapter over an empty list. initData then fetches the subject's packages and either
 * fills the adapter or shows the no-data layout.
 */
package com.valrira.sseesprint.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.adapter.RvPackagesAdapter;
import com.valrira.sseesprint.baseclass.BaseFragment;
import com.valrira.sseesprint.baseclass.BaseResponse;
import com.valrira.sseesprint.bean.PackagesBean;
import com.valrira.sseesprint.callback.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class PackageFragment extends BaseFragment {

    @BindView(R.id.rv_packages)
    public RecyclerView rvPackages;
    @BindView(R.id.layout_no_data)
    public LinearLayout layoutNoData;
    
    private List<PackagesBean.DataBean> data;
    private RvPackagesAdapter adapter;

    public static PackageFragment getInstance(String id){
        PackageFragment fragment = new PackageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("subjectId",id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View getLayourView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_package,container,false);
    }

    @Override
    public void initData() {
        // Expects the arguments set by getInstance. A fragment made without them fails here with
        // NullPointerException.
        String id = getArguments().getString("subjectId");
        mAPIService.getPackages(id).enqueue(new HttpCallback<BaseResponse<PackagesBean>>(){

            @Override
            public void onSuccess(Call<BaseResponse<PackagesBean>> call, BaseResponse<PackagesBean> response) {
                // The reply wraps a PackagesBean whose own data holds the list. A reply with null
                // outer data throws here.
                data = response.getData().getData();
                if(data!=null && data.size()>0){
                    adapter.upData(data);
                    layoutNoData.setVisibility(View.GONE);
                }else{
                    layoutNoData.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onError(int code, String msg) {
                // Errors only toast. The no-data layout keeps whatever visibility it had.
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void initHolder(View v) {
        // The adapter starts on this empty list. onSuccess later replaces the field and hands the
        // new list to upData.
        data = new ArrayList<>();
        adapter = new RvPackagesAdapter(getContext(),data);
        rvPackages.setAdapter(adapter);
        rvPackages.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
    }

    @Override
    public void bindListener() {

    }
}
