/*
 * Renders side-menu entries, each with an icon and a name, and highlights the last tapped one.
 * selectedItem holds the highlighted position, and onBindViewHolder colours each row from it. A
 * tap forwards the ElementModel to the SideMenuClickListener, records the position and rebinds
 * every row, so only the tapped row keeps the highlight.
 */
package com.ralvitix.vgld.ActivityClass.HomeActivity.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvitix.vgld.ActivityClass.HomeActivity.SideMenuClickListener;
import com.ralvitix.vgld.Model.Activity.Home.ElementModel;
import com.ralvitix.vgld.R;
import com.ralvitix.vgld.databinding.SideBarMenuBinding;

import java.util.List;

public class SideBarAdapter extends RecyclerView.Adapter<SideBarAdapter.ViewAdapter>{
    List<ElementModel> list ;
    Context context;
    SideMenuClickListener listener;
    /**
     * -1 matches no position, so no row is highlighted until the first tap.
     */
    int selectedItem = -1;
    public SideBarAdapter(List<ElementModel> list, Context context, SideMenuClickListener listener) {
        this.list = list;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ViewAdapter onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.side_bar_menu,null,false);
        return new ViewAdapter(view);
    }

    @Override
    public void onBindViewHolder(SideBarAdapter.ViewAdapter holder, int position) {
        ElementModel model = list.get(position);
        holder.binding.image.setImageResource(model.getImage());
        holder.binding.text.setText(model.getName());
        // Both branches set the text colour, the icon tint and the background. A recycled holder
        // needs all three, or it keeps the colours of the row it showed before.
        if (position == selectedItem) {
            holder.binding.text.setTextColor(context.getResources().getColor(R.color.background_theme));
            holder.binding.image.setColorFilter(context.getResources().getColor(R.color.background_theme));
            holder.binding.layout_2.setBackgroundColor(context.getResources().getColor(R.color.clicked_item_side_bar));
        } else {
            holder.binding.text.setTextColor(context.getResources().getColor(R.color.text_color_slide_screen));
            holder.binding.image.setColorFilter(context.getResources().getColor(R.color.text_color_slide_screen));
            holder.binding.layout_2.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        // The listener is told first, and then the whole list is rebound. The previously
        // highlighted position is not kept anywhere else, so rebinding everything is what resets
        // that row to the plain colours.
        holder.binding.layout_2.setOnClickListener(v -> {
            listener.onClickedItem(model);
            selectedItem = position;
            notifyDataSetChanged();
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewAdapter extends RecyclerView.ViewHolder{
        SideBarMenuBinding binding;
        public ViewAdapter(View itemView) {
            super(itemView);
            binding = SideBarMenuBinding.bind(itemView);
        }
    }
}
