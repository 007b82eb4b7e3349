/*
 * Wires a CloseCompAdapter to one row: the constructor looks up each of the six views by id in the
 * given row and stores it in the adapter's matching field, and unbind sets those fields back to
 * null.
 */
package com.alderio.gedhronachal.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alderio.gedhronachal.R;

public class CloseCompAdapter_ViewBinding implements Unbinder {
  private CloseCompAdapter target;

  public CloseCompAdapter_ViewBinding(CloseCompAdapter target, View source) {
    this.target = target;

    // Each lookup fails with a message naming the field if the row has no view with that id or the
    // view has another type, so the row layout must hold all six.
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btnClose'", Button.class);
    target.consMESClosed = Utils.findRequiredViewAsType(source, R.id.consMESClosed, "field 'consMESClosed'", ConstraintLayout.class);
    target.tvMES = Utils.findRequiredViewAsType(source, R.id.tv_mes, "field 'tvMES'", TextView.class);
    target.btnAccept = Utils.findRequiredViewAsType(source, R.id.btnAccept, "field 'btnAccept'", Button.class);
    target.btnReopen = Utils.findRequiredViewAsType(source, R.id.btnReopen, "field 'btnReopen'", Button.class);
  }

  @Override
  public void unbind() {
    CloseCompAdapter target = this.target;
    // Clearing the target before the fields makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvText = null;
    target.btnClose = null;
    target.consMESClosed = null;
    target.tvMES = null;
    target.btnAccept = null;
    target.btnReopen = null;
  }
}
