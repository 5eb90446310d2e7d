/*
 * Fills the view fields of the order-message row holder from an inflated row, and clears them
 * again on unbind. The constructor looks up each view by its resource id under the source view and
 * stores it on the holder. Unbind nulls the same fields and drops the holder reference, so it can
 * succeed only once per instance.
 */
package com.valrira.sseesprint.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.view.IconTextView;

public class RvOrderMessageAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields this instance filled. Unbind sets it to null, which is how a repeated
   * unbind is detected.
   */
  private RvOrderMessageAdapter.MyViewHolder holder;

  /**
   * Runs on the UI thread because it reads the view tree. ButterKnife.bind(holder, view) finds
   * this class by its name and calls this constructor.
   */
  @UiThread
  public RvOrderMessageAdapter$MyViewHolder_ViewBinding(RvOrderMessageAdapter.MyViewHolder holder,
      View source) {
    this.holder = holder;

    // Each findRequired call throws an IllegalStateException naming the field if the id is absent
    // under source, so the row layout must contain every id used here. The typed variant also
    // casts the view to the given class.
    holder.negative = Utils.findRequiredViewAsType(source, R.id.negative, "field 'negative'", IconTextView.class);
    holder.positive = Utils.findRequiredViewAsType(source, R.id.positive, "field 'positive'", TextView.class);
    // Looked up without a type, so the holder gets a plain View that the adapter only shows or
    // hides.
    holder.cbViewBlank = Utils.findRequiredView(source, R.id.cb_view_blank, "field 'cbViewBlank'");
    holder.tvIcon = Utils.findRequiredViewAsType(source, R.id.tv_icon, "field 'tvIcon'", ImageView.class);
    holder.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    holder.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    holder.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    holder.contentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'contentView'", LinearLayout.class);
    holder.cbItem = Utils.findRequiredViewAsType(source, R.id.cb_item, "field 'cbItem'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RvOrderMessageAdapter.MyViewHolder holder = this.holder;
    // A second call fails fast instead of nulling the fields of a holder this instance no longer
    // owns.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    // Nulling drops the holder's references to the row's views.
    holder.negative = null;
    holder.positive = null;
    holder.cbViewBlank = null;
    holder.tvIcon = null;
    holder.tvTitle = null;
    holder.tvTime = null;
    holder.tvDesc = null;
    holder.contentView = null;
    holder.cbItem = null;
  }
}
