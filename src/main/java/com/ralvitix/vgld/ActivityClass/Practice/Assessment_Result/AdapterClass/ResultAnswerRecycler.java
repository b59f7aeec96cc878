/*
 * Shows one question's answer options as rows, each rendering HTML in a web view with a border
 * that reflects the result. The outer result adapter creates one of these per question card and
 * passes the subjective flag. That flag decides whether a row shows the option text or the
 * learner's own answer with a prefix, and in subjective mode it also forces the neutral border.
 */
package com.ralvitix.vgld.ActivityClass.Practice.Assessment_Result.AdapterClass;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvitix.vgld.ActivityClass.CourseVideo.Utils;
import com.ralvitix.vgld.Model.Activity.AssessmentModel.AssessmentResult.Option;
import com.ralvitix.vgld.R;
import com.ralvitix.vgld.databinding.QuizAnswerRecyclerBinding;

import java.util.List;

public class ResultAnswerRecycler extends RecyclerView.Adapter<ResultAnswerRecycler.ViewHolder> {

    List<Option> optionList;
    final Context context;
    boolean isSubjective;


    public ResultAnswerRecycler(List<Option> optionList, Context context, boolean isSubjective) {
        this.optionList = optionList;
        this.context = context;
        this.isSubjective = isSubjective;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.quiz_answer_recycler, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {


        String value;
        if (!isSubjective)
            value = optionList.get(position).getText();
        else
            value = "Your Answer: " + optionList.get(position).getAnswertext();
        Utils.loadData(holder.binding.webView, value);
        // Returning true consumes every touch, so the embedded web view never scrolls or reacts
        // inside the row and gestures stay with the surrounding list.
        holder.binding.webView.setOnTouchListener((v, event) -> true);


        // Correct is checked before selected, so a chosen correct option stays green and only a
        // chosen wrong option turns red. Options that are neither get the default border.
        if (optionList.get(position).getIscorrect()) {
            holder.binding.mainLayout.setBackgroundResource(R.drawable.green_stroke_bg);
        } else if (optionList.get(position).getIsselected()) {
            holder.binding.mainLayout.setBackgroundResource(R.drawable.red_stroke_bg);
        } else {
            holder.binding.mainLayout.setBackgroundResource(R.drawable.default_stroke_bg);
        }

        // This runs after the colour choice and overrides it, so subjective answers always get the
        // default border whatever their correct or selected flags say.
        if (isSubjective)
            holder.binding.mainLayout.setBackgroundResource(R.drawable.default_stroke_bg);

    }

    @Override
    public int getItemCount() {
        return optionList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        QuizAnswerRecyclerBinding binding;

        public ViewHolder(View itemView) {
            super(itemView);
            binding = QuizAnswerRecyclerBinding.bind(itemView);
        }

    }


}
