/*
 * Binds three views of a SetupActivity's layout to its toolbar, error text and progress bar fields
 * with ButterKnife, and clears them again on unbind. The one-argument constructor looks the views
 * up under the activity window's decor view, while the two-argument one accepts any root view.
 */
package ru.zenrodor.velorent.setup;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.zenrodor.velorent.R;

public final class SetupActivity_ViewBinding implements Unbinder {
  private SetupActivity target;

  @UiThread
  public SetupActivity_ViewBinding(SetupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetupActivity_ViewBinding(SetupActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or holds a view of another type, so a
    // layout lacking any of these three views fails here.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mErrorTextView = Utils.findRequiredViewAsType(source, R.id.text_validation_error, "field 'mErrorTextView'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.toolbar_progress, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    SetupActivity target = this.target;
    // The stored target doubles as a bound flag, so a second unbind throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mErrorTextView = null;
    target.mProgressBar = null;
  }
}
