/*
 * RecyclerView adapter that lists downloaded items by title. Taps on a row and taps on its delete
 * icon are reported to a DownloadItemCallBack as an adapter position, and the callback's owner
 * resolves that position against its own data. updateList swaps in a new list and redraws every
 * row.
 */
package com.ralvitix.vgld.AdapterClass.downlaod;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvitix.vgld.Interface.DownloadItemCallBack;
import com.ralvitix.vgld.Model.download.DownloadModel;
import com.ralvitix.vgld.databinding.DownloadedItemBinding;

import java.util.List;

public class DownloadedAdapter extends RecyclerView.Adapter<DownloadedAdapter.ViewHolder> {
    Context context;
    List<DownloadModel> downloadedList;
    DownloadItemCallBack callBack;

    public DownloadedAdapter(Context context, List<DownloadModel> downloadedList, DownloadItemCallBack callBack) {
        this.context = context;
        this.downloadedList = downloadedList;
        this.callBack = callBack;
    }

    /**
     * Replaces the reference rather than copying it, so the caller's list becomes the backing
     * data. notifyDataSetChanged rebinds all rows because no per-item change is reported.
     */
    public void updateList(List<DownloadModel> list) {
        downloadedList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(DownloadedItemBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.binding.title.setText(downloadedList.get(position).getTitle());
        // The position is read when the click happens, not when the row is bound, so the callback
        // gets the current index. RecyclerView returns NO_POSITION (-1) while a pending change is
        // unresolved.
        holder.itemView.setOnClickListener(v -> callBack.onPlay(holder.getAdapterPosition()));
        holder.binding.deleteIcon.setOnClickListener(v -> callBack.onDelete(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return downloadedList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        DownloadedItemBinding binding;

        public ViewHolder(@NonNull DownloadedItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
