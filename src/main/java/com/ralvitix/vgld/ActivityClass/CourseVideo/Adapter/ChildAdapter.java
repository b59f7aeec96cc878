/*
 * Shows a list of course resource files, one row per CourseSelection, with its title and a fixed
 * library icon. Tapping a row builds a web address from the item's id and its encoded file name.
 * It then opens PdfViewerActivity with that address and the title as extras. The list is kept by
 * reference, not copied, so changes to it show only after the owner notifies the adapter.
 */
package com.ralvitix.vgld.ActivityClass.CourseVideo.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvitix.vgld.ActivityClass.PdfViewer.PdfViewerActivity;
import com.ralvitix.vgld.Model.Fragment.DashBoard.Model.CourseSelection;
import com.ralvitix.vgld.R;

import java.util.List;

public class ChildAdapter extends RecyclerView.Adapter<ChildAdapter.ViewHolder> {
    List<CourseSelection> courseSelectionList;
    Context context;
    Activity activity;

    public ChildAdapter(List<CourseSelection> courseSelectionList, Context context, Activity activity) {
        this.courseSelectionList = courseSelectionList;
        this.context = context;
        this.activity = activity;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.video_next_recycler, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Every row uses the library drawable as its icon and hides the second image, so only the
        // title changes from item to item.
        holder.name.setText(courseSelectionList.get(position).getTitle());
        holder.profileImage.setImageResource(R.drawable.library);
        holder.image.setVisibility(View.GONE);
        holder.image.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(v -> {
            // Uri.encode escapes the file name so that spaces or slashes stay inside one path
            // segment; a file named "Week 1.pdf" becomes "Week%201.pdf".
            String url = "https://www.coursehub.example/Content/Resource/" + courseSelectionList.get(position).getId() + "/" + Uri.encode(courseSelectionList.get(position).getFile());
            Intent intent = new Intent(context, PdfViewerActivity.class);
            intent.putExtra("pdfUrl", url);  // Pass the PDF URL
            intent.putExtra("title", courseSelectionList.get(position).getTitle());  // Title for the viewer
            // NEW_TASK lets the stored Context start the viewer even when that Context is not an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
    }


    @Override
    public int getItemCount() {
        return courseSelectionList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView profileImage;
        ImageView image;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            profileImage = itemView.findViewById(R.id.profile_image);
            image = itemView.findViewById(R.id.image);
        }
    }
}
