/*
 * Attaches four views from the StarterActivity layout to the activity's fields through Butter
 * Knife, and clears them again on unbind. The binding holds the activity until unbind, and it can
 * be released only once.
 */
package ru.zenrodor.velorent.starter;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.zenrodor.velorent.R;

public final class StarterActivity_ViewBinding implements Unbinder {
  private StarterActivity target;

  @UiThread
  public StarterActivity_ViewBinding(StarterActivity target) {
    // With no view given, the window's decor view becomes the search root, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StarterActivity_ViewBinding(StarterActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name appears in that error.
    target.mErrorBox = Utils.findRequiredViewAsType(source, R.id.tv_error_box, "field 'mErrorBox'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.toolbar_progress, "field 'mProgressBar'", ProgressBar.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRefreshButton = Utils.findRequiredViewAsType(source, R.id.btn_refresh, "field 'mRefreshButton'", Button.class);
  }

  @Override
  public void unbind() {
    StarterActivity target = this.target;
    // Clearing target before the fields marks the binding as released, so a second unbind fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mErrorBox = null;
    target.mProgressBar = null;
    target.mToolbar = null;
    target.mRefreshButton = null;
  }
}
