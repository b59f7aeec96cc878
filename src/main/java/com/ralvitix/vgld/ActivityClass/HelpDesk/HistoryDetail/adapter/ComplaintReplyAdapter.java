/*
 * Shows the replies to a help-desk complaint in a RecyclerView, one row per Complaintreply in the
 * list passed to the constructor. Each row is inflated from reply_complaint_items and bound
 * through a view-binding object kept in its ViewHolder. The row is filled with the replier's name,
 * the description rendered by Utils.htmlAttributedString and the reply date formatted by
 * DateFormatter.convertReplyDate.
 */
package com.ralvitix.vgld.ActivityClass.HelpDesk.HistoryDetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvitix.vgld.ActivityClass.CourseVideo.Utils;
import com.ralvitix.vgld.Model.Activity.Helpdesk.ComplaintDetail.Complaintreply;
import com.ralvitix.vgld.R;
import com.ralvitix.vgld.Utilities.DateFormatter;
import com.ralvitix.vgld.databinding.ReplyComplaintItemsBinding;

import java.util.List;

public class ComplaintReplyAdapter extends RecyclerView.Adapter<ComplaintReplyAdapter.ViewHolder> {
    /**
     * Keeps the given list itself, so the row count and contents follow that list; the context is
     * used both for inflation and for rendering the reply text.
     */
    public ComplaintReplyAdapter(List<Complaintreply> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    List<Complaintreply> dataList;
    Context context;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.reply_complaint_items, null, false);
        ViewHolder viewHolder = new ViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.binding.name.setText(dataList.get(position).getReplybyname());
        holder.binding.replyText.setText(Utils.htmlAttributedString(context, dataList.get(position).getDescription()));
        String date = DateFormatter.convertReplyDate(dataList.get(position).getReplydate());
        holder.binding.timeText.setText(date);

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ReplyComplaintItemsBinding binding;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // The binding is created once per holder, so onBindViewHolder only sets text on views
            // that already exist.
            binding = ReplyComplaintItemsBinding.bind(itemView);

        }
    }
}
