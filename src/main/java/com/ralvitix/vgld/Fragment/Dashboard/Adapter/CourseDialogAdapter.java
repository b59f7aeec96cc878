/*
 * Lists the courses of one group as rows that show their session year, and turns a tap into
 * navigation to the course detail screen. Each tap first notifies the supplied listener with the
 * row position. It then records the chosen course id and URL in the shared MyPref instance and
 * starts CourseDetailActivity with the course's fields as extras.
 */
package com.ralvitix.vgld.Fragment.Dashboard.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvitix.vgld.ActivityClass.CourseDetail.CourseDetailActivity;
import com.ralvitix.vgld.Interface.OnItemSelectedListener;
import com.ralvitix.vgld.Model.Fragment.DashBoard.CourseModel.Mycourse;
import com.ralvitix.vgld.R;
import com.ralvitix.vgld.Utilities.MyPref;
import com.ralvitix.vgld.databinding.CoursePopupRecyclerBinding;

import java.util.List;

public class CourseDialogAdapter extends RecyclerView.Adapter<CourseDialogAdapter.ViewHolder>  {
    List<Mycourse> myCourseList;
    Context context ;
    OnItemSelectedListener selectedListener;
    MyPref preference;
    /**
     * Passed unchanged to the detail screen as the CourseSelect extra.
     */
    boolean isLecture;

    public CourseDialogAdapter(Context context,
                               List<Mycourse> myCourseList, OnItemSelectedListener selectedListener, boolean isLecture) {
        this.myCourseList = myCourseList;
        this.context = context;
        this.selectedListener=selectedListener;
        preference = MyPref.getInstance(context);
        this.isLecture = isLecture;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with a null parent, so the XML layout parameters of the row's root
        // are not resolved against the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_popup_recycler,null,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.binding.date.setText(myCourseList.get(position).getSessionyear());
        holder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before the preferences are written and the activity starts, so
                // the host sees the selection first. The position used is the one captured at bind
                // time.
                selectedListener.onItemSelected(position);
                preference.setCourseSelectedId(myCourseList.get(position).getId());
                preference.saveCourseUrl(myCourseList.get(position).getUrl());
                Intent intent = new Intent(view.getContext(), CourseDetailActivity.class);
                // These extra keys are the same ones DashBoardAdapter sends for a single-course
                // group, so the detail screen gets the same shape from both paths.
                intent.putExtra("CourseName", myCourseList.get(position).getTitle());
                intent.putExtra("Progress", myCourseList.get(position).getProgress());
                intent.putExtra("id", myCourseList.get(position).getId());
                intent.putExtra("IsPractice", myCourseList.get(position).getIspractice());
                intent.putExtra("url", myCourseList.get(position).getUrl());
                intent.putExtra("CourseSelect", isLecture);
                view.getContext().startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return myCourseList.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder{
        CoursePopupRecyclerBinding binding;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            binding= CoursePopupRecyclerBinding.bind(itemView);
        }
    }
}
