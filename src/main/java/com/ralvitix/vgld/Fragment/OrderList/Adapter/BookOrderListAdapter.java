/*
 * Shows a list of book orders in a RecyclerView, one row per BookOrderData from the list given to
 * the constructor. Each row layout is inflated and bound once through its generated view binding
 * in ViewHolder. onBindViewHolder then copies into that row the order number, amounts, status,
 * edition, delivery flag, address, courier charges and formatted last-activity date.
 */
package com.ralvitix.vgld.Fragment.OrderList.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvitix.vgld.Model.order.BookOrderData;
import com.ralvitix.vgld.R;
import com.ralvitix.vgld.Utilities.DateFormatter;
import com.ralvitix.vgld.databinding.RecyclerBookOrderListBinding;

import java.util.List;

public class BookOrderListAdapter extends RecyclerView.Adapter<BookOrderListAdapter.ViewHolder> {
    Context context;
    /**
     * The adapter keeps this list reference as given and takes its row count from it, so later
     * changes to the list appear only after the adapter is notified.
     */
    List<BookOrderData> responses;

    public BookOrderListAdapter(Context context, List<BookOrderData> responses) {
        this.context = context;
        this.responses = responses;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.recycler_book_order_list, null, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final BookOrderData data = responses.get(position);

        holder.binding.orderNoText.setText(String.format("%s", data.getOrderno()));
        // "%.0f" drops the fraction with rounding, so an actual amount of 499.6 shows as "500".
        holder.binding.total.setText(String.format("%.0f", data.getActualamount()));
        // "%d" prints the payment amount as a whole number with no decimal part.
        holder.binding.paid.setText(String.format("%d", data.getPaymentamount()));
        holder.binding.status.setText(data.getOrderstatus());
        holder.binding.books.setText(data.getBookedition());
        // The delivered flag is shown as the literal English text Yes or No.
        holder.binding.delivered.setText(data.isDelivered() ? "Yes" : "No");
        holder.binding.address.setText(data.getAddress());
        // Plain "%f" keeps six decimals, so courier charges of 50 appear as "50.000000".
        holder.binding.courierCharges.setText(String.format("%f", data.getCouriercharges()));

        // The last-activity value passes through DateFormatter.convertDate before display.
        String date = DateFormatter.convertDate(responses.get(position).getLastactivityon());
        holder.binding.lastActivity.setText(date);
    }

    @Override
    public int getItemCount() {
        return responses.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerBookOrderListBinding binding;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = RecyclerBookOrderListBinding.bind(itemView);
        }
    }
}
