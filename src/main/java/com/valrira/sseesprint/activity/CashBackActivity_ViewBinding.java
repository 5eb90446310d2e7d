/*
 * Assigns CashBackActivity's top bar, list and empty text from the views with matching ids and
 * sets them back to null on unbind; each lookup throws if its id is absent or the view is of
 * another type.
 */
package com.valrira.sseesprint.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.valrira.sseesprint.R;
import com.valrira.sseesprint.view.TopBar;

public class CashBackActivity_ViewBinding implements Unbinder {
  private CashBackActivity target;

  @UiThread
  public CashBackActivity_ViewBinding(CashBackActivity target) {
    // The single-argument form searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CashBackActivity_ViewBinding(final CashBackActivity target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar_cash_back, "field 'topBar'", TopBar.class);
    target.lvCashBack = Utils.findRequiredViewAsType(source, R.id.lv_cash_back, "field 'lvCashBack'", ListView.class);
    target.tvNoCashBack = Utils.findRequiredViewAsType(source, R.id.tv_no_cash_back, "field 'tvNoCashBack'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CashBackActivity target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.lvCashBack = null;
    target.tvNoCashBack = null;
  }
}
