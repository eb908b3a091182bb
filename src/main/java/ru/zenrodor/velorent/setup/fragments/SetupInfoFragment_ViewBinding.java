/*
 * Binds a SetupInfoFragment's ViewPager, its SlidingTabLayout, the next-page button and the error
 * text from a given root view with ButterKnife, and unbind clears all four fields. No click
 * listener is attached here, so unbind only releases field references and throws if the bindings
 * were already cleared.
 */
package ru.zenrodor.velorent.setup.fragments;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.zenrodor.velorent.R;
import ru.zenrodor.velorent.setup.view.SlidingTabLayout;

public final class SetupInfoFragment_ViewBinding implements Unbinder {
  private SetupInfoFragment target;

  @UiThread
  public SetupInfoFragment_ViewBinding(SetupInfoFragment target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mSlidingTabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'mSlidingTabLayout'", SlidingTabLayout.class);
    target.mNextButton = Utils.findRequiredViewAsType(source, R.id.btn_setup_page, "field 'mNextButton'", Button.class);
    target.mError = Utils.findRequiredViewAsType(source, R.id.tv_error_box, "field 'mError'", TextView.class);
  }

  @Override
  public void unbind() {
    SetupInfoFragment target = this.target;
    // Nulling the target first marks the binding as spent, so a repeated unbind throws instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mSlidingTabLayout = null;
    target.mNextButton = null;
    target.mError = null;
  }
}
