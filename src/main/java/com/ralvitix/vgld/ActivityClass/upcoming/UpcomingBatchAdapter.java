/*
 * Binds each UpcomingBatch to an upcoming_items row showing title, formatted start date, class
 * type and instructor, and wires the row's enroll button. Pressing enroll sends a request to the
 * enrolment endpoint with the batch id appended, using the progress dialog passed in by the
 * caller. A response whose ResponseCode is 100 opens HomeActivity and closes the current screens;
 * any other outcome leaves the screen as it is.
 */
package com.ralvitix.vgld.ActivityClass.upcoming;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvitix.vgld.ActivityClass.CourseVideo.Utils;
import com.ralvitix.vgld.ActivityClass.HomeActivity.HomeActivity;
import com.ralvitix.vgld.ActivityClass.networking.ApiRequest;
import com.ralvitix.vgld.Model.Fragment.DashBoard.CourseModel.UpcomingBatch;
import com.ralvitix.vgld.R;
import com.ralvitix.vgld.Utilities.ApiDataUrl;
import com.ralvitix.vgld.Utilities.MyPref;
import com.ralvitix.vgld.Utilities.ProgressDialogClass;
import com.ralvitix.vgld.databinding.UpcomingItemsBinding;

import java.util.List;

public class UpcomingBatchAdapter extends RecyclerView.Adapter<UpcomingBatchAdapter.ViewHolder> {
   /**
    * Held by reference, so the row count and contents follow this list; the RecyclerView only
    * redraws changes to it after a notify call.
    */
   List<UpcomingBatch> model;
    Activity         context;
    ProgressDialogClass progress;
    MyPref              preference;

    public UpcomingBatchAdapter(List<UpcomingBatch> data, Activity context, ProgressDialogClass progress) {
        model = data;
        this.context = context;
        this.progress = progress;
        preference = MyPref.getInstance(context);
    }

    @NonNull @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.upcoming_items, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UpcomingBatchAdapter.ViewHolder holder, int position) {
     UpcomingBatch batch=model.get(position);
     holder.binding.title.setText(batch.getTitle());

        holder.binding.startDate.setText(Utils.formatDateToFormat(batch.getBatchstartdate(),null));
        holder.binding.classType .setText(batch.getClasstype());
        holder.binding.facultyName.setText(batch.getInstructorname());
        holder.binding.btnEnroll.setOnClickListener(view -> {
            // The id is concatenated straight onto the endpoint string; for example, a batch with
            // id 42 requests enrolledInUpcomingCourse followed by 42.
            ApiRequest.createObjectRequest(0, ApiDataUrl.enrolledInUpcomingCourse + batch.getId(), progress, object -> {

                try {
                    // A null response, or one without ResponseCode, is ignored with no message.
                    // getInt can still throw if the value is not numeric, and the catch below logs
                    // that.
                    if (object != null && object.has("ResponseCode")) {
                        int responseCode = object.getInt("ResponseCode");

                        if (responseCode == 100) {
                            // finishAffinity then closes this activity and those below it that
                            // share its affinity, while the newly started HomeActivity remains.
                            context.startActivity(new Intent(context, HomeActivity.class));
                            context.finishAffinity();
                        }
                    }
                } catch (Exception e) {
                    Log.e("TAG", "onBindViewHolder: ", e);
                }
            });

        });}

    @Override
    public int getItemCount() {
        return model.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        UpcomingItemsBinding binding;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = UpcomingItemsBinding.bind(itemView);
        }
    }
}
