/*
 * Turns a pull-to-refresh container on or off from the combined state of an AppBarLayout and a
 * RecyclerView. The constructor registers this object as the bar's offset listener and the list's
 * scroll listener. Each event recomputes the enabled flag in updateRefreshState. appBarOpen and
 * appBarClosed change only on offset events, using DesignViewUtils to judge the bar's state.
 */
package com.valrira.sseesprint.listener;

import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.valrira.sseesprint.utils.DesignViewUtils;

/**
 * 用于监听滚动事件和AppBarLayout高度变化事件，以此来控制刷新控件是否可用
 */
public class RefreshAppBarScrollListener extends RecyclerView.OnScrollListener implements AppBarLayout.OnOffsetChangedListener {

    private AppBarLayout appBarLayout;
    private ViewGroup refreshLayout;
    private RecyclerView recyclerView;

    /**
     * Starts true, with appBarClosed false, so until the first offset event the bar counts as
     * fully open.
     */
    private boolean appBarOpen=true;//AppBar是否打开
    private boolean appBarClosed;//AppBar是否关闭

    public RefreshAppBarScrollListener(AppBarLayout appBarLayout, ViewGroup refreshLayout, RecyclerView recyclerView){
        this.appBarLayout=appBarLayout;
        this.refreshLayout=refreshLayout;
        this.recyclerView=recyclerView;
        registerListeners();
    }

    //滚动情况改变，更新刷新控件是否可用
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        updateRefreshState();
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        appBarOpen= DesignViewUtils.isAppBarLayoutOpen(verticalOffset);
        appBarClosed=DesignViewUtils.isAppBarLayoutClose(appBarLayout,verticalOffset);
        updateRefreshState();
    }

    //监听RecyclerView中数据能否滚动和AppBar状态而设置主界面是否开启刷新功能
    private void updateRefreshState(){
        if(recyclerView==null||appBarLayout==null||refreshLayout==null){
            return;
        }

        //如果RecyclerView数据不够不能滚动
        if(!ViewCompat.canScrollVertically(recyclerView,-1)&&!ViewCompat.canScrollVertically(recyclerView,1)){
            // A list that cannot scroll either way follows the bar alone: refresh is on only while
            // the bar is open.
            refreshLayout.setEnabled(appBarOpen);
        }else if(!appBarOpen&&!appBarClosed){//AppBarLayout既未展开也未收缩，不开启刷新
            // Example: a half-collapsed bar has open false and closed false, so refresh is off
            // wherever the list is.
            refreshLayout.setEnabled(false);
        }else if(!ViewCompat.canScrollVertically(recyclerView,-1)&&appBarOpen){//AppBarLayout展开且RecyclerView在顶部，开启刷新
            // The list is at its top and the bar is fully open, so a pull down can start a
            // refresh.
            refreshLayout.setEnabled(true);
        }else if(appBarClosed&&!ViewCompat.canScrollVertically(recyclerView,1)){ //当AppBarLayout收缩且RecyclerView在底部，开启刷新
            refreshLayout.setEnabled(true);
        }else{
            refreshLayout.setEnabled(false);
        }

    }

    private void registerListeners(){
        // If any view is missing, nothing is registered and updateRefreshState also returns early,
        // so the container's enabled state is never changed.
        if(appBarLayout==null||recyclerView==null||refreshLayout==null){
            return;
        }

        appBarLayout.addOnOffsetChangedListener(this);
        recyclerView.addOnScrollListener(this);
    }

}
