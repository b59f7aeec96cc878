/*
 * Fetches notifications through ApiRequest, parses the JSON reply with Gson into
 * NotificationResponse, and shows its data list newest first in a RecyclerView. The fetch runs
 * once at start, again on every swipe-to-refresh, and again from the callback of the mark-all-read
 * request. Each of these paths ends in setData, which rebuilds the whole list. The mark-read
 * button is shown only while at least one item is unread.
 */
package com.ralvitix.vgld.ActivityClass;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.ralvitix.vgld.ActivityClass.CourseVideo.Utils;
import com.ralvitix.vgld.ActivityClass.networking.ApiRequest;
import com.ralvitix.vgld.AdapterClass.NotificationAdapter.NotificationAdapter;
import com.ralvitix.vgld.Model.Activity.Notifications.Data;
import com.ralvitix.vgld.Model.Activity.Notifications.NotificationResponse;
import com.ralvitix.vgld.Utilities.ApiDataUrl;
import com.ralvitix.vgld.Utilities.ProgressDialogClass;
import com.ralvitix.vgld.databinding.ActivityNotificationBinding;

import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public class NotificationActivity extends AppCompatActivity {

    ActivityNotificationBinding binding;
    ProgressDialogClass progressDialogClass;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityNotificationBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);

        progressDialogClass = new ProgressDialogClass(this);

        binding.back.setOnClickListener(view1 ->{
            onBackPressed();
        });

        binding.swipeRefreshLayout.setOnRefreshListener(this::getNotifications);

        getNotifications();

        binding.markRead.setOnClickListener(view1 ->{
            ApiRequest.createObjectRequest(1,ApiDataUrl.markAllReadNotification, progressDialogClass, object ->{
                getNotifications();
            });
        });
    }

    private void getNotifications() {
        ApiRequest.createObjectRequest(0,ApiDataUrl.getNotifications, progressDialogClass, this::setData);
    }

    private void setData(JSONObject object) {
        // Stops the swipe spinner first, so it also clears when the list is rebuilt from the
        // initial or mark-read fetch rather than from a swipe.
        binding.swipeRefreshLayout.setRefreshing(false);
        NotificationResponse notificationResponse = new Gson().fromJson(object.toString(), NotificationResponse.class);

        setRecyclerAdapter(notificationResponse.getData());
    }

    private void setRecyclerAdapter(List<Data> data){
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.recycler.setLayoutManager(layoutManager);

        // newest first
        data.sort((data1, data2) -> {
           // The arguments are swapped, with data2 parsed into date1, so the comparison runs in
           // reverse and later timestamps sort ahead of earlier ones. If date1 comes back null,
           // requireNonNull throws.
           java.util.Date date1 = Utils.formatToDate(data2.getCreatedon());
           java.util.Date date2 = Utils.formatToDate(data1.getCreatedon());
           return Objects.requireNonNull(date1).compareTo(date2);
        });

        // Hidden by default, then shown at the first unread item. The loop breaks there, so an
        // empty or fully read list leaves the button hidden.
        binding.markRead.setVisibility(View.GONE);
        for (Data data1:data){
            if (!data1.isRead()) {
                binding.markRead.setVisibility(View.VISIBLE);
                break;
            }
        }

        NotificationAdapter notificationAdapter = new NotificationAdapter(this,data);
        binding.recycler.setAdapter(notificationAdapter);
    }
}
