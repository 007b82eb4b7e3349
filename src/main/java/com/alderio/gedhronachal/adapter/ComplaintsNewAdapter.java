/*
 * Shows complaints in a RecyclerView while reusing the row-filling code of ComplaintsAdapter. That
 * adapter is built over the same list, so both see the same items. Each bind fills the row through
 * that adapter and sets the Reopen button to pass the row's docket number to the ComplaintStatus
 * screen.
 */
package com.alderio.gedhronachal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alderio.gedhronachal.BaseActivity;
import com.alderio.gedhronachal.ComplaintStatus;
import com.alderio.gedhronachal.R;
import com.alderio.gedhronachal.model.ComplaintsListModel;

import java.util.ArrayList;

/**
 * RecyclerView adapter for ComplaintStatus. Each complaint_row is filled by ComplaintsAdapter's row
 * logic; its Reopen button reopens the row's docket through the activity.
 */
public class ComplaintsNewAdapter extends RecyclerView.Adapter<ComplaintsNewAdapter.ViewHolder> {

    private final Context context;
    private final BaseActivity activity;
    private final ArrayList<ComplaintsListModel> data;
    private final ComplaintsAdapter rowAdapter;

    public ComplaintsNewAdapter(Context context, BaseActivity activity, ArrayList<ComplaintsListModel> data) {
        this.context = context;
        this.activity = activity;
        this.data = data;
        this.rowAdapter = new ComplaintsAdapter(activity, data);
    }

    public void setMobile(String mobile) {
        rowAdapter.setMobile(mobile);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.complaint_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The returned view is ignored, so the row shows data only if getView fills the view it is
        // given.
        rowAdapter.getView(position, holder.itemView, null);
        String docket = data.get(position).getDocketNumber();
        // A new listener is set on every bind, so a recycled row never reopens an earlier docket.
        // The cast requires the activity passed in to be a ComplaintStatus.
        holder.itemView.findViewById(R.id.btn_close).setOnClickListener(
                v -> ((ComplaintStatus) activity).reopenComplaint(docket));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
