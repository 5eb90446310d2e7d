/*
 * Butter Knife binding for NoAccountBindFragment: the constructor looks up each required view in
 * source by id and stores it in the fragment's public field of the same name, failing when a view
 * is absent or of the wrong type. unbind drops the target first, so a second call throws, and then
 * sets every bound field to null.
 */
package com.valrira.sseesprint.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.sseesprint.R;

public class NoAccountBindFragment_ViewBinding implements Unbinder {
  private NoAccountBindFragment target;

  @UiThread
  public NoAccountBindFragment_ViewBinding(NoAccountBindFragment target, View source) {
    // Kept only so that unbind can reach the fragment later.
    this.target = target;

    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etCaptcha = Utils.findRequiredViewAsType(source, R.id.et_captcha, "field 'etCaptcha'", EditText.class);
    target.tvSendCaptcha = Utils.findRequiredViewAsType(source, R.id.tv_send_captcha, "field 'tvSendCaptcha'", TextView.class);
    target.etSetPassword = Utils.findRequiredViewAsType(source, R.id.et_set_password, "field 'etSetPassword'", EditText.class);
    target.etInviteCode = Utils.findRequiredViewAsType(source, R.id.et_invite_code, "field 'etInviteCode'", EditText.class);
    // Looked up as a plain View, so no type check applies to iconCheck.
    target.iconCheck = Utils.findRequiredView(source, R.id.icon_check, "field 'iconCheck'");
    target.tvAgree = Utils.findRequiredViewAsType(source, R.id.tv_agree, "field 'tvAgree'", TextView.class);
    target.tvCjktagreement = Utils.findRequiredViewAsType(source, R.id.tv_cjktagreement, "field 'tvCjktagreement'", TextView.class);
    target.tvRegisterBind = Utils.findRequiredViewAsType(source, R.id.tv_register_bind, "field 'tvRegisterBind'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoAccountBindFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind hits the exception above.
    this.target = null;

    target.etPhone = null;
    target.etCaptcha = null;
    target.tvSendCaptcha = null;
    target.etSetPassword = null;
    target.etInviteCode = null;
    target.iconCheck = null;
    target.tvAgree = null;
    target.tvCjktagreement = null;
    target.tvRegisterBind = null;
  }
}
