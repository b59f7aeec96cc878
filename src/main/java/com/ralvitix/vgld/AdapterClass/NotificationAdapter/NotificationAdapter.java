/*
 * RecyclerView adapter for notification Data items, each carrying a JsonNotificationData payload
 * with a subject, an HTML description and an optional redirect URL. On bind it compares the row's
 * formatted date with the previous item's to decide whether to show a day header. It then fills
 * the text views and shows an unread marker. When a URL exists, tapping the row opens it through
 * an ACTION_VIEW intent started from the held activity.
 */
package com.ralvitix.vgld.AdapterClass.NotificationAdapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvitix.vgld.ActivityClass.CourseVideo.Utils;
import com.ralvitix.vgld.Model.Activity.Notifications.Data;
import com.ralvitix.vgld.Model.Activity.Notifications.JsonNotificationData;
import com.ralvitix.vgld.R;
import com.ralvitix.vgld.databinding.RecyclerNotificationBinding;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {
    Activity activity;
    List<Data> dataList;

    public NotificationAdapter(Activity activity, List<Data> dataList) {
        this.activity = activity;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(RecyclerNotificationBinding.inflate(LayoutInflater.from(activity), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Data data = dataList.get(position);
        JsonNotificationData content = data.getJsonData();

        // The list is newest first: a date header opens each new day
        String day = Utils.formatDateToFormat(data.getCreatedon(), null);
        // Example: three items at 10:00 and 08:00 on one day and 09:00 on the day before get
        // headers at positions 0 and 2 only, because position 1 formats to the same day string as
        // position 0. The short-circuit on position 0 avoids reading index -1.
        boolean newDay = position == 0 || !day.equals(Utils.formatDateToFormat(dataList.get(position - 1).getCreatedon(), null));
        holder.binding.dateLayout.setVisibility(newDay ? View.VISIBLE : View.GONE);
        // The text is set even when the header is hidden, so the label always matches the item
        // bound to this holder.
        holder.binding.dateText.setText(day);

        // A missing payload gives an empty subject, and in that case null is passed to
        // Utils.htmlAttributedString for the description.
        holder.subject.setText(content == null ? "" : content.getSubject());
        holder.description.setText(Utils.htmlAttributedString(activity, content == null ? null : content.getDescription()));
        holder.time.setText(Utils.formatDateToFormat(data.getCreatedon(), "hh:mm a"));
        // Boolean.TRUE.equals treats a null read flag as unread, so the marker is hidden only when
        // the flag is exactly true.
        holder.isNew.setVisibility(Boolean.TRUE.equals(data.isRead()) ? View.GONE : View.VISIBLE);

        String url = content == null ? null : content.getRedirecturl();
        // The listener is set on every bind and cleared with null for rows without a URL, so a
        // recycled holder does not keep an earlier row's link.
        holder.itemView.setOnClickListener(url == null || url.isEmpty() ? null
                : v -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Holds the binding, which is used for the date header, plus views looked up by id in the same
     * root for the other fields.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerNotificationBinding binding;
        TextView subject, description, time;
        View isNew;

        public ViewHolder(@NonNull RecyclerNotificationBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            subject = itemView.findViewById(R.id.subject);
            description = itemView.findViewById(R.id.description);
            time = itemView.findViewById(R.id.time);
            isNew = itemView.findViewById(R.id.is_new);
        }
    }
}
