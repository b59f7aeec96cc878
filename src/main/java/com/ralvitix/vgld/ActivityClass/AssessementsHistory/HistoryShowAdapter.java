/*
 * Renders one row per history record with its date, question counts and optional topic, and opens
 * the matching result screen when a row's button is tapped. The apiChooserIntent value given at
 * construction picks the destination: 1 opens the practice result screen keyed by the record id,
 * and any other value opens the assessment result screen keyed by the curriculum id. Rows read
 * straight from the list the caller passes in, so binding and getItemCount follow that list.
 */
package com.ralvitix.vgld.ActivityClass.AssessementsHistory;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvitix.vgld.ActivityClass.Assessment.Assessment_Result.AssessmentResultActivity;
import com.ralvitix.vgld.ActivityClass.Practice.Assessment_Result.ResultActivity;
import com.ralvitix.vgld.Model.Activity.AssessmentModel.AssessmentHistory.HistoryData;
import com.ralvitix.vgld.R;
import com.ralvitix.vgld.Utilities.DateFormatter;
import com.ralvitix.vgld.Utilities.MyPref;
import com.ralvitix.vgld.databinding.RecyclerHistoryBinding;

import java.util.List;

public class HistoryShowAdapter extends RecyclerView.Adapter<HistoryShowAdapter.ViewHolder> {
    List<HistoryData> historyData;
    final Context context;
    /**
     * Mode flag copied from the history screen's launch extra; only the value 1 is treated
     * specially, as practice history.
     */
    int apiChooserIntent = 0;

    public HistoryShowAdapter(List<HistoryData> historyData, Context context, int apiChooserIntent) {
        this.historyData = historyData;
        this.context = context;
        this.apiChooserIntent = apiChooserIntent;
    }

    @NonNull
    @Override
    public HistoryShowAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.recycler_history, null, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryShowAdapter.ViewHolder holder, int position) {
        HistoryData model = historyData.get(position);
        String date = DateFormatter.convertDate(model.getStartdatetime());
        holder.binding.date.setText(date);
        // Counts are formatted with "%d", so each getter's value shows as a plain decimal, e.g. 12
        // becomes "12"; the correct column shows getScoredmarks.
        holder.binding.totalQuestion.setText(String.format("%d", model.getTotalquestion()));
        holder.binding.totalAttempted.setText(String.format("%d", model.getTotalattempt()));
        holder.binding.totalUnattempted.setText(String.format("%d", model.getTotalunattempted()));
        holder.binding.totalCorrect.setText(String.format("%d", model.getScoredmarks()));
        holder.binding.totalWrong.setText(String.format("%d", model.getTotalwrong()));
        // Rows are recycled, so visibility is set in both branches; otherwise a row that once
        // showed a topic would keep showing it for a record whose topic is null.
        if (model.getTopics() != null) {
            holder.binding.topic.setText(model.getTopics());
            holder.binding.topic.setVisibility(View.VISIBLE);
        } else {
            holder.binding.topic.setVisibility(View.GONE);
        }

        holder.binding.historyButton.setOnClickListener(view -> {
            Intent i;
            if (this.apiChooserIntent == 1) {
                i = new Intent(context, ResultActivity.class);
                // Both branches send isTrue as false, whereas AssessmentViewModel sends true when
                // it opens a result screen right after a test is finished.
                i.putExtra("isTrue", false);
                i.putExtra("id", model.getId());
                // Practice mode also stores the record id in the shared preferences, alongside the
                // extra.
                MyPref.getInstance(context).setPracticeId(model.getId());
            } else {
                i = new Intent(context, AssessmentResultActivity.class);
                i.putExtra("isTrue", false);
                i.putExtra("id", model.getCoursecurriculumid());
            }
            // The context may not be an activity, since ViewHistoryActivity passes the application
            // context, and Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from such
            // a context.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        });


    }

    @Override
    public int getItemCount() {
        return historyData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * View binding for the row layout, bound once per holder so onBindViewHolder reaches the
         * views without lookups.
         */
        RecyclerHistoryBinding binding;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = RecyclerHistoryBinding.bind(itemView);
        }
    }

}
