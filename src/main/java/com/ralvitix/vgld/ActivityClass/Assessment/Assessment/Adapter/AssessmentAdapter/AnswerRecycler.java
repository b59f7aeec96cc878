/*
 * Shows a question's answer options, each as HTML in a web view that ignores touches, inside a
 * tappable row, and tracks which option is chosen. The choice is kept in the isselected flag on
 * each option object in the given list, not in the adapter, so other code that reads the same
 * option objects sees it. A tap clears every flag, flips the tapped option's flag, and redraws all
 * rows.
 */
package com.ralvitix.vgld.ActivityClass.Assessment.Assessment.Adapter.AssessmentAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvitix.vgld.ActivityClass.CourseVideo.Utils;
import com.ralvitix.vgld.Model.Activity.AssessmentModel.Assessment.CurriculumQuestionOptionDatum;
import com.ralvitix.vgld.R;
import com.ralvitix.vgld.databinding.QuizAnswerRecyclerBinding;

import java.util.List;

public class AnswerRecycler extends RecyclerView.Adapter<AnswerRecycler.ViewHolder> {
    /**
     * The list is held by reference, and the selection flags of its items are changed in place.
     */
    List<CurriculumQuestionOptionDatum> list;
    final Context context;
    int pagerPosition;

    public AnswerRecycler(List<CurriculumQuestionOptionDatum> list, Context context, int position) {
        this.list = list;
        this.context = context;
        this.pagerPosition = position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.quiz_answer_recycler, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CurriculumQuestionOptionDatum values = list.get(position);

        Utils.loadData(holder.binding.webView, values.getText());

        // Consume all touches so the option web view itself is not interactive
        holder.binding.webView.setOnTouchListener((view, motionEvent) -> true);


        // Both branches set a background, so a reused row never keeps the highlight of the option
        // it showed before.
        boolean isSelected = values.getIsselected();
        if (isSelected) {
            holder.binding.mainLayout.setBackgroundResource(R.drawable.blue_stroke_bg);
        } else {
            holder.binding.mainLayout.setBackgroundResource(R.drawable.default_stroke_bg);
        }

        holder.binding.button.setOnClickListener(v -> {
            // This is read before the loop clears it, so tapping the chosen option again deselects
            // it. For example, with option 2 chosen, tapping option 2 gives all false and then
            // !true, so nothing is chosen; tapping option 3 leaves only option 3 chosen.
            boolean selected = values.getIsselected();
            for (CurriculumQuestionOptionDatum item : list) {
                item.setIsselected(false);
            }
            values.setIsselected(!selected);
            // Every row is redrawn, because clearing the flags can change rows other than the
            // tapped one.
            notifyDataSetChanged();
        });


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        QuizAnswerRecyclerBinding binding;

        public ViewHolder(View itemView) {
            super(itemView);
            binding = QuizAnswerRecyclerBinding.bind(itemView);
        }
    }
}
