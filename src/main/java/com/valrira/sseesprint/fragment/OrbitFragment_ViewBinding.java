/*
 * Butter Knife binding for OrbitFragment: the constructor finds each required view in source by
 * id, checks its type and assigns it to the fragment's public field of the same name, failing when
 * a view is missing. unbind drops the target reference first, so a second call throws, and then
 * clears all eight view fields.
 */
package com.valrira.sseesprint.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.sseesprint.R;

public class OrbitFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the fragment is already unbound.
   */
  private OrbitFragment target;

  @UiThread
  public OrbitFragment_ViewBinding(OrbitFragment target, View source) {
    this.target = target;

    target.tvMyCourse = Utils.findRequiredViewAsType(source, R.id.tv_my_course, "field 'tvMyCourse'", TextView.class);
    target.rlMyCourse = Utils.findRequiredViewAsType(source, R.id.rl_my_course, "field 'rlMyCourse'", RelativeLayout.class);
    target.tvRecommendPackage = Utils.findRequiredViewAsType(source, R.id.tv_recommend_package, "field 'tvRecommendPackage'", TextView.class);
    target.rlRecommendPackage = Utils.findRequiredViewAsType(source, R.id.rl_recommend_package, "field 'rlRecommendPackage'", RelativeLayout.class);
    target.tvVideoStatics = Utils.findRequiredViewAsType(source, R.id.tv_video_statics, "field 'tvVideoStatics'", TextView.class);
    target.tvQuestionStatics = Utils.findRequiredViewAsType(source, R.id.tv_question_statics, "field 'tvQuestionStatics'", TextView.class);
    target.tvNewsMore = Utils.findRequiredViewAsType(source, R.id.tv_news_more, "field 'tvNewsMore'", TextView.class);
    target.rvNews = Utils.findRequiredViewAsType(source, R.id.rv_news, "field 'rvNews'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local first so the fields can still be cleared after the reference is dropped.
    OrbitFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMyCourse = null;
    target.rlMyCourse = null;
    target.tvRecommendPackage = null;
    target.rlRecommendPackage = null;
    target.tvVideoStatics = null;
    target.tvQuestionStatics = null;
    target.tvNewsMore = null;
    target.rvNews = null;
  }
}
