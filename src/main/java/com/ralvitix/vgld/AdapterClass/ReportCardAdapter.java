/*
 * Shows ReportCardModel entries as recycler_report rows, copying title, duration, lesson, type,
 * percentage and date into the row's text views. Rows are inflated with the context given at
 * construction, and the list size sets the row count.
 */
package com.ralvitix.vgld.AdapterClass;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvitix.vgld.Model.UnUse.ModelClasses.ReportCardModel;
import com.ralvitix.vgld.R;
import com.ralvitix.vgld.databinding.RecyclerReportBinding;

import java.util.ArrayList;

public class ReportCardAdapter extends RecyclerView.Adapter<ReportCardAdapter.ViewHolder> {
    ArrayList<ReportCardModel> models;
    final Context context;

    public ReportCardAdapter(ArrayList<ReportCardModel> models, Context context) {
        this.models = models;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.recycler_report,null,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    // One model is read per position and its six values are copied into the row. The type value
    // goes into the view named video, not into one named for type.
    ReportCardModel model = models.get(position);
    holder.binding.title.setText(model.getTitle());
    holder.binding.duration.setText(model.getDuration());
    holder.binding.lesson.setText(model.getLesson());
    holder.binding.video.setText(model.getType());
    holder.binding.percentage.setText(model.getPercentage());
    holder.binding.date.setText(model.getDate());
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Declared as an inner class, so each holder keeps a reference to its adapter. It binds the
     * row once, when created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerReportBinding binding;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = RecyclerReportBinding.bind(itemView);
        }
    }
}
