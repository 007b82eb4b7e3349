/*
 * Holds the three text views of a meter row and the MeterModel bound to it. The subclass stores
 * the model in setMeter and writes its fields into the views when bindings run.
 */
package com.alderio.gedhronachal.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.alderio.gedhronachal.model.MeterModel;

public abstract class ListitemMeterBinding extends ViewDataBinding {

  public final TextView tvMeterNumber;

  public final TextView tvReadingDate;

  public final TextView tvReading;

  protected MeterModel mMeter;

  protected ListitemMeterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvMeterNumber, TextView tvReadingDate, TextView tvReading) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvMeterNumber = tvMeterNumber;
    this.tvReadingDate = tvReadingDate;
    this.tvReading = tvReading;
  }

  public abstract void setMeter(MeterModel meter);
}
