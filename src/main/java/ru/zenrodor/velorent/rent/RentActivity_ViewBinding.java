/*
 * Connects RentActivity's toolbar and progress bar fields to views in its layout, and releases
 * them. The one-argument constructor searches the window's decor view, so the activity's content
 * view must already be set. unbind() may run only once, and a second call throws
 * IllegalStateException.
 */
package ru.zenrodor.velorent.rent;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.zenrodor.velorent.R;

public final class RentActivity_ViewBinding implements Unbinder {
  private RentActivity target;

  @UiThread
  public RentActivity_ViewBinding(RentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RentActivity_ViewBinding(RentActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.toolbar_progress, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    RentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mProgressBar = null;
  }
}
