/*
 * Attaches PaymentFragment's WebView field to the wv_paymaster view inside the given root, and
 * nulls it on unbind. There is only the two-argument constructor, so the caller must pass the
 * fragment's inflated view.
 */
package ru.zenrodor.velorent.payments.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.zenrodor.velorent.R;

public final class PaymentFragment_ViewBinding implements Unbinder {
  private PaymentFragment target;

  @UiThread
  public PaymentFragment_ViewBinding(PaymentFragment target, View source) {
    this.target = target;

    target.mPaymasterView = Utils.findRequiredViewAsType(source, R.id.wv_paymaster, "field 'mPaymasterView'", WebView.class);
  }

  @Override
  public void unbind() {
    PaymentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPaymasterView = null;
  }
}
