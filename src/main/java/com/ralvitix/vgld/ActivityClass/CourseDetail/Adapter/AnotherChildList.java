/*
 * Lists resource entries as rows and opens the tapped one as a PDF. Each row shows the entry title
 * with a fixed library icon. A tap builds a download address from the entry id and file name, then
 * starts PdfViewerActivity with that address and the title as extras.
 */
package com.ralvitix.vgld.ActivityClass.CourseDetail.Adapter;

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

import com.ralvitix.vgld.ActivityClass.CourseDetail.DownloadCallback;
import com.ralvitix.vgld.ActivityClass.PdfViewer.PdfViewerActivity;
import com.ralvitix.vgld.Model.Fragment.DashBoard.Model.CourseSelection;
import com.ralvitix.vgld.R;

import java.util.List;

public class AnotherChildList extends RecyclerView.Adapter<AnotherChildList.ViewHolder> {
    List<CourseSelection> courseSelectionList;
    Context context;
    Activity activity;
    DownloadCallback callback;

    public AnotherChildList(List<CourseSelection> courseSelectionList, Context context, Activity activity, DownloadCallback callback) {
        this.courseSelectionList = courseSelectionList;
        this.context = context;
        this.activity = activity;
        this.callback = callback;
    }

    @NonNull
    @Override
    public AnotherChildList.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.expand_child_layout, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AnotherChildList.ViewHolder holder, int position) {
        holder.name.setText(courseSelectionList.get(position).getTitle());
        holder.profileImage.setImageResource(R.drawable.library);
        // The shared row layout's image view is hidden, so a resource row shows only its title and
        // the library icon.
        holder.image.setVisibility(View.GONE);

        holder.itemView.setOnClickListener(view -> {
            // The file name goes through Uri.encode so characters such as spaces are escaped; for
            // example, "Week 1 Notes.pdf" becomes "Week%201%20Notes.pdf". The id is inserted as is
            // between slashes.
            String pdfFile = "https://www.course-host.example/Content/Resource/" + courseSelectionList.get(position).getId() + "/" +
                    Uri.encode(courseSelectionList.get(position).getFile());
            Intent i = new Intent(context, PdfViewerActivity.class);
            i.putExtra("pdfUrl", pdfFile);
            i.putExtra("title", courseSelectionList.get(position).getTitle());
            // NEW_TASK lets startActivity succeed even when the stored context is not an Activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        });

    }


    @Override
    public int getItemCount() {
        // One row per CourseSelection; an empty list shows no rows.
        return courseSelectionList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image,profileImage;
        TextView name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            profileImage = itemView.findViewById(R.id.profile_image);
            image = itemView.findViewById(R.id.image);
        }
    }
}
