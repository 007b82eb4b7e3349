/*
 * Wires a ComplaintsAdapter to one row: the constructor looks up each of the ten views by id in
 * the given row and stores it in the adapter's matching field, and unbind sets those fields back
 * to null.
 */
package com.alderio.gedhronachal.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alderio.gedhronachal.R;

public class ComplaintsAdapter_ViewBinding implements Unbinder {
  private ComplaintsAdapter target;

  public ComplaintsAdapter_ViewBinding(ComplaintsAdapter target, View source) {
    this.target = target;

    // Each lookup fails with a message naming the field if the row has no view with that id or the
    // view has another type, so the complaint row layout must hold all ten views, btn_close among
    // them.
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btnClose'", Button.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EditText.class);
    target.buttonRate = Utils.findRequiredViewAsType(source, R.id.button_rate, "field 'buttonRate'", Button.class);
    target.llRatings = Utils.findRequiredViewAsType(source, R.id.ll_ratings, "field 'llRatings'", LinearLayout.class);
    target.btnStar1 = Utils.findRequiredViewAsType(source, R.id.btn_star_1, "field 'btnStar1'", Button.class);
    target.btnStar2 = Utils.findRequiredViewAsType(source, R.id.btn_star_2, "field 'btnStar2'", Button.class);
    target.btnStar3 = Utils.findRequiredViewAsType(source, R.id.btn_star_3, "field 'btnStar3'", Button.class);
    target.btnStar4 = Utils.findRequiredViewAsType(source, R.id.btn_star_4, "field 'btnStar4'", Button.class);
    target.btnStar5 = Utils.findRequiredViewAsType(source, R.id.btn_star_5, "field 'btnStar5'", Button.class);
  }

  @Override
  public void unbind() {
    ComplaintsAdapter target = this.target;
    // The target is cleared before the fields, so a second unbind throws IllegalStateException
    // instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvText = null;
    target.btnClose = null;
    target.etComment = null;
    target.buttonRate = null;
    target.llRatings = null;
    target.btnStar1 = null;
    target.btnStar2 = null;
    target.btnStar3 = null;
    target.btnStar4 = null;
    target.btnStar5 = null;
  }
}
