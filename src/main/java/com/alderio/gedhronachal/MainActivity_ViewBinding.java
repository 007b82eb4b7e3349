/*
 * Attaches MainActivity's seven view fields to the views found under a root view, by id and with a
 * type check, and detaches them in unbind. A missing view or a wrong type throws as soon as the
 * binding is built. The cleared target makes unbind a one-time call.
 */
package com.alderio.gedhronachal;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * The default root is the window's decor view, so the activity's content view has to be set
   * first.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A field's name and its view id can differ; supportMobileTv, for example, is bound to
   * tv_supportMobile.
   */
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tvCompanyName'", TextView.class);
    target.btnBookComplaint = Utils.findRequiredViewAsType(source, R.id.btn_book_complaint, "field 'btnBookComplaint'", Button.class);
    target.btnComplaintStatus = Utils.findRequiredViewAsType(source, R.id.btn_complaint_status, "field 'btnComplaintStatus'", Button.class);
    target.btnCloseComplaint = Utils.findRequiredViewAsType(source, R.id.btn_close_complaint, "field 'btnCloseComplaint'", Button.class);
    target.btnSettings = Utils.findRequiredViewAsType(source, R.id.btn_settings, "field 'btnSettings'", Button.class);
    target.btnReading = Utils.findRequiredViewAsType(source, R.id.btnReading, "field 'btnReading'", Button.class);
    target.supportMobileTv = Utils.findRequiredViewAsType(source, R.id.tv_supportMobile, "field 'supportMobileTv'", TextView.class);
  }

  @Override
  public void unbind() {
    // A second unbind throws, because the first call leaves the target null.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCompanyName = null;
    target.btnBookComplaint = null;
    target.btnComplaintStatus = null;
    target.btnCloseComplaint = null;
    target.btnSettings = null;
    target.btnReading = null;
    target.supportMobileTv = null;
  }
}
