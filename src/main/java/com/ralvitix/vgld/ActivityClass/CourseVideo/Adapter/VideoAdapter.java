/*
 * Shows a course's lectures, one row per UserInCourseCurriculumVM. Each row is marked as locked,
 * highlighted or a quiz from the global lock flag, the current curriculum id and the item's
 * content type. A tap on a locked, non-preview item opens the upgrade screen instead. Otherwise
 * the id is saved as the lesson id in MyPref, and then a quiz ("Q") opens the assessment
 * instructions while any other item is handed to the onVideoClick listener. Only the last row
 * hosts a nested ChildAdapter listing the course resource files.
 */
package com.ralvitix.vgld.ActivityClass.CourseVideo.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvitix.vgld.ActivityClass.Assessment.Assessment_Instruction.AssessmentInstructionActivity;
import com.ralvitix.vgld.ActivityClass.CourseVideo.onVideoClick;
import com.ralvitix.vgld.DialogActivities.UpgradeActivities;
import com.ralvitix.vgld.Model.Fragment.DashBoard.Model.CourseSelection;
import com.ralvitix.vgld.Model.Fragment.DashBoard.Model.UserInCourseCurriculumVM;
import com.ralvitix.vgld.R;
import com.ralvitix.vgld.Utilities.AppController;
import com.ralvitix.vgld.Utilities.MyPref;
import com.ralvitix.vgld.databinding.VideoNextRecyclerBinding;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {
    List<UserInCourseCurriculumVM> curriculumVMS;
    /**
     * Used only to feed the nested ChildAdapter in the last row.
     */
    List<CourseSelection> courseSelections;
    Context context;
    Activity activity;
    onVideoClick clickListener;
    MyPref preference;
    /**
     * Lecture id whose row gets the blue background; every other row is painted white.
     */
    int curriculumId;

    public VideoAdapter(int curriculumId, List<UserInCourseCurriculumVM> curriculumVMS, List<CourseSelection> courseSelections, Context context, Activity activity, onVideoClick clickListener) {
        this.curriculumVMS = curriculumVMS;
        this.context = context;
        this.activity = activity;
        this.courseSelections = courseSelections;
        preference = MyPref.getInstance(context);
        this.clickListener = clickListener;
        this.curriculumId = curriculumId;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.video_next_recycler, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The lock flag is read once per bind and captured by the click handlers, so a change to
        // it only takes effect after the row is bound again.
        boolean isLocked = AppController.getInstance().getIsLocked();
        if (isLocked) {
            // When locked, only preview items lose the padlock; when unlocked, no row shows it.
            if (!curriculumVMS.get(position).getIspreview()) {
                holder.binding.lock.setVisibility(View.VISIBLE);
            } else {
                holder.binding.lock.setVisibility(View.GONE);
            }
        } else {
            holder.binding.lock.setVisibility(View.GONE);
        }


        if (curriculumId == curriculumVMS.get(position).getId()) {
            // Both branches set a colour because rows are recycled, and a highlighted view would
            // otherwise keep its blue background at another position.
            holder.binding.getRoot().setBackgroundColor(ContextCompat.getColor(context, R.color.linear_background_blue));
        } else {
            holder.binding.getRoot().setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
        holder.binding.name.setText(curriculumVMS.get(position).getLecturename());
        // Calling equals on the type means a null content type throws here rather than falling to
        // the video branch.
        if (curriculumVMS.get(position).getContenttypeid().equals("Q")) {
            holder.binding.image2.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the icon's space so quiz rows stay aligned with video rows, while
            // the thumbnail is removed entirely.
            holder.binding.profileImage.setVisibility(View.INVISIBLE);
            holder.binding.image.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Locked non-preview quizzes stop at the upgrade screen and never reach the
                    // lesson id or the assessment.
                    if (isLocked) {
                        if (!curriculumVMS.get(position).getIspreview()) {
                            Intent intent = new Intent(context, UpgradeActivities.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            return;
                        }
                    }
                    int id = curriculumVMS.get(position).getId();
                    // The lesson id is stored as a string before the assessment screen starts, so
                    // the preference holds the tapped quiz when that screen opens.
                    preference.setLessonId(String.valueOf(id));
                    Intent intent = new Intent(context, AssessmentInstructionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        } else {
            holder.binding.profileImage.setVisibility(View.VISIBLE);
            holder.binding.image.setVisibility(View.VISIBLE);
            holder.binding.image2.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isLocked) {
                        if (!curriculumVMS.get(position).getIspreview()) {
                            Intent intent = new Intent(context, UpgradeActivities.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            return;
                        }
                    }
                    int id = curriculumVMS.get(position).getId();
                    preference.setLessonId(String.valueOf(id));
                    // Non-quiz rows do not navigate themselves; the host decides what to do with
                    // the id after the preference is updated.
                    clickListener.clickedId(id);
                }
            });

        }
        // The nested resource list shows only below the final lecture; a list of 5 lectures gets
        // it at position 4.
        if (position == curriculumVMS.size() - 1) {
            holder.binding.recycler.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            holder.binding.recycler.setLayoutManager(linearLayoutManager);
            // A new ChildAdapter and layout manager are created each time the last row is bound,
            // all sharing the same courseSelections list.
            ChildAdapter childAdapter = new ChildAdapter(courseSelections, context, activity);
            holder.binding.recycler.setAdapter(childAdapter);
        } else {
            // Hidden on every other row so a recycled last-row view does not carry the nested list
            // elsewhere.
            holder.binding.recycler.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return curriculumVMS.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        VideoNextRecyclerBinding binding;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = VideoNextRecyclerBinding.bind(itemView);
        }
    }
}
