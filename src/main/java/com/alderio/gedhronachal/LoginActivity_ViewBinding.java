/*
 * Binds LoginActivity's eight view fields to the views in its layout and clears them again. The
 * one-argument constructor starts the search at the window's decor view. Each lookup finds a view
 * by id, checks its type and throws if the view is absent, so every id must exist in the layout
 * that was set. unbind nulls the same fields and throws on a second call, because the first call
 * already dropped the target.
 */
package com.alderio.gedhronachal;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each field depends only on its own id, so the order of these assignments has no effect.
   */
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tvCompanyName'", TextView.class);
    target.btn_verify_mobile = Utils.findRequiredViewAsType(source, R.id.btn_verify_mobile, "field 'btn_verify_mobile'", Button.class);
    target.btn_validate_otp = Utils.findRequiredViewAsType(source, R.id.btn_validate_otp, "field 'btn_validate_otp'", Button.class);
    target.btn_resend = Utils.findRequiredViewAsType(source, R.id.btn_resend, "field 'btn_resend'", Button.class);
    target.otp_layout = Utils.findRequiredViewAsType(source, R.id.otp_layout, "field 'otp_layout'", LinearLayout.class);
    target.et_phone_number = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'et_phone_number'", EditText.class);
    target.et_otp = Utils.findRequiredViewAsType(source, R.id.et_otp, "field 'et_otp'", EditText.class);
    target.btnRegister = Utils.findRequiredViewAsType(source, R.id.btnRegister, "field 'btnRegister'", Button.class);
  }

  @Override
  public void unbind() {
    // The target is cleared before the fields, so no later unbind can touch this activity again.
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCompanyName = null;
    target.btn_verify_mobile = null;
    target.btn_validate_otp = null;
    target.btn_resend = null;
    target.otp_layout = null;
    target.et_phone_number = null;
    target.et_otp = null;
    target.btnRegister = null;
  }
}
