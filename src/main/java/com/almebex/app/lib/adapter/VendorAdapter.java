/*
 * Shows vendors as cells of company and ledger name, tinting the cell of any vendor flagged as
 * selected. The selection is read from each Vendor at bind time, and this adapter never changes
 * it. A cell therefore changes tint only after the caller updates the flags and the rows are bound
 * again.
 */
package com.almebex.app.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.almebex.app.lib.R;
import com.almebex.app.lib.model.Vendor;

import java.util.ArrayList;

/**
 * A grid cell for each vendor: its company name and ledger name. The selected vendor's cell is
 * tinted.
 */
public class VendorAdapter extends RecyclerView.Adapter<VendorAdapter.MyViewHolder> {

    private final Context mContext;
    private final ArrayList<Vendor> vendorList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtCompanyName, txtLedgerName;

        public MyViewHolder(View view) {
            super(view);
            txtCompanyName = view.findViewById(R.id.txtCompanyName);
            txtLedgerName = view.findViewById(R.id.txtLedgerName);
        }
    }

    public VendorAdapter(Context mContext, ArrayList<Vendor> vendorList) {
        this.mContext = mContext;
        this.vendorList = vendorList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context; mContext is used only for the colors.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vendor, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Vendor vendor = vendorList.get(position);
        holder.txtCompanyName.setText(vendor.getCompanyName());
        holder.txtLedgerName.setText(vendor.getLedgerName());
        // The background is set on every bind, in both cases, because a recycled cell would
        // otherwise keep the tint of the vendor it showed before.
        holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext,
                vendor.isSelected() ? R.color.colorCardSelected : R.color.colorCard));
    }

    @Override
    public int getItemCount() {
        return vendorList.size();
    }
}
