/*
 * Holds the four order-related lists behind LiveData and fills them from network responses parsed
 * with Gson. Each getter creates its MutableLiveData lazily on first call, and each fetch callback
 * calls setValue on the matching field, so a getter must have run before its response arrives.
 * Three lists come through RepositoryArrayData and are parsed as JSON arrays via TypeToken. The
 * book-order list comes from ApiRequest as an object whose data field holds the list.
 */
package com.ralvitix.vgld.Fragment.OrderList;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvitix.vgld.ActivityClass.networking.ApiRequest;
import com.ralvitix.vgld.Model.Fragment.OrderList.Model.Response;
import com.ralvitix.vgld.Model.order.BookOrder;
import com.ralvitix.vgld.Model.order.BookOrderData;
import com.ralvitix.vgld.Model.order.DispatchDetails;
import com.ralvitix.vgld.Model.order.SoftwareAccess;
import com.ralvitix.vgld.Repository.RepositoryArrayData;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrderViewModel extends AndroidViewModel {

    /**
     * A single Gson instance shared by all four fetch callbacks.
     */
    Gson gson = new Gson();
    RepositoryArrayData repositoryArrayData;

    MutableLiveData<List<Response>> orderList;
    MutableLiveData<List<SoftwareAccess>> softwareAccess;
    MutableLiveData<List<DispatchDetails>> dispatchDetails;
    MutableLiveData<List<BookOrderData>> bookOrderData;

    public OrderViewModel(Application application) {
        super(application);
        // Built with the application context, which lives as long as the process rather than as
        // long as one screen.
        repositoryArrayData = new RepositoryArrayData(application.getApplicationContext());
    }

    public MutableLiveData<List<Response>> getOrderList() {

        // Creating the LiveData only once means observers and the fetch callback share one
        // instance for the view model's lifetime.
        if (orderList == null) {
            orderList = new MutableLiveData<>();
        }

        return orderList;
    }

    public MutableLiveData<List<SoftwareAccess>> geSoftwareAccessList() {

        if (softwareAccess == null) {
            softwareAccess = new MutableLiveData<>();
        }

        return softwareAccess;
    }

    public MutableLiveData<List<DispatchDetails>> getDispatchDetailsList() {

        if (dispatchDetails == null) {
            dispatchDetails = new MutableLiveData<>();
        }

        return dispatchDetails;
    }

    public MutableLiveData<List<BookOrderData>> getBookOrderDataList() {

        if (bookOrderData == null) {
            bookOrderData = new MutableLiveData<>();
        }

        return bookOrderData;
    }

    public void fetchOrderListResponse(int method, String url, Activity activity) {

        repositoryArrayData.fetchData(method, url, (JSONObject) null, response -> {

            // The anonymous TypeToken subclass keeps the generic List<Response> type, which Gson
            // needs to build Response objects instead of generic maps.
            Type myUserType = new TypeToken<List<Response>>() {
            }.getType();
            List<Response> admin = gson.fromJson(response, myUserType);

            // setValue must be called on the main thread; it replaces the whole list and notifies
            // observers, which then build a fresh adapter.
            orderList.setValue(admin);

        }, activity);
    }

    public void fetchBookOrderResponse(int method, String url) {

        ApiRequest.createObjectRequest(method, url, response -> {

            // The response object is turned back into text so Gson can map it onto BookOrder.
            BookOrder user = gson.fromJson(response.toString(), BookOrder.class);

            // A missing data field becomes an empty list, so the observer gets a list whose
            // isEmpty check reveals the no-record view.
            if (user.getData() == null) {
                bookOrderData.setValue(new ArrayList<>());
            } else {
                bookOrderData.setValue(user.getData());
            }
        });
    }

    public void fetchDispatchDetailsResponse(int method, String url, Activity activity) {

        repositoryArrayData.fetchData(method, url, (JSONObject) null, response -> {

            Log.d("TAG", "fetchDispatchDetailsResponse: " + response);

            // Same array parsing as the order list, with DispatchDetails as the element type.
            Type myUserType = new TypeToken<List<DispatchDetails>>() {
            }.getType();
            List<DispatchDetails> admin = gson.fromJson(response, myUserType);

            dispatchDetails.setValue(admin);

        }, activity);
    }

    public void fetchSoftwareAccessResponse(int method, String url, Activity activity) {

        repositoryArrayData.fetchData(method, url, (JSONObject) null, response -> {

            Log.d("TAG", "fetchSoftwareAccessResponse: " + response);

            // Same array parsing again, with SoftwareAccess as the element type.
            Type myUserType = new TypeToken<List<SoftwareAccess>>() {
            }.getType();
            List<SoftwareAccess> admin = gson.fromJson(response, myUserType);

            softwareAccess.setValue(admin);

        }, activity);
    }
}
