/*
 * Lists the payment orders of one order: onCreate reads "orderId", obtains the view model, starts
 * the fetch and observes the list LiveData, which either fills the recycler or shows the
 * empty-result view.
 */
package com.ralvitix.vgld.ActivityClass.Payment.PaymentOrder;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvitix.vgld.ActivityClass.Payment.PaymentOrder.Adapter.OrderListAdapter;
import com.ralvitix.vgld.Model.Activity.Payment.PaymentOrder.PaymentOrderModel;
import com.ralvitix.vgld.Utilities.ApiDataUrl;
import com.ralvitix.vgld.databinding.ActivityPaymentOrderListBinding;

import java.util.List;

public class PaymentOrderListActivity extends AppCompatActivity {

    ActivityPaymentOrderListBinding binding;
    Integer orderId;
    OrderViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPaymentOrderListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // -1 marks a missing extra; callOrderListApi skips the request for any id of zero or
        // below.
        orderId = getIntent().getIntExtra("orderId", -1);

        // ViewModelProvider keeps the same view model for this activity across configuration
        // changes.
        viewModel = new ViewModelProvider(this).get(OrderViewModel.class);
        callOrderListApi();
        callObservers();
    }

    private void callObservers() {
        viewModel.getOrderListLiveData().observe(this, list -> {
            // A null or empty list hides the recycler and shows the no-result view.
            if(list != null && !list.isEmpty()) {
                setListAdapter(list);
            }
            else {
                binding.noResult.setVisibility(View.VISIBLE);
                binding.recycler.setVisibility(View.GONE);
            }
        });
    }

    private void setListAdapter(List<PaymentOrderModel> list) {
        // Each non-empty update attaches a new adapter and layout manager, replacing the previous
        // ones.
        OrderListAdapter adapter = new OrderListAdapter(list, getApplicationContext());
        RecyclerView.LayoutManager manager = new LinearLayoutManager(this);
        binding.recycler.setLayoutManager(manager);
        binding.recycler.setAdapter(adapter);
    }

    private void callOrderListApi() {
        if(orderId > 0) {
            String url = String.format(ApiDataUrl.PAYMENT_ORDER_LIST, orderId);
            viewModel.fetchPaymentList(0, url, null, PaymentOrderListActivity.this);
        }
    }

    public void backButton(View view) {
        onBackPressed();
    }
}
