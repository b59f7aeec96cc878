/*
 * Shows one question's answer options as a single-choice list, with each row's text loaded into a
 * web view and a button that selects the row. The rows read and write the isselected flag on the
 * Option objects of the list they are given, and PracticeAssessmentActivity later reads those same
 * objects to build what it posts. A click clears every option, toggles the clicked one and rebinds
 * all rows. In guide mode the first click switches the adapter into answer-reveal mode, which
 * disables further clicks and colours the rows by correctness.
 */
package com.ralvitix.vgld.ActivityClass.Practice.PracticeAssessment.Adapter.AssessmentAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvitix.vgld.ActivityClass.CourseVideo.Utils;
import com.ralvitix.vgld.Model.Activity.AssessmentModel.Practice.PracticeAssessment.Option;
import com.ralvitix.vgld.R;
import com.ralvitix.vgld.databinding.QuizAnswerRecyclerBinding;

import java.util.List;

public class AnswerRecycler extends RecyclerView.Adapter<AnswerRecycler.ViewHolder> {
    List<Option> list;
    final Context context;
    int pagerPosition;
    /**
     * isShowAnswer starts false and is set true only by a click while isGuide is on; nothing in
     * this class sets it back, so reveal mode lasts for the life of this adapter instance.
     */
    boolean isGuide, isShowAnswer = false;

    public AnswerRecycler(List<Option> optionVMList, Context context, int pagerPosition, boolean isGuide) {
        this.list = optionVMList;
        this.context = context;
        this.pagerPosition = pagerPosition;
        this.isGuide = isGuide;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.quiz_answer_recycler, null, false);
        return new ViewHolder(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Option option = list.get(position);
        String _data = option.getText();
        Utils.loadData(holder.binding.webView, _data);
        // Returning true consumes every touch on the web view, so it neither scrolls nor takes
        // taps meant for the row's button.
        holder.binding.webView.setOnTouchListener((v, event) -> true);

        // This is the plain selected or unselected look; the reveal block further down may
        // override it on the same bind.
        if(option.getIsselected()){
            holder.binding.mainLayout.setBackgroundResource(R.drawable.blue_stroke_bg);
        }else{
            holder.binding.mainLayout.setBackgroundResource(R.drawable.default_stroke_bg);
        }
        holder.binding.button.setOnClickListener(view -> {
            // Once answers are revealed, tapping the already chosen option does nothing, so the
            // answer cannot be cleared.
            if (option.getIsselected() && isShowAnswer) {
                return;
            }
            // The old state is captured before the clearing loop so that tapping a selected row
            // deselects it. With A selected, tapping A clears both and sets A to false, leaving
            // nothing chosen; tapping B clears A and sets B to true.
            boolean isCurrentlySelected = option.getIsselected();
            for (Option item : list) {
                item.setIsselected(false);
            }
            option.setIsselected(!isCurrentlySelected);
            if (isGuide) {
                isShowAnswer = true;
            }
            // A full rebind is needed because the loop changed rows other than the one tapped.
            notifyDataSetChanged();
        });
        // In reveal mode the click handler is replaced with an empty one. Colours: chosen and
        // correct is green, chosen and wrong is red, an unchosen correct option is also green so
        // the right answer shows, and anything else is default.
        if (isShowAnswer) {
            holder.binding.button.setOnClickListener(view -> {
            });
            if (option.getIsselected() && option.getIscorrect()) {
                holder.binding.mainLayout.setBackgroundResource(R.drawable.green_stroke_bg);
            } else if (option.getIsselected() && !option.getIscorrect()) {
                holder.binding.mainLayout.setBackgroundResource(R.drawable.red_stroke_bg);
            } else if (!option.getIsselected() && option.getIscorrect() ){
                holder.binding.mainLayout.setBackgroundResource(R.drawable.green_stroke_bg);
            }
            else{
                holder.binding.mainLayout.setBackgroundResource(R.drawable.default_stroke_bg);
            }

        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        QuizAnswerRecyclerBinding binding;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = QuizAnswerRecyclerBinding.bind(itemView);
        }
    }
}
