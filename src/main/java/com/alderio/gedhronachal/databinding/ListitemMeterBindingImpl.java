/*
 * Binds a MeterModel to a meter row. setVariable or setMeter stores the model, and executeBindings
 * copies its three fields into the text views.
 */
package com.alderio.gedhronachal.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.alderio.gedhronachal.BR;
import com.alderio.gedhronachal.R;
import com.alderio.gedhronachal.model.MeterModel;

public class ListitemMeterBindingImpl extends ListitemMeterBinding {

  public ListitemMeterBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Zero local fields means nothing here is observed, so the views change only when bindings are
    // executed.
    super(bindingComponent, root, 0, root.findViewById(R.id.tv_meter_number),
        root.findViewById(R.id.tv_reading_date), root.findViewById(R.id.tv_reading));
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (BR.meter == variableId) {
      setMeter((MeterModel) variable);
      return true;
    }
    // False tells the caller that the id is not a variable of this layout.
    return false;
  }

  @Override
  public void setMeter(MeterModel meter) {
    // Only stores the model; the text changes when executeBindings runs.
    this.mMeter = meter;
  }

  @Override
  protected void executeBindings() {
    MeterModel meter = mMeter;
    String meterMeterNumber = null;
    String meterReadingDate = null;
    String meterReading = null;
    // A null meter blanks all three views.
    if (meter != null) {
      meterMeterNumber = meter.getMeterNumber();
      meterReadingDate = meter.getReadingDate();
      meterReading = meter.getReading();
    }
    this.tvMeterNumber.setText(meterMeterNumber);
    this.tvReadingDate.setText(meterReadingDate);
    this.tvReading.setText(meterReading);
  }
}
