/*
 * Binds PackageFragment's package list and no-data layout by id from its inflated view. unbind
 * clears both and throws if it is called twice.
 */
package com.valrira.sseesprint.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.sseesprint.R;

public class PackageFragment_ViewBinding implements Unbinder {
  private PackageFragment target;

  @UiThread
  public PackageFragment_ViewBinding(PackageFragment target, View source) {
    this.target = target;

    // A missing id or a wrong view type fails at once, with an exception naming the field.
    target.rvPackages = Utils.findRequiredViewAsType(source, R.id.rv_packages, "field 'rvPackages'", RecyclerView.class);
    target.layoutNoData = Utils.findRequiredViewAsType(source, R.id.layout_no_data, "field 'layoutNoData'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PackageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPackages = null;
    target.layoutNoData = null;
  }
}
