/*
 * Shows course groups as rows with a stream title and an image loaded by Picasso, and on a tap
 * decides whether to open a course directly or hand the choice to the host. A group holding
 * exactly one course opens straight away: its id and URL are stored in MyPref, and
 * CourseDetailActivity starts with that course's fields as extras. A group with several courses is
 * reported to the listener by its position instead.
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
import com.ralvitix.vgld.Model.Fragment.DashBoard.CourseModel.Mycoursegroupdatum;
import com.ralvitix.vgld.R;
import com.ralvitix.vgld.Utilities.ApiDataUrl;
import com.ralvitix.vgld.Utilities.MyPref;
import com.ralvitix.vgld.databinding.FragmentDashboardRecyclerBinding;
import com.squareup.picasso.Picasso;

import java.util.List;

public class DashBoardAdapter extends RecyclerView.Adapter<DashBoardAdapter.ViewHolder> {

    /**
     * Passed through to the detail screen as the CourseSelect extra. From this adapter, that only
     * happens for single-course groups.
     */
    boolean isLecture;
    OnItemSelectedListener selectedListener;
    List<Mycoursegroupdatum> mycoursegroupdatumList;
    MyPref preference;

    public DashBoardAdapter(List<Mycoursegroupdatum> mycoursegroupdatumList, Context context, OnItemSelectedListener selectedListener, boolean isLecture) {
        this.mycoursegroupdatumList = mycoursegroupdatumList;
        this.preference=MyPref.getInstance(context);
        this.selectedListener=selectedListener;
        this.isLecture= isLecture;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_dashboard_recycler,null,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Mycoursegroupdatum data = mycoursegroupdatumList.get(position);
        holder.binding.title.setText(data.getCoursestreamtitle());
        // Built by joining the SHOW_IMAGE base directly to the group's image name, with no
        // separator added here.
        String image = ApiDataUrl.SHOW_IMAGE+data.getCoursestreamimage();
        Picasso.get().load(image).into(holder.binding.image);
        holder.binding.getRoot().setOnClickListener(view -> {
            // A group with exactly one course skips the selection step. For example, a course list
            // of size 1 opens the course here, size 3 goes to the listener, and an empty list
            // makes the tap do nothing.
            if(data.getMycourses().size()==1) {
                Mycourse course = data.getMycourses().get(0);
                // The preferences are written before the activity starts, so the stored selected
                // id and URL match the extras that are sent.
                preference.setCourseSelectedId(course.getId());
                preference.saveCourseUrl(course.getUrl());
                Intent intent = new Intent(view.getContext(), CourseDetailActivity.class);
                intent.putExtra("CourseName", course.getTitle());
                intent.putExtra("Progress", course.getProgress());
                intent.putExtra("id", course.getId());
                intent.putExtra("IsPractice", course.getIspractice());
                intent.putExtra("url", course.getUrl());
                intent.putExtra("CourseSelect",isLecture);
                view.getContext().startActivity(intent);
                }else if(data.getMycourses().size()>1){
                    // Only the group position is passed on, so the listener has to look up the
                    // group's courses itself.
                    selectedListener.onItemSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mycoursegroupdatumList.size();
    }
    public static class ViewHolder extends RecyclerView.ViewHolder{
        FragmentDashboardRecyclerBinding binding;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            binding= FragmentDashboardRecyclerBinding.bind(itemView);
        }
    }
}
