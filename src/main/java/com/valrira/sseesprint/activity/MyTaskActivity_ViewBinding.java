/*
 * Fills MyTaskActivity's top bar and its two task labels from the layout and clears them again.
 * Each constructor looks the ids up in a view and assigns them; unbind nulls the fields.
 */
package com.valrira.sseesprint.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.valrira.sseesprint.R;
import com.valrira.sseesprint.view.TopBar;

public class MyTaskActivity_ViewBinding implements Unbinder {
  private MyTaskActivity target;

  @UiThread
  public MyTaskActivity_ViewBinding(MyTaskActivity target) {
    // Searches the window's decor view, so the ids must be in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyTaskActivity_ViewBinding(final MyTaskActivity target, View source) {
    this.target = target;

    // The field is named topBar but its id is topbar_my_task; a wrong or missing id makes this
    // lookup throw.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar_my_task, "field 'topBar'", TopBar.class);
    target.tvTaskCount = Utils.findRequiredViewAsType(source, R.id.tv_task_count, "field 'tvTaskCount'", TextView.class);
    target.tvTaskCredits = Utils.findRequiredViewAsType(source, R.id.tv_task_credits, "field 'tvTaskCredits'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTaskActivity target = this.target;
    // Only the first unbind clears the fields; any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.tvTaskCount = null;
    target.tvTaskCredits = null;
  }
}
