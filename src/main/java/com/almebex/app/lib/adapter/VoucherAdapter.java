/*
 * Shows a ledger's vouchers as rows of text taken from each Voucher. Every value is shown as the
 * model holds it, except that the type and number share one view. Debit and credit go to separate
 * views as given; nothing here totals them or decides which side a voucher falls on.
 */
package com.almebex.app.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almebex.app.lib.R;
import com.almebex.app.lib.model.Voucher;

import java.util.ArrayList;

/**
 * A row for each ledger voucher: date, particular, voucher type and no, narration, debit and
 * credit.
 */
public class VoucherAdapter extends RecyclerView.Adapter<VoucherAdapter.MyViewHolder> {

    private final Context mContext;
    /**
     * Held by reference and read at every bind and count.
     */
    private final ArrayList<Voucher> voucherList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtDate, txtParticular, txtVchType, txtNarration, txtDebit, txtCredit;

        public MyViewHolder(View view) {
            super(view);
            txtDate = view.findViewById(R.id.txtDate);
            txtParticular = view.findViewById(R.id.txtParticular);
            txtVchType = view.findViewById(R.id.txtVchType);
            txtNarration = view.findViewById(R.id.txtNarration);
            txtDebit = view.findViewById(R.id.txtDebit);
            txtCredit = view.findViewById(R.id.txtCredit);
        }
    }

    public VoucherAdapter(Context mContext, ArrayList<Voucher> voucherList) {
        this.mContext = mContext;
        this.voucherList = voucherList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_voucher, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Voucher voucher = voucherList.get(position);
        holder.txtDate.setText(voucher.getDate());
        holder.txtParticular.setText(voucher.getParticular());
        // The two parts are joined with a space and trimmed, so a blank part leaves no stray
        // space: "Sales" and "12" give "Sales 12", while "Sales" and "" give "Sales".
        holder.txtVchType.setText((voucher.getVchType() + " " + voucher.getVchNo()).trim());
        holder.txtNarration.setText(voucher.getNarration());
        holder.txtDebit.setText(voucher.getDebit());
        holder.txtCredit.setText(voucher.getCredit());
    }

    @Override
    public int getItemCount() {
        return voucherList.size();
    }
}
