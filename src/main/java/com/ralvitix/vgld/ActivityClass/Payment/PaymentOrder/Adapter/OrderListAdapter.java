/*
 * Shows a list of payment orders in a RecyclerView, one row per PaymentOrderModel, writing each
 * non-null field into the row's view-binding widgets. The list given to the constructor is held by
 * reference and read on every bind and count. The context is used both to inflate rows and to open
 * a receipt link in another app for orders whose status is Success.
 */
package com.ralvitix.vgld.ActivityClass.Payment.PaymentOrder.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvitix.vgld.Model.Activity.Payment.PaymentOrder.PaymentOrderModel;
import com.ralvitix.vgld.R;
import com.ralvitix.vgld.databinding.RecyclerPaymentOrderListBinding;

import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.ViewHolder>{
    Context context;
    List<PaymentOrderModel> paymentOrderModelList;

    public OrderListAdapter(List<PaymentOrderModel> paymentOrderModelList, Context context) {
        this.paymentOrderModelList = paymentOrderModelList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are inflated with no parent, and the ViewHolder binds the generated view binding
        // once so that onBindViewHolder can reach the widgets without further lookups.
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_payment_order_list,null,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PaymentOrderModel paymentOrderModel = paymentOrderModelList.get(position);

        // Each field is written only when it is non-null; a null leaves the view's current text
        // untouched, and for a recycled row that is whatever the last bound order set.
        if (paymentOrderModel.getTransactionid() != null) holder.binding.transactionId.setText(String.valueOf(paymentOrderModel.
                getTransactionid()));
        if (paymentOrderModel.getOrderno() != null) holder.binding.orderNo.setText(String.valueOf(paymentOrderModel.
                getOrderno()));
        if (paymentOrderModel.getOrderstatus() != null) holder.binding.orderText.setText(String.valueOf(paymentOrderModel.
                getOrderstatus()));
        if (paymentOrderModel.getCoursename() != null) holder.binding.courseName.setText(paymentOrderModel.getCoursename());
        if (paymentOrderModel.getAmount() != null) holder.binding.priceText.setText(String.valueOf(paymentOrderModel.
                getAmount()));
        if (paymentOrderModel.getDescription() != null) holder.binding.descriptionText.setText(String.valueOf(paymentOrderModel.
                getDescription()));
        if (paymentOrderModel.getInvoiceno() != null) holder.binding.invoiceNo.setText(String.valueOf(paymentOrderModel.
                getInvoiceno()));

        // The receipt button is shown only when the status equals "Success" exactly,
        // case-sensitive; any other value, including null, hides it.
        if (paymentOrderModel.getOrderstatus()!= null && paymentOrderModel.getOrderstatus().equals("Success"))
        {
            holder.binding.receipt.setVisibility(View.VISIBLE);
        }else {
            holder.binding.receipt.setVisibility(View.GONE);
        }

        // The click puts the order number in place of %s and hands the address to whichever app
        // handles ACTION_VIEW; FLAG_ACTIVITY_NEW_TASK is needed because the stored context need
        // not be an Activity.
        holder.binding.receipt.setOnClickListener(v -> {
            String url= String.format("https://www.receipts-portal" +
                    ".example/Payment/FeeReceipt?orderno=%s&typecoe=receipt",paymentOrderModel.getOrderno());
            Log.e("TAG", "onBindViewHolder: "+url );
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        });
    }

    @Override
    public int getItemCount() {
        return paymentOrderModelList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        RecyclerPaymentOrderListBinding binding;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = RecyclerPaymentOrderListBinding.bind(itemView);
        }
    }
}
