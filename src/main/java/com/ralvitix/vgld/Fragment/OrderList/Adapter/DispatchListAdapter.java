/*
 * Lists the dispatched items of an order. Each row shows a DispatchDetails item's title, courier
 * company, coloured tracking number and formatted dispatch date. Tapping the tracking number opens
 * the item's reference URL in whichever app handles ACTION_VIEW for it, so the adapter's context
 * is also used to start activities.
 */
package com.ralvitix.vgld.Fragment.OrderList.Adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvitix.vgld.Model.order.DispatchDetails;
import com.ralvitix.vgld.R;
import com.ralvitix.vgld.Utilities.DateFormatter;
import com.ralvitix.vgld.Utilities.SpannableClass;
import com.ralvitix.vgld.databinding.RecyclerDispatchListBinding;

import java.util.List;

public class DispatchListAdapter extends RecyclerView.Adapter<DispatchListAdapter.ViewHolder> {
    Context context;
    List<DispatchDetails> responses;

    public DispatchListAdapter(Context context, List<DispatchDetails> responses) {
        this.context = context;
        this.responses = responses;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.recycler_dispatch_list, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final DispatchDetails detail = responses.get(position);

        holder.binding.itemBook.setText(detail.getTitle());
        holder.binding.courierCompany.setText(detail.getCouriercompany());
        holder.binding.trackNo.setText(detail.getTrackno());

        // Replaces the plain tracking text set just above with a version styled by
        // SpannableClass.spanColor using the hex colour #0D6EFD.
        holder.binding.trackNo.setText(SpannableClass.spanColor(detail.getTrackno(), "#0D6EFD", true));

        // The shown dispatch date is the item's deliveredon value passed through
        // DateFormatter.convertDate.
        String dateTime = DateFormatter.convertDate(responses.get(position).getDeliveredon());
        holder.binding.dispatchedOn.setText(dateTime);

        // The listener is set again on every bind, replacing the one from the row's previous item,
        // so a tap uses this row's detail.
        holder.binding.trackNo.setOnClickListener(v -> {
            // A null or empty reference URL makes the tap do nothing, since there is nothing to
            // parse into a Uri.
            if (detail.getReferenceurl() != null && !detail.getReferenceurl().isEmpty()) {
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(detail.getReferenceurl()));
                    context.startActivity(i);
                } catch (ActivityNotFoundException e) {
                    Log.e("TAG", "onBindViewHolder: ", e);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return responses.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerDispatchListBinding binding;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = RecyclerDispatchListBinding.bind(itemView);
        }
    }
}
