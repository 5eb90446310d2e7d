/*
 * Connects the four views of a playback-history row to the public fields of
 * RvVideoHistoryAdapter.ViewHolder when ButterKnife.bind runs, and nulls them again on unbind,
 * which may be called only once per instance.
 */
package com.valrira.sseesprint.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.sseesprint.R;

public class RvVideoHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RvVideoHistoryAdapter.ViewHolder target;

  @UiThread
  public RvVideoHistoryAdapter$ViewHolder_ViewBinding(RvVideoHistoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Any id missing from the row layout, or bound to a view of another class, throws
    // IllegalStateException naming the quoted field when the holder is built.
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RvVideoHistoryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPosition = null;
    target.iv = null;
    target.tvTitle = null;
    target.tvTime = null;
  }
}
