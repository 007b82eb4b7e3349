/*
 * Inflates one data-bound row for each MeterModel in the given list. On bind it hands the item to
 * the binding, which writes the meter number, date and reading into the row's text views.
 */
package com.alderio.gedhronachal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.alderio.gedhronachal.BR;
import com.alderio.gedhronachal.R;
import com.alderio.gedhronachal.databinding.ListitemMeterBinding;
import com.alderio.gedhronachal.model.MeterModel;

import java.util.ArrayList;

/**
 * RecyclerView adapter for MeterReading: one data-bound listitem_meter row per reading.
 */
public class MeterAdapter extends RecyclerView.Adapter<MeterAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<MeterModel> data;

    public MeterAdapter(Context context, ArrayList<MeterModel> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        ListitemMeterBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.listitem_meter, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.binding.setVariable(BR.meter, data.get(position));
        // Applies the new item at once rather than on the next frame, so a recycled row never
        // shows the previous reading.
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ListitemMeterBinding binding;

        ViewHolder(ListitemMeterBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
