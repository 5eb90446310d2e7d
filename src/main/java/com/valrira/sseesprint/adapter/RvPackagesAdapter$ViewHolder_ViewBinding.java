/*
 * Fills the view fields of the package-card holder from an inflated row, and clears them on
 * unbind. Each lookup by resource id throws IllegalStateException naming the field if
 * item_rv_packages lacks that id. Unbind nulls the same fields and the holder reference, so it can
 * succeed only once.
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

public class RvPackagesAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null means the bindings were cleared.
   */
  private RvPackagesAdapter.ViewHolder holder;

  @UiThread
  public RvPackagesAdapter$ViewHolder_ViewBinding(RvPackagesAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.imgPackage = Utils.findRequiredViewAsType(source, R.id.img_package, "field 'imgPackage'", ImageView.class);
    holder.tvBuyerNum = Utils.findRequiredViewAsType(source, R.id.tv_buyer_num, "field 'tvBuyerNum'", TextView.class);
    holder.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    holder.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    holder.tvNowPrice = Utils.findRequiredViewAsType(source, R.id.tv_now_price, "field 'tvNowPrice'", TextView.class);
    holder.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_old_price, "field 'tvOldPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RvPackagesAdapter.ViewHolder holder = this.holder;
    // A repeated unbind throws rather than clearing the fields again.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.imgPackage = null;
    holder.tvBuyerNum = null;
    holder.tvTitle = null;
    holder.tvInfo = null;
    holder.tvNowPrice = null;
    holder.tvOldPrice = null;
  }
}
