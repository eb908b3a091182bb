/*
 * Each lookup is required: a missing id, or a view that is not the expected class, throws during
 * binding with a message naming the field and, for the buttons, the click method too.
 */
package ru.zenrodor.velorent.setup.fragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.zenrodor.velorent.R;

/**
 * Binds the sign-in fields, the error text and both buttons, and wires the buttons to the
 * fragment's sign-in and password-lost methods.
 */
public final class SignInFragment_ViewBinding implements Unbinder {
  private SignInFragment target;

  /**
   * Kept apart from target.mBtnSignIn because unbind nulls the fragment's fields before it removes
   * the click listeners.
   */
  private View viewBtnSignIn;

  private View viewBtnPasswordLost;

  @UiThread
  public SignInFragment_ViewBinding(final SignInFragment target, View source) {
    this.target = target;

    View view;
    target.mPhoneEdit = Utils.findRequiredViewAsType(source, R.id.et_sign_in_phone, "field 'mPhoneEdit'", EditText.class);
    target.mPasswordEdit = Utils.findRequiredViewAsType(source, R.id.et_sign_in_password, "field 'mPasswordEdit'", EditText.class);
    target.mErrorText = Utils.findRequiredViewAsType(source, R.id.tv_sign_in_error, "field 'mErrorText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_sign_in, "field 'mBtnSignIn' and method 'onSignInClick'");
    // castView checks the class of the view already found, so one lookup serves both the field and
    // the listener.
    target.mBtnSignIn = Utils.castView(view, R.id.btn_sign_in, "field 'mBtnSignIn'", Button.class);
    viewBtnSignIn = view;
    // DebouncingOnClickListener drops further clicks, on any debounced view, until the main thread
    // has run its posted re-enable, so a quick double tap calls onSignInClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSignInClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_password_lost, "field 'mBtnPasswordLost' and method 'onPasswordLostClick'");
    target.mBtnPasswordLost = Utils.castView(view, R.id.btn_password_lost, "field 'mBtnPasswordLost'", Button.class);
    viewBtnPasswordLost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPasswordLostClick();
      }
    });
  }

  @Override
  public void unbind() {
    SignInFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoneEdit = null;
    target.mPasswordEdit = null;
    target.mErrorText = null;
    target.mBtnSignIn = null;
    target.mBtnPasswordLost = null;

    // Removing the listeners keeps a late click from calling into a fragment whose fields are
    // already null.
    viewBtnSignIn.setOnClickListener(null);
    viewBtnSignIn = null;
    viewBtnPasswordLost.setOnClickListener(null);
    viewBtnPasswordLost = null;
  }
}
