/*
 * Binds RestPasswordActivity's title bar, both password fields and the confirm button by id, and
 * nulls those fields on unbind. The one-argument form looks the views up in the activity's whole
 * window, so the layout must already be set when it runs.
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
import com.valrira.sseesprint.view.TopBar;

public class RestPasswordActivity_ViewBinding implements Unbinder {
  private RestPasswordActivity target;

  @UiThread
  public RestPasswordActivity_ViewBinding(RestPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RestPasswordActivity_ViewBinding(final RestPasswordActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the view is missing from source or is not of the
    // given class.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", TopBar.class);
    target.editNewpassword = Utils.findRequiredViewAsType(source, R.id.edit_newpassword, "field 'editNewpassword'", EditText.class);
    target.editSurepassword = Utils.findRequiredViewAsType(source, R.id.edit_surepassword, "field 'editSurepassword'", EditText.class);
    target.btnSure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'btnSure'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RestPasswordActivity target = this.target;
    // The target is cleared first, so a second unbind ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.editNewpassword = null;
    target.editSurepassword = null;
    target.btnSure = null;
  }
}
