/*
 * Lists the software access entries of an order, one row per SoftwareAccess, showing its title, a
 * description, a reference value and the formatted activation date.
 */
package com.ralvitix.vgld.Fragment.OrderList.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvitix.vgld.Model.order.SoftwareAccess;
import com.ralvitix.vgld.R;
import com.ralvitix.vgld.Utilities.DateFormatter;
import com.ralvitix.vgld.databinding.RecyclerSoftwareListBinding;

import java.util.List;

public class SoftwareListAdapter extends RecyclerView.Adapter<SoftwareListAdapter.ViewHolder> {
    Context context;
    List<SoftwareAccess> responses;

    public SoftwareListAdapter(Context context, List<SoftwareAccess> responses) {
        this.context = context;
        this.responses = responses;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.recycler_software_list, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final SoftwareAccess access = responses.get(position);

        // Fields are matched to views by this code, not by name: the description fills the
        // validity view and the reference URL fills the login-code/order-id view.
        holder.binding.subject.setText(access.getTitle());
        holder.binding.validity.setText(access.getDescriptionSm());
        holder.binding.loginCodeOrderId.setText(access.getReferenceurlSm());

        // The activation date passes through DateFormatter.convertDate before display, the same
        // conversion the other order adapters use for their dates.
        String date = DateFormatter.convertDate(responses.get(position).getActivationdateSm());
        holder.binding.date.setText(date);
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, and the list reference is held as given, so later
        // changes show only after the adapter is notified.
        return responses.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerSoftwareListBinding binding;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = RecyclerSoftwareListBinding.bind(itemView);
        }
    }
}
