/*
 * Shows recently viewed videos as horizontal cards, each with a title, a thumbnail and a
 * watch-progress bar, and starts PlayCourseVideoActivity for the video that is tapped. The
 * progress comes from a JSON string in each item's other field, which Gson parses into Other to
 * read a percentage. The thumbnail URL is formatted from the course id and the image name.
 */
package com.ralvitix.vgld.Fragment.Dashboard.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ralvitix.vgld.ActivityClass.CourseVideo.PlayCourseVideoActivity;
import com.ralvitix.vgld.Model.Fragment.DashBoard.Model.Other;
import com.ralvitix.vgld.Model.Fragment.DashBoard.Model.RecentlyVideosModel;
import com.ralvitix.vgld.R;
import com.ralvitix.vgld.Utilities.ApiDataUrl;
import com.ralvitix.vgld.databinding.DashboardRecyclerHorizontalBinding;
import com.squareup.picasso.Picasso;

import java.util.List;

public class DashBoardAdapterHorizontal extends RecyclerView.Adapter<DashBoardAdapterHorizontal.ViewHolder> {

    List<RecentlyVideosModel> recentlyVideosModelsList;
    /**
     * This context starts the video activity and no new-task flag is added, so it must be a
     * context that can launch activities directly.
     */
    Context context;
    public DashBoardAdapterHorizontal(List<RecentlyVideosModel> recentlyVideosModelsList, Context context) {
        this.recentlyVideosModelsList = recentlyVideosModelsList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_recycler_horizontal,null,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RecentlyVideosModel recentlyVideosModels = recentlyVideosModelsList.get(position);
        String track = recentlyVideosModelsList.get(position).getOther();
        // The bar is reset to 0 first because holders are reused, so a card whose item has no
        // tracking data does not keep an earlier item's progress.
        holder.binding.determinateBar.setProgress(0);
        // Progress is shown only when the tracking data is present
        if (track != null && !track.equals("")) {
            Gson gson = new Gson();
            Other track1 = gson.fromJson(track,Other.class);
            Integer progress = track1.getPercentage();
            // Only positive percentages are applied. For example, 45 sets the bar to 45, while 0
            // or a negative value leaves it at the reset 0.
            if (progress > 0){
                holder.binding.determinateBar.setProgress(progress);
            }
        }
        if (recentlyVideosModels.getLecturename() != null && !recentlyVideosModels.getLecturename().isEmpty()) {
            String tittle = recentlyVideosModels.getLecturename();
            holder.binding.tittle.setText(tittle);
        }
        // SHOW_IMAGE_BY_ID is used as a format string that takes the course id first and the image
        // name second.
        String imageRwq = String.format(ApiDataUrl.SHOW_IMAGE_BY_ID, recentlyVideosModels.getCourseid(), recentlyVideosModels.getImage());
        Picasso.get().load(imageRwq).into(holder.binding.image);
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, PlayCourseVideoActivity.class);
            // Only the item's id is sent, under curriculumId, and isTrue is set to true for every
            // card.
            intent.putExtra("curriculumId", recentlyVideosModels.getId());
            intent.putExtra("isTrue", true); // Add a boolean extra
            context.startActivity(intent);
        });

    }

    @Override
    public int getItemCount() {
        return recentlyVideosModelsList.size();
    }
    public static class ViewHolder extends RecyclerView.ViewHolder{

        DashboardRecyclerHorizontalBinding binding;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            binding= DashboardRecyclerHorizontalBinding.bind(itemView);
        }
    }
}
