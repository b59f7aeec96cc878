/*
 * Renders the lessons of one curriculum section and routes taps by content type. A "Q" row stores
 * the lesson id in MyPref and opens the assessment instructions. Every other row shows a formatted
 * duration; on a tap it places the lock flag, this curriculum list and the parent selection list
 * in the AppController singleton, then opens the video player. When the adapter is locked, only
 * preview lessons open and all other taps go to the upgrade screen. Descriptions go back to the
 * host through BottomSheetCallback.
 */
package com.ralvitix.vgld.ActivityClass.CourseDetail.Adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvitix.vgld.ActivityClass.Assessment.Assessment_Instruction.AssessmentInstructionActivity;
import com.ralvitix.vgld.ActivityClass.CourseDetail.BottomSheetCallback;
import com.ralvitix.vgld.ActivityClass.CourseVideo.PlayCourseVideoActivity;
import com.ralvitix.vgld.DialogActivities.UpgradeActivities;
import com.ralvitix.vgld.Model.Fragment.DashBoard.Model.CourseSelection;
import com.ralvitix.vgld.Model.Fragment.DashBoard.Model.UserInCourseCurriculumVM;
import com.ralvitix.vgld.R;
import com.ralvitix.vgld.Utilities.AppController;
import com.ralvitix.vgld.Utilities.MyPref;
import com.ralvitix.vgld.databinding.ExpandChildLayoutBinding;

import java.util.List;
import java.util.Locale;

public class ChildExpandList extends RecyclerView.Adapter<ChildExpandList.ViewHolder> {

    List<UserInCourseCurriculumVM> arrayList;
    List<CourseSelection> arrayParentList;
    Context context;
    /**
     * Course-wide lock flag, combined per lesson with getIspreview so that a locked adapter still
     * opens preview lessons.
     */
    boolean isLocked;
    MyPref preference;
    BottomSheetCallback bottomSheetCallback;


    public ChildExpandList(List<UserInCourseCurriculumVM> arrayList, Context context, List<CourseSelection> arrayParentList,
                           boolean isLocked, BottomSheetCallback bottomSheetCallback){
        this.arrayList = arrayList;
        this.context = context;
        this.isLocked = isLocked;
        this.arrayParentList = arrayParentList;
        preference = MyPref.getInstance(context);
        this.bottomSheetCallback = bottomSheetCallback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.expand_child_layout, null, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        UserInCourseCurriculumVM object = arrayList.get(position);
        // The lock icon follows the same rule as the click handlers below: it shows only when
        // isLocked is true and the lesson is not a preview.
        holder.binding.imageLock.setVisibility(isLocked && !object.getIspreview() ? View.VISIBLE : View.GONE);
        holder.binding.imageComplete.setVisibility(object.getIscompleted() ? View.VISIBLE : View.GONE);
        holder.binding.name.setText(object.getLecturename());

        // Holders are recycled, so the summary button is reset to hidden with no listener before
        // the check. Without this, a row could keep the button of a lesson shown earlier.
        holder.binding.aiDescription.setVisibility(View.GONE);
        holder.binding.aiDescription.setOnClickListener(null);
        // Only offer the summary when the description has text besides HTML tags
        if ((object.getDescription() != null && !object.getDescription().isEmpty()) &&
                !object.getDescription().replaceAll("<.*?>", "").isEmpty()) {
            // For example, "<p></p>" strips to an empty string and stays hidden, while
            // "<p>Intro</p>" strips to "Intro" and shows the button. The full HTML, not the
            // stripped text, is passed on.
            holder.binding.aiDescription.setVisibility(View.VISIBLE);
            holder.binding.aiDescription.setOnClickListener(view -> {
                Log.e("TAG", "aiDescription: \n" + object.getDescription());
                bottomSheetCallback.showBottomSheet(object.getDescription());
            });
        }

        // Each branch sets all three image views, so a recycled row does not keep the icons of the
        // other branch.
        if (object.getContenttypeid().equals("Q")) {
            holder.binding.image2.setVisibility(View.VISIBLE);
            holder.binding.profileImage.setVisibility(View.INVISIBLE);
            holder.binding.image.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(view -> {
                if (isLocked && !object.getIspreview()) {
                    Intent lockIntent = new Intent(context, UpgradeActivities.class);
                    lockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(lockIntent);
                } else {
                    int id = object.getId();
                    // The id is passed through MyPref rather than as an Intent extra, so it is
                    // written before the activity starts.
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
            Object durationObject = object.getDuration();
            if (durationObject != null) {
                // The cast requires getDuration to hold a Double at runtime. Casting to int then
                // drops the fraction: 125.9 becomes 125 seconds, shown as "0:02:05".
                double doubleValue = (double) durationObject;
                int durationInSeconds = (int) doubleValue;
                String durationFormatted = formatTime(durationInSeconds);
                holder.binding.duration.setText(durationFormatted);
                holder.binding.duration.setVisibility(View.VISIBLE);
            } else holder.binding.duration.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(view -> {
                if (isLocked && !object.getIspreview()) {
                    Intent lockIntent = new Intent(context, UpgradeActivities.class);
                    lockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(lockIntent);
                } else {
                    // The player gets the whole list and the lock state through the AppController
                    // singleton. Only the tapped lesson's id travels as the curriculumId extra.
                    AppController.getInstance().setIsLocked(isLocked);
                    AppController.getInstance().setCourseCurriculum(arrayList);
                    AppController.getInstance().setCourseSelections(arrayParentList);
                    int curriculumId = object.getId();
                    Intent play = new Intent(context, PlayCourseVideoActivity.class);
                    play.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    play.putExtra("curriculumId", curriculumId);
                    context.startActivity(play);
                }
            });
        }
    }

    /**
     * Splits seconds with integer division and remainders. For 3725: 3725/3600 = 1 hour, (3725 %
     * 3600)/60 = 2 minutes, and 3725 % 60 = 5 seconds, giving "1:02:05". Hours are not padded;
     * minutes and seconds are padded to two digits.
     */
    public static String formatTime(int timeInSeconds) {
        int hours = timeInSeconds / 3600;
        int minutes = (timeInSeconds % 3600) / 60;
        int seconds = timeInSeconds % 60;
        return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
    }

    @Override
    public int getItemCount() {

        return arrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ExpandChildLayoutBinding binding;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The holder keeps the bound layout, so onBindViewHolder reaches every view through
            // the binding.
            binding = ExpandChildLayoutBinding.bind(itemView);
        }
    }
}
