/*
 * RecyclerView adapter that shows one complaint History record per row. Each holder keeps an
 * inflated RecyclerComplaintHistoryBinding, and binding copies the record's number, formatted
 * creation date, title, type, description and status into it. The list comes in through the
 * constructor and is read directly, so the caller must notify the adapter after changing it.
 */
package com.ralvitix.vgld.ActivityClass.HelpDesk.StudentSupport.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvitix.vgld.ActivityClass.CourseVideo.Utils;
import com.ralvitix.vgld.Model.Activity.Helpdesk.ComplaintHistory.History;
import com.ralvitix.vgld.databinding.RecyclerComplaintHistoryBinding;

import java.util.List;

public class ComplaintHistoryAdapter extends RecyclerView.Adapter<ComplaintHistoryAdapter.ViewHolder> {
    List<History> historyList;
    Context context;

    public ComplaintHistoryAdapter(List<History> historyList, Context context) {
        this.historyList = historyList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the constructor's context and attachToRoot false, because RecyclerView
        // attaches the row itself.
        return new ViewHolder(RecyclerComplaintHistoryBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        History history = historyList.get(position);
        holder.binding.complaintNo.setText(history.getComplaintno());
        // Passes null as the pattern argument, unlike the "hh:mm a" pattern used for notification
        // times.
        holder.binding.complaintDate.setText(Utils.formatDateToFormat(history.getCreatedon(), null));
        holder.binding.title.setText(history.getTitle());
        holder.binding.type.setText(history.getType());
        holder.binding.descriptionString.setText(history.getDescription());
        holder.binding.status.setText(history.getStatus());
    }

    @Override
    public int getItemCount() {
        return historyList.size();
    }

    /**
     * Keeps the whole binding, so onBindViewHolder reaches every view without findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerComplaintHistoryBinding binding;

        public ViewHolder(@NonNull RecyclerComplaintHistoryBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
