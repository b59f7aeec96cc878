/*
 * Adapts the same kind of day list to a ViewPager, inflating one calender_recycler page per day.
 * Taps on a page's day text go to the listener with that page's position and day string. Pages are
 * added to the container when created and removed when destroyed, and the page view itself serves
 * as the key object.
 */
package com.ralvitix.vgld.AdapterClass.CustumCalenderAdapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.ralvitix.vgld.Interface.CalenderInterface.OnItemClickListener;
import com.ralvitix.vgld.R;

import java.util.ArrayList;

public class CalenderPager extends PagerAdapter {

    ArrayList<String> dayOfMonth;
    final Context context;
    private final OnItemClickListener onItemClickListener;
    private final String monthYear;
    String             monthYearFormat;
    private       int    selectedPosition = -1; // -1 means no item is selected

    private String todayDate;


    public CalenderPager(ArrayList<String> dayOfMonth, Context context, OnItemClickListener onItemClickListener, String monthYear) {
        this.dayOfMonth = dayOfMonth;
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        this.monthYear = monthYear;
    }

    @Override
    public int getCount() {
        return dayOfMonth.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // This works because instantiateItem returns the inflated view as the page key.
        return view == object;
    }

    @NonNull @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.calender_recycler, container, false);
        TextView textView = view.findViewById(R.id.day);

        textView.setText(dayOfMonth.get(position));
        Log.d("", "Position Value will be " + dayOfMonth.get(position));

        // The lambda captures this page's position, so the listener gets the index and text of the
        // day shown on this page.
        textView.setOnClickListener(view1 -> {
            String clickedItem = dayOfMonth.get(position);
            onItemClickListener.onItemClick(position, clickedItem);
        });

        // The pager does not attach pages itself; without this addView the page would not appear.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object); // Remove the page's view from the container
    }
}
