/*
 * Holds the payment order list for an activity. getOrderListLiveData creates the LiveData on its
 * first call. fetchPaymentList asks the array repository for data, then stores the Gson-parsed
 * list into that LiveData.
 */
package com.ralvitix.vgld.ActivityClass.Payment.PaymentOrder;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvitix.vgld.Interface.RepositoryListener.ResponseArrayListener;
import com.ralvitix.vgld.Model.Activity.Payment.PaymentOrder.PaymentOrderModel;
import com.ralvitix.vgld.Repository.RepositoryArrayData;

import java.util.List;

import org.json.JSONObject;

public class OrderViewModel extends AndroidViewModel {

    RepositoryArrayData repositoryArrayData;
    MutableLiveData<List<PaymentOrderModel>> orderListLiveData;

    public OrderViewModel(@NonNull Application application) {
        super(application);
        repositoryArrayData = new RepositoryArrayData(getApplication());
    }

    public MutableLiveData<List<PaymentOrderModel>> getOrderListLiveData() {
        // Created lazily, so every caller of this getter shares one instance.
        if(orderListLiveData == null) {
            orderListLiveData = new MutableLiveData<>();
        }
        return orderListLiveData;
    }

    public void fetchPaymentList(int method, String url, JSONObject payload, Activity activity) {
        repositoryArrayData.fetchData(method, url, payload, new ResponseArrayListener() {
            @Override
            public void onSuccessArray(String response) {
                // The TypeToken keeps the generic element type, so Gson builds PaymentOrderModel
                // objects rather than maps.
                List<PaymentOrderModel> list = new Gson().fromJson(response, new TypeToken<List<PaymentOrderModel>>(){}.getType());
                // Replaces any earlier list and notifies active observers; setValue must be called
                // on the main thread.
                orderListLiveData.setValue(list);
            }
        }, activity);
    }
}
