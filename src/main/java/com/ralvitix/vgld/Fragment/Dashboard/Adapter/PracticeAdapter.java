/*
 * Shows courses as tappable rows with a title and a remote image, and turns a tap into a
 * practice-instruction screen. Binding builds the image URL by filling ApiDataUrl.SHOW_IMAGE_BY_ID
 * with the course id and image value, then lets Picasso load it into the row. A tap first stores
 * the course id and URL in MyPref. It then starts PracticeInstructionActivity with the course
 * name, id and URL as extras.
 */
package com.ralvitix.vgld.Fragment.Dashboard.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvitix.vgld.ActivityClass.Practice.PracticeInstruction.PracticeInstructionActivity;
import com.ralvitix.vgld.Model.Fragment.DashBoard.CourseModel.course;
import com.ralvitix.vgld.R;
import com.ralvitix.vgld.Utilities.ApiDataUrl;
import com.ralvitix.vgld.Utilities.MyPref;
import com.ralvitix.vgld.databinding.FragmentDashboardRecyclerBinding;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PracticeAdapter extends RecyclerView.Adapter<PracticeAdapter.ViewHolder> {

    List<course> model;
    /**
     * Obtained once through MyPref.getInstance and written on every row tap.
     */
    MyPref preference;

    public PracticeAdapter(List<course> model, Context context) {
        this.model = model;
        preference = MyPref.getInstance(context);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        FragmentDashboardRecyclerBinding binding;

        public ViewHolder(View itemView) {
            super(itemView);

            // View binding resolves the row's views once per holder, so binding a row only sets
            // values.
            binding = FragmentDashboardRecyclerBinding.bind(itemView);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_dashboard_recycler, null, false);

        return new PracticeAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PracticeAdapter.ViewHolder holder, int position) {

        String title = model.get(position).getTitle();
        int id = model.get(position).getId();
        String url = model.get(position).getUrl();

        holder.binding.title.setText(title);
        // The id goes into the format string first and the image value second, so its placeholders
        // must expect them in that order.
        String imageUrl = String.format(ApiDataUrl.SHOW_IMAGE_BY_ID, model.get(position).getId(), model.get(position).getImages());
        Picasso.get().load(imageUrl).into(holder.binding.image);

        // Title, id and url are captured at bind time, while position is read again inside the
        // click.
        holder.binding.getRoot().setOnClickListener(view -> {
            // The preference writes happen before startActivity, so the id and URL are already
            // stored when the new screen starts.
            preference.setCourseSelectedId(model.get(position).getId());
            preference.saveCourseUrl(model.get(position).getUrl());
            Intent intent = new Intent(view.getContext(), PracticeInstructionActivity.class);
            intent.putExtra("CourseName", title);
            intent.putExtra("id", id);
            intent.putExtra("url", url);
            view.getContext().startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return model.size();
    }
}
