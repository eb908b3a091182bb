/*
 * Binds a RulesFragment's accept button and rules WebView from a root view with ButterKnife, and
 * routes accept-button clicks to onAcceptRules through a debouncing listener. The button view is
 * kept in a field so unbind can detach that listener after clearing both fragment fields, and
 * unbind throws if it runs twice.
 */
package ru.zenrodor.velorent.setup.fragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.zenrodor.velorent.R;

public final class RulesFragment_ViewBinding implements Unbinder {
  private RulesFragment target;

  private View view2131296321;

  @UiThread
  public RulesFragment_ViewBinding(final RulesFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_rules_accept, "field 'mAcceptBtn' and method 'onAcceptRules'");
    target.mAcceptBtn = Utils.castView(view, R.id.btn_rules_accept, "field 'mAcceptBtn'", Button.class);
    view2131296321 = view;
    // The listener captures the final target, so it keeps calling onAcceptRules on this fragment
    // until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAcceptRules();
      }
    });
    target.mRulesView = Utils.findRequiredViewAsType(source, R.id.wv_rules, "field 'mRulesView'", WebView.class);
  }

  @Override
  public void unbind() {
    RulesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAcceptBtn = null;
    target.mRulesView = null;

    view2131296321.setOnClickListener(null);
    view2131296321 = null;
  }
}
