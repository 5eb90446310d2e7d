/*
 * Assigns GetPasswordBackActivity's five view fields from its layout, including the custom
 * IconTextView and VerificationBoxView, and nulls them on unbind. Construction must come before
 * unbind, which may run only once.
 */
package com.valrira.sseesprint.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.view.IconTextView;
import com.valrira.sseesprint.view.VerificationBoxView;

public class GetPasswordBackActivity_ViewBinding implements Unbinder {
  private GetPasswordBackActivity target;

  @UiThread
  public GetPasswordBackActivity_ViewBinding(GetPasswordBackActivity target) {
    // The activity's decor view is used as the root, so every id in its content layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GetPasswordBackActivity_ViewBinding(GetPasswordBackActivity target, View source) {
    this.target = target;

    target.itvBack = Utils.findRequiredViewAsType(source, R.id.itv_back, "field 'itvBack'", IconTextView.class);
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tvPhoneNumber'", TextView.class);
    // The view found here must be a VerificationBoxView or a subclass, since the activity calls
    // setInputEndListener and getEditText on it.
    target.vbVerification = Utils.findRequiredViewAsType(source, R.id.vb_verification, "field 'vbVerification'", VerificationBoxView.class);
    target.tvNextStep = Utils.findRequiredViewAsType(source, R.id.tv_next_step, "field 'tvNextStep'", TextView.class);
    target.btnSendsms = Utils.findRequiredViewAsType(source, R.id.btn_sendsms, "field 'btnSendsms'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GetPasswordBackActivity target = this.target;
    // A second unbind throws instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, the activity's click handlers and MyHandler would find no views, so
    // unbind belongs after they can no longer run.
    target.itvBack = null;
    target.tvPhoneNumber = null;
    target.vbVerification = null;
    target.tvNextStep = null;
    target.btnSendsms = null;
  }
}
