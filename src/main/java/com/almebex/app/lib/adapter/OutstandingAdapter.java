/*
 * Shows outstanding bills as rows, copying six text fields from each Outstanding into its row. The
 * list is held by reference, so the rows reflect its contents as they are at each bind. Values are
 * set as the strings the model holds, with no formatting or arithmetic here. The pending amount
 * and overdue days are shown as given, not worked out from the dates or the bill amount.
 */
package com.almebex.app.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almebex.app.lib.R;
import com.almebex.app.lib.model.Outstanding;

import java.util.ArrayList;

/**
 * A row for each outstanding bill: date, due date, bill no, bill amount, pending amount and
 * overdue days.
 */
public class OutstandingAdapter extends RecyclerView.Adapter<OutstandingAdapter.MyViewHolder> {

    private final Context mContext;
    /**
     * Read at every bind and count; after changing it, the caller must notify the adapter for the
     * rows to follow.
     */
    private final ArrayList<Outstanding> outstandingList;

    /**
     * Keeps the six views, found once per row, so that binding does not search the layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtDate, txtDueDate, txtVchNo, txtBillAmount, txtPendingAmount, txtOverDueDay;

        public MyViewHolder(View view) {
            super(view);
            txtDate = view.findViewById(R.id.txtDate);
            txtDueDate = view.findViewById(R.id.txtDueDate);
            txtVchNo = view.findViewById(R.id.txtVchNo);
            txtBillAmount = view.findViewById(R.id.txtBillAmount);
            txtPendingAmount = view.findViewById(R.id.txtPendingAmount);
            txtOverDueDay = view.findViewById(R.id.txtOverDueDay);
        }
    }

    public OutstandingAdapter(Context mContext, ArrayList<Outstanding> outstandingList) {
        this.mContext = mContext;
        this.outstandingList = outstandingList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_outstanding, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // RecyclerView passes a position below getItemCount, so it indexes the list directly.
        Outstanding outstanding = outstandingList.get(position);
        holder.txtDate.setText(outstanding.getDate());
        holder.txtDueDate.setText(outstanding.getDueDate());
        holder.txtVchNo.setText(outstanding.getVchNo());
        holder.txtBillAmount.setText(outstanding.getBillAmount());
        holder.txtPendingAmount.setText(outstanding.getPendingAmount());
        holder.txtOverDueDay.setText(outstanding.getOverDueDay());
    }

    @Override
    public int getItemCount() {
        return outstandingList.size();
    }
}
