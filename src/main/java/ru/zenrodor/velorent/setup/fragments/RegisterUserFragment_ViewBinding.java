/*
 * Connects a RegisterUserFragment to its registration form with ButterKnife. The constructor looks
 * up six TextInputLayout inputs, a verification info text and two buttons under the given root
 * view and assigns them to the fragment's fields. It also wires the register and send-SMS buttons
 * to onRegisterClick and onSmsClick. unbind reverses all of this and may run only once per
 * binding.
 */
package ru.zenrodor.velorent.setup.fragments;

import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.zenrodor.velorent.R;

public final class RegisterUserFragment_ViewBinding implements Unbinder {
  private RegisterUserFragment target;

  /**
   * Keeps the register button view so unbind can remove its click listener after the fragment's
   * field has been cleared.
   */
  private View view2131296319;

  private View view2131296322;

  @UiThread
  public RegisterUserFragment_ViewBinding(final RegisterUserFragment target, View source) {
    this.target = target;

    View view;
    target.mPhoneEdit = Utils.findRequiredViewAsType(source, R.id.et_setup_phone, "field 'mPhoneEdit'", TextInputLayout.class);
    target.mNameEdit = Utils.findRequiredViewAsType(source, R.id.et_setup_name, "field 'mNameEdit'", TextInputLayout.class);
    target.mSurnameEdit = Utils.findRequiredViewAsType(source, R.id.et_setup_surname, "field 'mSurnameEdit'", TextInputLayout.class);
    target.mPatronymicEdit = Utils.findRequiredViewAsType(source, R.id.et_setup_patronymic, "field 'mPatronymicEdit'", TextInputLayout.class);
    target.mVerificationEdit = Utils.findRequiredViewAsType(source, R.id.et_setup_verification, "field 'mVerificationEdit'", TextInputLayout.class);
    target.mPasswordEdit = Utils.findRequiredViewAsType(source, R.id.et_setup_password, "field 'mPasswordEdit'", TextInputLayout.class);
    target.mVerificationInfo = Utils.findRequiredViewAsType(source, R.id.tv_verification_info, "field 'mVerificationInfo'", TextView.class);
    target.mPasswordVerification = Utils.findRequiredViewAsType(source, R.id.et_setup_password_verification, "field 'mPasswordVerification'", TextInputLayout.class);
    // The button is fetched once as a plain View, so the same reference fills mBtnRegister after
    // castView checks its type and also receives the click listener.
    view = Utils.findRequiredView(source, R.id.btn_register_me, "field 'mBtnRegister' and method 'onRegisterClick'");
    target.mBtnRegister = Utils.castView(view, R.id.btn_register_me, "field 'mBtnRegister'", Button.class);
    view2131296319 = view;
    // DebouncingOnClickListener filters out clicks that follow one another in quick succession, so
    // a fast double tap calls onRegisterClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRegisterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send_sms, "field 'mBtnSendSms' and method 'onSmsClick'");
    target.mBtnSendSms = Utils.castView(view, R.id.btn_send_sms, "field 'mBtnSendSms'", Button.class);
    view2131296322 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSmsClick();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterUserFragment target = this.target;
    // Nulling the target marks the binding as spent, so a repeated unbind throws instead of
    // touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoneEdit = null;
    target.mNameEdit = null;
    target.mSurnameEdit = null;
    target.mPatronymicEdit = null;
    target.mVerificationEdit = null;
    target.mPasswordEdit = null;
    target.mVerificationInfo = null;
    target.mPasswordVerification = null;
    target.mBtnRegister = null;
    target.mBtnSendSms = null;

    // The listeners are removed because each anonymous listener captures the fragment, and leaving
    // them on the buttons would keep the fragment reachable.
    view2131296319.setOnClickListener(null);
    view2131296319 = null;
    view2131296322.setOnClickListener(null);
    view2131296322 = null;
  }
}
