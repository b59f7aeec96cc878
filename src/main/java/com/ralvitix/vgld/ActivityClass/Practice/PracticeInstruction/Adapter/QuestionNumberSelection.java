/*
 * Single-choice list adapter for question-count options that works the same way as the level
 * picker. Each string becomes a card, and a tap selects that card or clears it if it was already
 * chosen, so at most one card is highlighted at a time. The chosen index is held in question and
 * selectedItemPosition, which the click handler keeps equal, and callers read it back through
 * getQuestion.
 */
package com.ralvitix.vgld.ActivityClass.Practice.PracticeInstruction.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvitix.vgld.R;
import com.ralvitix.vgld.databinding.ActivitySelectionRecyclerBinding;

public class QuestionNumberSelection extends RecyclerView.Adapter<QuestionNumberSelection.ViewHolder> {

    String[] arraySelection;
    final Context context;
    /**
     * Chosen option index, or -1 when none; it is written only by the click handler.
     */
    int question = -1;
    private int selectedItemPosition = -1;


    public QuestionNumberSelection(String[] arr, Context context) {
        this.arraySelection = arr;
        this.context = context;
    }

    @NonNull
    @Override
    public QuestionNumberSelection.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_selection_recycler, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionNumberSelection.ViewHolder holder, int position) {

        String secondDigit = arraySelection[position];

        holder.binding.string.setText(arraySelection[position]);

        // The highlight depends only on selectedItemPosition, so a reused holder never keeps a
        // stale highlight.
        if (selectedItemPosition == position) {
            holder.binding.card.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.edit_profile_yellow));
            holder.binding.string.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            holder.binding.card.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.edit_profile_blue));
            holder.binding.string.setTextColor(ContextCompat.getColor(context, R.color.black));
        }


        holder.binding.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A second tap on the chosen card deselects it and redraws that one row.
                if (selectedItemPosition == position) {
                    int previousSelectedPosition = selectedItemPosition;
                    question = -1;
                    selectedItemPosition = -1;
                    notifyItemChanged(previousSelectedPosition);
                } else {

                    // The old and the new rows are redrawn; for example, moving from row 0 to row
                    // 3 turns row 0 blue and row 3 yellow.
                    int previousSelectedPosition = selectedItemPosition;
                    question = position;
                    selectedItemPosition = position;
                    notifyItemChanged(previousSelectedPosition);
                    notifyItemChanged(selectedItemPosition);
                }

            }
        });

    }

    /**
     * Zero-based index of the chosen option, or -1 before any choice is made or after it is
     * cleared.
     */
    public int getQuestion() {
        if (question != -1) {
            return question;
        } else {
            return -1; // Return -1 if no item is clicked yet.
        }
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
