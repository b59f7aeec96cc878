/*
 * Shows four lists on one screen, namely orders, dispatch details, software access and book
 * orders. Each list has its own RecyclerView and its own no-record view. onCreateView inflates the
 * binding, hides every no-record view and asks OrderViewModel to fetch all four lists. It then
 * gives each RecyclerView a vertical LinearLayoutManager and observes the matching LiveData. Each
 * time a list arrives, a new adapter is built for it, and an empty list reveals that section's
 * no-record view.
 */
package com.ralvitix.vgld.Fragment.OrderList;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralvitix.vgld.Fragment.OrderList.Adapter.BookOrderListAdapter;
import com.ralvitix.vgld.Fragment.OrderList.Adapter.DispatchListAdapter;
import com.ralvitix.vgld.Fragment.OrderList.Adapter.OrderListAdapter;
import com.ralvitix.vgld.Fragment.OrderList.Adapter.SoftwareListAdapter;
import com.ralvitix.vgld.Utilities.ApiDataUrl;
import com.ralvitix.vgld.Utilities.MyPref;
import com.ralvitix.vgld.databinding.FragmentOrderListBinding;

public class OrderListFragment extends Fragment {

    OrderViewModel orderViewModel;
    MyPref preference;
    FragmentOrderListBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        binding = FragmentOrderListBinding.inflate(inflater, container, false);

        preference = MyPref.getInstance(getContext());
        // Scoped to this fragment, so the same OrderViewModel and its LiveData are returned across
        // configuration changes while the fragment stays alive.
        orderViewModel = new ViewModelProvider(this).get(OrderViewModel.class);

        // All four placeholders start hidden, and only an observer below makes its own placeholder
        // visible when its list is empty.
        binding.noRecordBookOrder.setVisibility(View.GONE);
        binding.noRecordOrder.setVisibility(View.GONE);
        binding.noRecordDispatchDetails.setVisibility(View.GONE);
        binding.noRecordSW.setVisibility(View.GONE);

        // Fetching starts before the observers attach, and the fetch callbacks write into LiveData
        // that the getter calls below create, so those getters must run before any response
        // arrives.
        callApi();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        binding.recyclerOrders.setLayoutManager(linearLayoutManager);
        // LiveData delivers its latest value when an observer becomes active, so a list that
        // arrived before this line still reaches the observer.
        orderViewModel.getOrderList().observe(this, o -> {

            OrderListAdapter orderListAdapter = new OrderListAdapter(getContext(), o);
            binding.recyclerOrders.setAdapter(orderListAdapter);

            // An empty list still gets an adapter, so the RecyclerView shows no rows and the
            // placeholder shows instead.
            if (o.isEmpty()) {
                binding.noRecordOrder.setVisibility(View.VISIBLE);
            }
        });

        LinearLayoutManager dispatchLinearLayoutManager = new LinearLayoutManager(getContext());
        binding.recyclerDispatchDetails.setLayoutManager(dispatchLinearLayoutManager);
        orderViewModel.getDispatchDetailsList().observe(this, o -> {

            DispatchListAdapter dispatchListAdapter = new DispatchListAdapter(getContext(), o);
            binding.recyclerDispatchDetails.setAdapter(dispatchListAdapter);

            if (o.isEmpty()) {
                binding.noRecordDispatchDetails.setVisibility(View.VISIBLE);
            }
        });

        LinearLayoutManager softwareLinearLayoutManager = new LinearLayoutManager(getContext());
        binding.recyclerSoftwareAccess.setLayoutManager(softwareLinearLayoutManager);
        orderViewModel.geSoftwareAccessList().observe(this, o -> {

            SoftwareListAdapter softwareListAdapter = new SoftwareListAdapter(getContext(), o);
            binding.recyclerSoftwareAccess.setAdapter(softwareListAdapter);

            if (o.isEmpty()) {
                binding.noRecordSW.setVisibility(View.VISIBLE);
            }
        });

        LinearLayoutManager bookLinearLayoutManager = new LinearLayoutManager(getContext());
        binding.recyclerBookOrder.setLayoutManager(bookLinearLayoutManager);
        orderViewModel.getBookOrderDataList().observe(this, o -> {

            BookOrderListAdapter bookOrderListAdapter = new BookOrderListAdapter(getContext(), o);
            binding.recyclerBookOrder.setAdapter(bookOrderListAdapter);

            if (o.isEmpty()) {
                binding.noRecordBookOrder.setVisibility(View.VISIBLE);
            }
        });

        return binding.getRoot();
    }

    /**
     * Every fetch passes 0 as the method with an ApiDataUrl endpoint. The book-order fetch takes
     * no Activity because it goes through ApiRequest rather than the repository.
     */
    private void callApi() {

        orderViewModel.fetchOrderListResponse(0, ApiDataUrl.ORDER_LIST, getActivity());
        orderViewModel.fetchDispatchDetailsResponse(0, ApiDataUrl.DISPATCH_ORDER_LIST, getActivity());
        orderViewModel.fetchSoftwareAccessResponse(0, ApiDataUrl.SOFTWARE_ACCESS_LIST, getActivity());
        orderViewModel.fetchBookOrderResponse(0, ApiDataUrl.BOOK_ORDER_LIST);
    }
}
