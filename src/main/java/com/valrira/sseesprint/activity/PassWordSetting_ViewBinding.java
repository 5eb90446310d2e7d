/*
 * Fills the three password fields and the confirm button of a PassWordSetting from the view tree
 * under a root view. Construction fails if an id is missing or a view has another type. unbind
 * nulls those four fields and the stored target, so a second call throws IllegalStateException.
 */
package com.valrira.sseesprint.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.sseesprint.R;

public class PassWordSetting_ViewBinding implements Unbinder {
  private PassWordSetting target;

  @UiThread
  public PassWordSetting_ViewBinding(PassWordSetting target) {
    // The root defaults to the window's decor view, which requires the content view to be set
    // already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PassWordSetting_ViewBinding(PassWordSetting target, View source) {
    this.target = target;

    target.editOldpassword = Utils.findRequiredViewAsType(source, R.id.edit_oldpassword, "field 'editOldpassword'", EditText.class);
    target.editNewpassword = Utils.findRequiredViewAsType(source, R.id.edit_newpassword, "field 'editNewpassword'", EditText.class);
    target.editSurepassword = Utils.findRequiredViewAsType(source, R.id.edit_surepassword, "field 'editSurepassword'", EditText.class);
    target.btnSure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'btnSure'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PassWordSetting target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's click handler and callbacks would see null for these fields.
    target.editOldpassword = null;
    target.editNewpassword = null;
    target.editSurepassword = null;
    target.btnSure = null;
  }
}
