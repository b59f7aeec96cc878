/*
 * Renders scheduled live lessons as RecyclerView rows and wires two actions on each row: opening
 * the lesson's class URL through an ACTION_VIEW intent, and opening a prefilled calendar event.
 * onCreateViewHolder inflates the row layout, ViewHolder caches its subviews once, and
 * onBindViewHolder copies one ScheduleLesson into them. The join button's tint and its click
 * behaviour both follow the lesson's isActive flag. The calendar action uses the lesson's schedule
 * string and duration to build the event's time span.
 */
package com.ralvitix.vgld.Fragment.Dashboard.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.ralvitix.vgld.ActivityClass.CourseVideo.Utils;
import com.ralvitix.vgld.Model.LiveClass.ScheduleLesson;
import com.ralvitix.vgld.R;

import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LiveClassesAdapter extends RecyclerView.Adapter<LiveClassesAdapter.ViewHolder> {

    /**
     * The caller's list is kept by reference, not copied, so later changes to it show only after
     * the adapter is notified.
     */
    private List<ScheduleLesson> listData;
    /**
     * Used to inflate rows, resolve tint colours and start both the view and calendar intents.
     */
    private final Context context;


    public LiveClassesAdapter(Context context, List<ScheduleLesson> listData) {

        this.context = context;

        this.listData = listData;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        // Your holder should contain and initialize a member variable
        // for any view that will be set as you render a row

        TextView classTitle, dateTitle, timeTitle,descLabel,titleLabel;
        MaterialButton joinButton;
        ImageView addToCalendar;

        // We also create a constructor that accepts the entire item row
        // and does the view lookups to find each subview
        public ViewHolder(View itemView) {
            // Stores the itemView in a public final member variable that can be used
            // to access the context from any ViewHolder instance.
            super(itemView);

            classTitle = (TextView) itemView.findViewById(R.id.classTitle);
            dateTitle = (TextView) itemView.findViewById(R.id.dateTitle);
            timeTitle = (TextView) itemView.findViewById(R.id.timeTitle);
            descLabel = (TextView) itemView.findViewById(R.id.descLabel);
            titleLabel = (TextView) itemView.findViewById(R.id.titleLabel);
            joinButton = (MaterialButton) itemView.findViewById(R.id.joinButton);
            addToCalendar = (ImageView) itemView.findViewById(R.id.addToCalendar);
        }
    }

    /**
     * Any app that handles the URI's scheme may open it, and startActivity throws
     * ActivityNotFoundException if none matches.
     */
    public void openUrl(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        context.startActivity(i);
    }

    @Override
    public LiveClassesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);

        View contactView = inflater.inflate(R.layout.live_classes_item, parent, false);

        LiveClassesAdapter.ViewHolder viewHolder = new LiveClassesAdapter.ViewHolder(contactView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(LiveClassesAdapter.ViewHolder holder, int position) {
        ScheduleLesson object = listData.get(position);

        // Active lessons get a red tint and others grey; both branches set a tint because recycled
        // holders keep the previous row's tint.
        if (object.isActive()) {
            holder.joinButton.setBackgroundTintList(ColorStateList.valueOf(context.getColor(R.color.red)));
        } else {
            holder.joinButton.setBackgroundTintList(ColorStateList.valueOf(context.getColor(R.color.grey)));
        }

        holder.joinButton.setOnClickListener(v -> {
            // The check repeats at click time, so tapping a grey button does nothing instead of
            // opening the URL.
            if (object.isActive())
                openUrl(object.getClassurl());
        });

        holder.titleLabel.setText(object.getTopic());
        holder.descLabel.setText(Utils.htmlAttributedString(context, object.getDescription()));
        holder.classTitle.setText(object.getTeachername());

        // Duration is shown in minutes, so 45 becomes "45 Min"; %d needs an integral value.
        holder.timeTitle.setText(String.format(Locale.getDefault(), "%d Min", object.getDuration()));

        // Only a non-null schedule string is handed to formatUpToDate.
        if (object.getScheduleon() != null) {
            String dateObject = object.getScheduleon();
            holder.dateTitle.setText(Utils.formatUpToDate(dateObject));
        }

        holder.addToCalendar.setOnClickListener(v -> {
            // Parsing happens at click time, and a null result means the tap is ignored.
            Date date = Utils.formatToDate(object.getScheduleon());
            if (date != null) {
                Intent intent = new Intent(Intent.ACTION_EDIT);
                // ACTION_EDIT with this event MIME type asks a calendar app for a prefilled
                // new-event screen that reads the beginTime, endTime and title extras.
                intent.setType("vnd.android.cursor.item/event");
                intent.putExtra("beginTime", date.getTime());
                // End time is begin plus the duration converted from minutes to milliseconds, so a
                // 45-minute lesson ends 45 * 60 * 1000 = 2,700,000 ms after it starts.
                intent.putExtra("endTime", date.getTime() + object.getDuration() * 60 * 1000);
                intent.putExtra("title", object.getTopic());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }
}
