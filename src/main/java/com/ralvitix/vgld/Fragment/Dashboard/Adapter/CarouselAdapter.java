/*
 * RecyclerView adapter for banner rows. Each bind loads the BannerModel's image URL into the row's
 * ImageView with Picasso and routes taps to an OnItemSelectedListener by current adapter position.
 * What a banner does when tapped is decided by that listener's owner, not here.
 */
package com.ralvitix.vgld.Fragment.Dashboard.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvitix.vgld.Interface.OnItemSelectedListener;
import com.ralvitix.vgld.Model.Fragment.DashBoard.Model.BannerModel.BannerModel;
import com.ralvitix.vgld.databinding.BannerLayoutBinding;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CarouselAdapter extends RecyclerView.Adapter<CarouselAdapter.ViewHolder> {
    Context context;
    List<BannerModel> bannerList;
    OnItemSelectedListener listener;

    public CarouselAdapter(Context context, List<BannerModel> bannerList, OnItemSelectedListener listener) {
        this.context = context;
        this.bannerList = bannerList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(BannerLayoutBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String image = bannerList.get(position).getImage();
        // A null or empty URL skips the Picasso call, and the ImageView is left as it is in that
        // case.
        if (image != null && !image.isEmpty()) {
            Picasso.get().load(image).into(holder.binding.image);
        }
        // getAdapterPosition is read at click time, so the reported index stays current if items
        // shift after binding.
        holder.itemView.setOnClickListener(v -> listener.onItemSelected(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return bannerList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        BannerLayoutBinding binding;

        public ViewHolder(@NonNull BannerLayoutBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
