/*
 * Multi-choice list adapter for topic strings. Each entry is shown as a card, a tap toggles its
 * selected state, and every toggle is reported to the onClick callback with the new state and the
 * entry's text. Per-row state is kept in a boolean array sized to the input array. On each bind,
 * any entry whose text equals a string in selectedList is marked selected. Null or empty entries
 * still count toward the item count, but their rows are hidden. getSelectedItems returns the
 * indices that are currently flagged.
 */
package com.ralvitix.vgld.ActivityClass.Practice.PracticeInstruction.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvitix.vgld.ActivityClass.Practice.PracticeInstruction.Interface.onClick;
import com.ralvitix.vgld.R;
import com.ralvitix.vgld.databinding.ActivitySelectionRecyclerBinding;

import java.util.ArrayList;
import java.util.List;

public class MultipleSelectTopics extends RecyclerView.Adapter<MultipleSelectTopics.ViewHolder> {

    String[] arraySelection;
    final Context context;
    private int selectedItemPosition = -1;
    /**
     * One flag per entry, the same length as arraySelection; true means selected and drives the
     * yellow tint.
     */
    private boolean[] selectedItemPositions;
    onClick onClick;

    /**
     * Texts to show as selected, compared by equals against each entry every time a row is bound.
     */
    List<String> selectedList;


    public MultipleSelectTopics(String[] arr, List<String> selectedList, Context context, onClick onClick) {
        this.arraySelection = arr;
        this.context = context;
        selectedItemPositions = new boolean[arr.length];
        this.onClick = onClick;
        this.selectedList = selectedList;
    }

    @NonNull
    @Override
    public MultipleSelectTopics.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_selection_recycler, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MultipleSelectTopics.ViewHolder holder, int position) {

        String secondDigit = arraySelection[position];

        // Null or empty entries keep their position in the count, and their row is only set to
        // GONE.
        if (secondDigit != null && !secondDigit.isEmpty()) {
            holder.itemView.setVisibility(View.VISIBLE);
            holder.binding.string.setText(secondDigit);
        } else {
            // Hide items without text
            holder.itemView.setVisibility(View.GONE);
        }

        // Entries whose text appears in selectedList are flagged true here on every bind; this
        // loop never sets a flag to false.
        for (int i = 0; i < selectedList.size(); i++) {
            if (selectedList.get(i).equals(secondDigit)) {
                selectedItemPositions[position] = true;
            }
        }

        // A flagged row gets the yellow tint with white text, and an unflagged row gets blue with
        // black.
        int cardColorResId = selectedItemPositions[position] ? R.color.edit_profile_yellow : R.color.edit_profile_blue;
        int stringColorResId = selectedItemPositions[position] ? R.color.white : R.color.black;

        // Set the card color using ContextCompat.getColorStateList
        holder.binding.card.setBackgroundTintList(ContextCompat.getColorStateList(context, cardColorResId));
        // Set the string color
        holder.binding.string.setTextColor(ContextCompat.getColor(context, stringColorResId));


        holder.binding.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Flip the flag, redraw this row, then report the new state with the entry's text
                // so the caller can keep its own list in step.
                selectedItemPositions[position] = !selectedItemPositions[position];
                notifyItemChanged(position);

                if (selectedItemPositions[position]) {
                    onClick.onItemClick(true, arraySelection[position]);
                } else {
                    onClick.onItemClick(false, arraySelection[position]);
                }

            }
        });

    }

    /**
     * Collects the indices whose flag is true, in ascending order; for example, flags [false,
     * true, true] give [1, 2].
     */
    public List<Integer> getSelectedItems() {
        List<Integer> selectedItems = new ArrayList<>();
        for (int i = 0; i < arraySelection.length; i++) {
            if (selectedItemPositions[i]) {
                selectedItems.add(i);
            }
        }
        return selectedItems;
    }

    @Override
    public int getItemCount() {
        return arraySelection.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ActivitySelectionRecyclerBinding binding;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = ActivitySelectionRecyclerBinding.bind(itemView);
        }
    }
}
