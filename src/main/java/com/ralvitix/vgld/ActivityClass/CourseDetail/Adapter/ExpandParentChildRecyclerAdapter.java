/*
 * Lists course sections as collapsible rows: each row shows a section's name and title, and
 * tapping its header opens or closes it. The expanded set records which adapter positions are
 * open. A tap toggles its position and rebinds that row. Binding an open row builds two nested
 * lists, ChildExpandList for the lessons and AnotherChildList for the resources, each with its own
 * LinearLayoutManager. The lock flag and both callbacks are only passed on to those nested
 * adapters.
 */
package com.ralvitix.vgld.ActivityClass.CourseDetail.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvitix.vgld.ActivityClass.CourseDetail.BottomSheetCallback;
import com.ralvitix.vgld.ActivityClass.CourseDetail.DownloadCallback;
import com.ralvitix.vgld.Model.Activity.CourseDetail.CoursesDetail;
import com.ralvitix.vgld.Model.Fragment.DashBoard.Model.CourseSelection;
import com.ralvitix.vgld.Model.Fragment.DashBoard.Model.UserInCourseCurriculumVM;
import com.ralvitix.vgld.databinding.ExpandLayutBinding;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ExpandParentChildRecyclerAdapter extends RecyclerView.Adapter<ExpandParentChildRecyclerAdapter.ViewHolder> {

    List<CoursesDetail> sections;
    Context context;
    Activity activity;
    boolean isLocked;
    DownloadCallback downloadCallback;
    BottomSheetCallback bottomSheetCallback;
    /**
     * Keyed by adapter position rather than by section, so open rows stay tied to positions if the
     * sections list changes.
     */
    Set<Integer> expanded = new HashSet<>();

    public ExpandParentChildRecyclerAdapter(Context context, List<CoursesDetail> sections, Activity activity, boolean isLocked,
                                            DownloadCallback downloadCallback, BottomSheetCallback bottomSheetCallback) {
        this.context = context;
        this.sections = sections;
        this.activity = activity;
        this.isLocked = isLocked;
        this.downloadCallback = downloadCallback;
        this.bottomSheetCallback = bottomSheetCallback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ExpandLayutBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CoursesDetail section = sections.get(position);
        holder.binding.lessonName.setText(section.getSectionname());
        holder.binding.textlesson.setText(section.getSectiontitle());

        // Lessons and resources of the section; either list may be absent (class notes / topic search)
        List<UserInCourseCurriculumVM> lessons = section.getUserInCourseCurriculumVM() == null
                ? new ArrayList<>() : section.getUserInCourseCurriculumVM();
        List<CourseSelection> resources = section.getCourseSectionResources() == null
                ? new ArrayList<>() : section.getCourseSectionResources();

        // Each bind sets the arrow rotation and both list visibilities from this set, since a
        // recycled holder may still show another section's open state.
        boolean isOpen = expanded.contains(position);
        holder.binding.image.setRotation(isOpen ? 180 : 0);
        // An open section with no lessons still hides the lesson list, and the same holds for
        // resources, so an empty list never shows as blank space.
        holder.binding.recycler.setVisibility(isOpen && !lessons.isEmpty() ? View.VISIBLE : View.GONE);
        holder.binding.recycler2.setVisibility(isOpen && !resources.isEmpty() ? View.VISIBLE : View.GONE);
        if (isOpen) {
            // Fresh adapters are made on every bind of an open row, so the rebind after a tap
            // shows the section's current lists.
            holder.binding.recycler.setLayoutManager(new LinearLayoutManager(context));
            holder.binding.recycler.setAdapter(new ChildExpandList(lessons, context, resources, isLocked, bottomSheetCallback));
            holder.binding.recycler2.setLayoutManager(new LinearLayoutManager(context));
            holder.binding.recycler2.setAdapter(new AnotherChildList(resources, context, activity, downloadCallback));
        }

        holder.binding.header.setOnClickListener(v -> {
            // The position is read at click time because the one known at bind time may be stale
            // after items move. remove returns false when the position was closed, and the
            // position is then added: tapping row 2 twice adds 2 and then removes it.
            int pos = holder.getAdapterPosition();
            if (!expanded.remove(pos)) expanded.add(pos);
            // Only this row is rebound, since its open state affects no other row.
            notifyItemChanged(pos);
        });
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ExpandLayutBinding binding;

        public ViewHolder(@NonNull ExpandLayutBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
