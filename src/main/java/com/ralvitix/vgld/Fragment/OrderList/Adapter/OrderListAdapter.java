/*
 * Lists a user's orders with their money totals, computed balance, course names and validity date,
 * and wires two actions per row. Each row's course names come from that order's detail list, shown
 * in a nested RecyclerView driven by CourseNameAdapter with a wrapping flexbox layout. Pay now
 * sends a request built from the order id and, once the server returns pay details, opens
 * PaymentActivity with them. The order-list button opens PaymentOrderListActivity for the same
 * order id. The context serves both as an Activity for the progress dialog and as the starter of
 * both screens.
 */
package com.ralvitix.vgld.Fragment.OrderList.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.ralvitix.vgld.ActivityClass.Payment.PayActivity.PaymentActivity;
import com.ralvitix.vgld.ActivityClass.Payment.PaymentOrder.PaymentOrderListActivity;
import com.ralvitix.vgld.ActivityClass.networking.ApiRequest;
import com.ralvitix.vgld.Model.Fragment.OrderList.Model.Orderdetail;
import com.ralvitix.vgld.Model.Fragment.OrderList.Model.PayNow.PayDetailsResponse;
import com.ralvitix.vgld.Model.Fragment.OrderList.Model.Response;
import com.ralvitix.vgld.R;
import com.ralvitix.vgld.Utilities.ApiDataUrl;
import com.ralvitix.vgld.Utilities.DateFormatter;
import com.ralvitix.vgld.Utilities.ProgressDialogClass;
import com.ralvitix.vgld.databinding.RecyclerOrderListBinding;

import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.ViewHolder> {
    Context context;
    List<Response> responses;

    public OrderListAdapter(Context context, List<Response> responses) {
        this.context = context;
        this.responses = responses;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.recycler_order_list, null, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Response response = responses.get(position);

        // Each "%s" turns a field into its plain string form, whatever its boxed numeric type.
        holder.binding.orderNoText.setText(String.format("%s", response.getOrderno()));
        holder.binding.actualAmount.setText(String.format("%s", response.getActualamount()));
        holder.binding.discount.setText(String.format("%s", response.getDiscount()));
        holder.binding.total.setText(String.format("%s", response.getTotal()));
        holder.binding.paid.setText(String.format("%s", response.getTotalPayment()));
        holder.binding.refund.setText(String.format("%s", response.getTotalRefund()));
        holder.binding.concession.setText(String.format("%s", response.getTotalConcession()));

        // The balance adds refunds back to the total and takes off payments and concessions. For
        // example, a total of 1000 with 0 refunded, 600 paid and 100 conceded gives 1000 + 0 - 700
        // = 300, which String.valueOf shows as "300.0".
        float balance = response.getTotal() + response.getTotalRefund() - (response.getTotalPayment() + response.getTotalConcession());
        holder.binding.balance.setText(String.valueOf(balance));

        String date = DateFormatter.convertDate(responses.get(position).getLastactivityon());
        holder.binding.lastActivity.setText(date);

        final List<Orderdetail> orderdetails = responses.get(position).getOrderdetails();

        // A new FlexboxLayoutManager and CourseNameAdapter are built on each bind, so the nested
        // list shows this order's details. FlexWrap.WRAP lets the course names flow onto further
        // lines.
        if (!orderdetails.isEmpty()) {
            final FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
            layoutManager.setFlexWrap(FlexWrap.WRAP);
            holder.binding.recycler.setLayoutManager(layoutManager);
            final CourseNameAdapter adapter = new CourseNameAdapter(orderdetails, context);
            holder.binding.recycler.setAdapter(adapter);
        }

        if (!orderdetails.isEmpty()) {
            // The valid-upto date is taken from the first order detail only.
            final String dateValidUpTo = DateFormatter.convertDate(orderdetails.get(0).getValidupto());
            holder.binding.validUpto.setText(dateValidUpTo);
        }


        holder.binding.payNow.setOnClickListener(v -> payNow(responses.get(position).getId()));

        holder.binding.orderList.setOnClickListener(v -> {
            Intent i = new Intent(context, PaymentOrderListActivity.class);
            // The order id is passed to PaymentOrderListActivity as the "orderId" extra.
            i.putExtra("orderId", responses.get(position).getId());
            context.startActivity(i);
        });
    }

    /**
     * Requests pay details for the given order id, handing a progress dialog to the request, and
     * opens PaymentActivity with the returned data. The context must be an Activity, since it is
     * cast to one for the dialog.
     */
    private void payNow(Integer id) {
        final ProgressDialogClass pdc = new ProgressDialogClass((Activity) context);
        // The order id is placed into the PAY_NOW URL template with String.format, and the
        // callback receives the response object parsed below.
        ApiRequest.createObjectRequest(1, String.format(ApiDataUrl.PAY_NOW, id), pdc, object -> {

            // The response object is turned back into text with toString and mapped by Gson onto
            // PayDetailsResponse.
            final PayDetailsResponse res = new Gson().fromJson(object.toString(), PayDetailsResponse.class);

            // PaymentActivity opens only when both the parsed response and its data are present,
            // and the dialog is dismissed just before.
            if (res != null && res.getData() != null) {
                pdc.dismissDialog();
                final Intent i = new Intent(context, PaymentActivity.class);
                // The data travels as the "detailsResponse" extra, so its type must be one that
                // Intent.putExtra accepts, such as Serializable or Parcelable.
                i.putExtra("detailsResponse", res.getData());
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return responses.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerOrderListBinding binding;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = RecyclerOrderListBinding.bind(itemView);
        }
    }
}
