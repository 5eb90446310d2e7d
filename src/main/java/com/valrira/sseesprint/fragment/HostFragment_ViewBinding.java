/*
 * Binds the views of the home fragment's layout into HostFragment's fields with ButterKnife, and
 * clears them again. The constructor looks up each id under the given root view and casts the view
 * to the field's type; unbind nulls every field so that the fragment holds no view once its layout
 * is gone. Every field assigned here must exist in HostFragment with a matching type and must not
 * be private, since it is written directly.
 */
package com.valrira.sseesprint.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.canyinghao.canrefresh.CanRefreshLayout;
import com.canyinghao.canrefresh.cjktloading.CjktRefreshView;
import com.valrira.sseesprint.R;

public class HostFragment_ViewBinding implements Unbinder {
  private HostFragment target;

  @UiThread
  public HostFragment_ViewBinding(final HostFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the id is
    // missing from the layout, so every one of these views must exist in it.
    target.clSnackbar = Utils.findRequiredViewAsType(source, R.id.cl_snackbar, "field 'clSnackbar'", CoordinatorLayout.class);
    target.cbFragmentMyIndex = Utils.findRequiredViewAsType(source, R.id.cb_fragment_my_index, "field 'cbFragmentMyIndex'", ConvenientBanner.class);
    target.rvIndexSubject = Utils.findRequiredViewAsType(source, R.id.rv_index_subject, "field 'rvIndexSubject'", RecyclerView.class);
    target.rvTasteCourse = Utils.findRequiredViewAsType(source, R.id.rv_taste_course, "field 'rvTasteCourse'", RecyclerView.class);
    target.vpSpecialsCourse = Utils.findRequiredViewAsType(source, R.id.vp_specials_course, "field 'vpSpecialsCourse'", ViewPager.class);
    target.rvIndicator = Utils.findRequiredViewAsType(source, R.id.rv_indicator, "field 'rvIndicator'", RecyclerView.class);
    target.crlRefresh = Utils.findRequiredViewAsType(source, R.id.crl_refresh, "field 'crlRefresh'", CanRefreshLayout.class);
    target.canRefreshHeader = Utils.findRequiredViewAsType(source, R.id.can_refresh_header, "field 'canRefreshHeader'", CjktRefreshView.class);
    target.canContentView = Utils.findRequiredViewAsType(source, R.id.can_content_view, "field 'canContentView'", ScrollView.class);
    target.ivToAiStudy = Utils.findRequiredViewAsType(source, R.id.iv_to_ai_study, "field 'ivToAiStudy'", ImageView.class);
    target.ivCustomPackage = Utils.findRequiredViewAsType(source, R.id.iv_custom_package, "field 'ivCustomPackage'", ImageView.class);
    // The view type comes from the class argument, not from the id's prefix: the view with the id
    // iv_customer_service_num must be a TextView, or the cast fails.
    target.tvCustomServiceNum = Utils.findRequiredViewAsType(source, R.id.iv_customer_service_num, "field 'tvCustomServiceNum'", TextView.class);
    target.ivCustomerService = Utils.findRequiredViewAsType(source, R.id.iv_customer_service, "field 'ivCustomerService'", ImageView.class);
    target.ivToInvite = Utils.findRequiredViewAsType(source, R.id.iv_to_invite, "field 'ivToInvite'", ImageView.class);
    target.llFreeCourseContainer = Utils.findRequiredViewAsType(source, R.id.ll_free_course_container, "field 'llFreeCourseContainer'", LinearLayout.class);
    target.ivFreeLearn = Utils.findRequiredViewAsType(source, R.id.iv_free_learn, "field 'ivFreeLearn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HostFragment target = this.target;
    // A second call to unbind throws instead of doing nothing, so the owner must call it exactly
    // once for each binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are, so this object keeps no reference to the fragment
    // once unbinding begins.
    this.target = null;

    target.clSnackbar = null;
    target.cbFragmentMyIndex = null;
    target.rvIndexSubject = null;
    target.rvTasteCourse = null;
    target.vpSpecialsCourse = null;
    target.rvIndicator = null;
    target.crlRefresh = null;
    target.canRefreshHeader = null;
    target.canContentView = null;
    target.ivToAiStudy = null;
    target.ivCustomPackage = null;
    target.tvCustomServiceNum = null;
    target.ivCustomerService = null;
    target.ivToInvite = null;
    target.llFreeCourseContainer = null;
    target.ivFreeLearn = null;
  }
}
