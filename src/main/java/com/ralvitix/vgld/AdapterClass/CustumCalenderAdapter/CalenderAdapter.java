/*
 * Renders one month of day labels in a RecyclerView and tracks a single selected day. Each bind
 * tints the selected cell. It also tints the cell matching today, but only when the adapter's
 * month label equals the current month. Clicking a cell toggles the selection, redraws all rows
 * and reports the new selected position with the clicked day text to the listener. Today's day and
 * month are captured once, in the constructor.
 */
package com.ralvitix.vgld.AdapterClass.CustumCalenderAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvitix.vgld.Interface.CalenderInterface.OnItemClickListener;
import com.ralvitix.vgld.R;
import com.ralvitix.vgld.databinding.CalenderRecyclerBinding;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalenderAdapter extends RecyclerView.Adapter<CalenderAdapter.ViewHolder> {

    ArrayList<String> dayOfMonth;
    private final OnItemClickListener onItemClickListener;
    private final Context context;
    String         monthYearFormat;
    private String    todayDate;
    /**
     * Only one position can be selected at a time, and it changes only in the click handler set
     * during binding.
     */
    private       int selectedPosition = -1; // -1 means no item is selected
    private final String monthYear;


    public CalenderAdapter(ArrayList<String> dayOfMonth, String monthYear, OnItemClickListener onItemClickListener, Context context) {
        this.dayOfMonth = dayOfMonth;
        this.onItemClickListener = onItemClickListener;
        this.context = context;
        Calendar calendar = Calendar.getInstance();
        // The "dd" pattern gives a two-digit day such as 05, so it matches only cells whose text
        // uses the same zero padding. The month text is a month abbreviation, a dash and a
        // four-digit year, and it is compared with monthYear ignoring case.
        todayDate = getFormattedDate(calendar.getTime(), "dd");
        monthYearFormat = getFormattedDate(calendar.getTime(), "MMM-yyyy");
        this.monthYear = monthYear;
    }

    @NonNull @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.calender_recycler, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull CalenderAdapter.ViewHolder holder, final int position) {
        holder.binding.day.setText(dayOfMonth.get(position));

        // Every bind resets the tint to yellow or transparent, so a recycled view never keeps a
        // previous cell's highlight.
        boolean isExpanded = position == selectedPosition;
        holder.binding.day.setBackgroundTintList(ContextCompat.getColorStateList(context, isExpanded ? R.color.edit_profile_yellow : android.R.color.transparent));

        // Applied after the selection tint, so today stays highlighted whether or not it is
        // selected, and deselecting it does not clear its colour.
        if (dayOfMonth.get(position).equals(todayDate) && monthYearFormat.equalsIgnoreCase(monthYear)) {
            holder.binding.day.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.edit_profile_yellow));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isExpanded was captured at bind time; notifyDataSetChanged rebinds every row, so
                // the value is current when a cell is clicked. Clicking the selected cell clears
                // the selection and the listener receives -1. Clicking another cell moves the
                // selection there; for example, with 3 selected, tapping 7 sets and reports 7.
                selectedPosition = isExpanded ? -1 : position;
                notifyDataSetChanged();
                onItemClickListener.onItemClick(selectedPosition, dayOfMonth.get(position));

            }
        });
    }


    @Override
    public int getItemCount() {
        return dayOfMonth.size();
    }

    /**
     * Formats with the device's default locale, so month abbreviations follow the system language.
     */
    private String getFormattedDate(Date dateTime, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
        return formatter.format(dateTime);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CalenderRecyclerBinding binding;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = CalenderRecyclerBinding.bind(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            onItemClickListener.onItemClick(getAdapterPosition(), binding.day.getText().toString());
        }
    }
}
