/*
 * Lists the course names in one order's details, one small row per Orderdetail. OrderListAdapter
 * creates one of these for each order row and hosts it in a nested RecyclerView with a wrapping
 * flexbox layout.
 */
package com.ralvitix.vgld.Fragment.OrderList.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvitix.vgld.Model.Fragment.OrderList.Model.Orderdetail;
import com.ralvitix.vgld.R;
import com.ralvitix.vgld.databinding.ActivitySelectionRecyclerBinding;

import java.util.List;

public class CourseNameAdapter extends RecyclerView.Adapter<CourseNameAdapter.ViewHolder> {
    List<Orderdetail> orderDetail;
    final Context context;

    public CourseNameAdapter(List<Orderdetail> orderDetail, Context context) {
        this.orderDetail = orderDetail;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.show_course_name, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Only the course name is shown, taken from the detail at the same position.
        holder.binding.string.setText(orderDetail.get(position).getCoursename());
    }

    @Override
    public int getItemCount() {
        return orderDetail.size();
    }

    /**
     * Binds the inflated row once here, so onBindViewHolder can reach its text view without
     * further lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ActivitySelectionRecyclerBinding binding;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = ActivitySelectionRecyclerBinding.bind(itemView);
        }
    }
}
