/*
 * Binds the views of a BookComplaint screen to its fields and clears them again. The one-argument
 * constructor searches under the window's decor view, and the two-argument one takes any root
 * view. Each lookup uses Utils.findRequiredViewAsType, which fails when an id is absent or the
 * view has another type, so the layout must hold all fourteen ids. unbind may run only once, and a
 * second call throws IllegalStateException.
 */
package com.alderio.gedhronachal;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BookComplaint_ViewBinding implements Unbinder {
  private BookComplaint target;

  public BookComplaint_ViewBinding(BookComplaint target) {
    // The whole window is the search root, so the views are found only after the activity has set
    // its content view.
    this(target, target.getWindow().getDecorView());
  }

  public BookComplaint_ViewBinding(BookComplaint target, View source) {
    this.target = target;

    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
    target.cbEdit = Utils.findRequiredViewAsType(source, R.id.cb_edit, "field 'cbEdit'", CheckBox.class);
    target.spLocation = Utils.findRequiredViewAsType(source, R.id.sp_location, "field 'spLocation'", Spinner.class);
    target.spQuatar = Utils.findRequiredViewAsType(source, R.id.sp_quatar, "field 'spQuatar'", Spinner.class);
    target.spComplaintGroup = Utils.findRequiredViewAsType(source, R.id.sp_complaint_group, "field 'spComplaintGroup'", Spinner.class);
    target.actvComplaintType = Utils.findRequiredViewAsType(source, R.id.actv_complaint_type, "field 'actvComplaintType'", AutoCompleteTextView.class);
    target.spTime = Utils.findRequiredViewAsType(source, R.id.sp_time, "field 'spTime'", Spinner.class);
    target.etRemarks = Utils.findRequiredViewAsType(source, R.id.et_remarks, "field 'etRemarks'", EditText.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    // The two voice buttons bind to btn_voice_play and btn_voice_delete, so here the field names
    // and view ids differ.
    target.btnPlay = Utils.findRequiredViewAsType(source, R.id.btn_voice_play, "field 'btnPlay'", Button.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_voice_delete, "field 'btnDelete'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tvCompanyName'", TextView.class);
    target.txt_audioFileName = Utils.findRequiredViewAsType(source, R.id.txt_audioFileName, "field 'txt_audioFileName'", TextView.class);
  }

  @Override
  public void unbind() {
    BookComplaint target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first marks this binding as spent. Nulling the fields below stops the
    // activity from holding on to its views.
    this.target = null;

    target.etPhoneNumber = null;
    target.cbEdit = null;
    target.spLocation = null;
    target.spQuatar = null;
    target.spComplaintGroup = null;
    target.actvComplaintType = null;
    target.spTime = null;
    target.etRemarks = null;
    target.btnSubmit = null;
    target.btnPlay = null;
    target.btnDelete = null;
    target.btnCancel = null;
    target.tvCompanyName = null;
    target.txt_audioFileName = null;
  }
}
