/*
 * Binds the eight views of a CloseComplaint screen to its fields with Utils.findRequiredViewAsType
 * and nulls them again on unbind. The one-argument constructor searches under the window's decor
 * view, so the content view must be set first. A missing id or a wrong view type fails at bind
 * time. unbind clears its target reference first, so a second call throws IllegalStateException.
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

public class CloseComplaint_ViewBinding implements Unbinder {
  private CloseComplaint target;

  public CloseComplaint_ViewBinding(CloseComplaint target) {
    this(target, target.getWindow().getDecorView());
  }

  public CloseComplaint_ViewBinding(CloseComplaint target, View source) {
    this.target = target;

    target.etNumber = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'etNumber'", EditText.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    target.empty_list = Utils.findRequiredViewAsType(source, R.id.empty_list, "field 'empty_list'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.tvComplaintMessage = Utils.findRequiredViewAsType(source, R.id.tv_complaint_message, "field 'tvComplaintMessage'", TextView.class);
    target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tvCompanyName'", TextView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    // recyclerView is bound even though CloseComplaint hides it and lists its rows in the
    // ListView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CloseComplaint target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etNumber = null;
    target.btnSubmit = null;
    target.empty_list = null;
    target.listView = null;
    target.tvComplaintMessage = null;
    target.tvCompanyName = null;
    target.btnCancel = null;
    target.recyclerView = null;
  }
}
