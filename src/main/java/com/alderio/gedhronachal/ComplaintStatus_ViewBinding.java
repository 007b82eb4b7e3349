/*
 * Connects a ComplaintStatus screen's fields to the views in its layout, then releases them again.
 * The constructors find each view by id under a root view, check that it has the field's type, and
 * assign it to the target; a missing id or a wrong type throws at once. unbind nulls the same
 * seven fields and works only once per binding, because it drops the target first.
 */
package com.alderio.gedhronachal;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ComplaintStatus_ViewBinding implements Unbinder {
  private ComplaintStatus target;

  /**
   * The window's decor view is used as the root, so the activity's content view must already be
   * set or every lookup fails.
   */
  public ComplaintStatus_ViewBinding(ComplaintStatus target) {
    this(target, target.getWindow().getDecorView());
  }

  public ComplaintStatus_ViewBinding(ComplaintStatus target, View source) {
    this.target = target;

    target.etNumber = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'etNumber'", EditText.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    target.empty_list = Utils.findRequiredViewAsType(source, R.id.empty_list, "field 'empty_list'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tvCompanyName'", TextView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is cleared before the views are nulled, so a
    // repeated unbind throws instead of clearing the views again.
    ComplaintStatus target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etNumber = null;
    target.btnSubmit = null;
    target.empty_list = null;
    target.listView = null;
    target.tvCompanyName = null;
    target.btnCancel = null;
    target.recyclerView = null;
  }
}
