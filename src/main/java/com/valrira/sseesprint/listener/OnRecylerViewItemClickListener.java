/*
 * Turns raw touches on a RecyclerView into item tap and long-press calls. Each event the
 * RecyclerView passes to this listener goes to a gesture detector. The detector's listener finds
 * the child view under the touch point and passes its ViewHolder to onItemClick or
 * onItemLongClick. Both are empty hooks for subclasses to override.
 */
package com.valrira.sseesprint.listener;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnRecylerViewItemClickListener implements RecyclerView.OnItemTouchListener{
    //item点击监听
    public RecyclerView recyclerView;
    private GestureDetectorCompat gestureDetector;

    public OnRecylerViewItemClickListener(RecyclerView recyclerView){
        this.recyclerView=recyclerView;
        // The gesture listener is an inner class so it can use recyclerView to find the touched
        // child.
        this.gestureDetector=new GestureDetectorCompat(recyclerView.getContext(),new ItemTouchHelperGestureListener());
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // Returning false leaves the event to the RecyclerView, so scrolling and child views keep
        // working while gestures are watched.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    public class ItemTouchHelperGestureListener extends GestureDetector.SimpleOnGestureListener{

        private ItemTouchHelperGestureListener(){

        }

        //响应点击事件
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
            // A tap between items or below the last item finds no child, and nothing is reported.
            if (childView != null) {
                RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(childView);
                onItemClick(childViewHolder);
            }
            return true;
        }

        //响应长按事件
        @Override
        public void onLongPress(MotionEvent e) {
            View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (childView != null) {
                RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(childView);
                onItemLongClick(childViewHolder);
            }
        }
    }

    //点击监听，交给子类去实现
    public void onItemClick(RecyclerView.ViewHolder vh){

    }

    public void onItemLongClick(RecyclerView.ViewHolder vh){

    }

}
