/*
 * Draws the numbered question tiles for the review screen, coloured by where each question sits
 * relative to currentPosition. Earlier questions are green if any option is selected and red if
 * none is. The current question is orange, and later ones are grey. Tapping a tile returns its
 * position to the calling activity in a RESULT_OK intent and then calls onBackPressed. The tile
 * count comes from total, not from the list size.
 */
package com.ralvitix.vgld.ActivityClass.Assessment.Assessment.Adapter.ReviewAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvitix.vgld.Model.Activity.AssessmentModel.Assessment.CurriculumQuestionOptionDatum;
import com.ralvitix.vgld.Model.Activity.AssessmentModel.Assessment.QuizModel;
import com.ralvitix.vgld.R;
import com.ralvitix.vgld.databinding.QuestionNumberRecyclerBinding;

import java.util.List;

public class QuestionNumberAdapter extends RecyclerView.Adapter<QuestionNumberAdapter.ViewHolder> {

    List<QuizModel> receivedList;
    Context context;
    int currentPosition;
    /**
     * total sets how many tiles are drawn, and each bind reads receivedList at its position, so
     * total must not exceed the list size.
     */
    int total;

    Activity activity;

    public QuestionNumberAdapter(Context context, List<QuizModel> questionObjArrayList, int currentPosition, int total, Activity activity) {
        this.receivedList = questionObjArrayList;
        this.context = context;
        this.currentPosition = currentPosition;
        this.total = total;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.question_number_recycler, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        QuizModel question = receivedList.get(position);
        List<CurriculumQuestionOptionDatum> options = question.getCurriculumQuestionOptionData();

        holder.binding.questionNumber.setText(("Q" + (position + 1)));

        boolean selected = false;

        // Only questions before the current one are judged. With currentPosition 3, positions 0 to
        // 2 (Q1 to Q3) are green or red, Q4 is orange, and Q5 onward are grey.
        if (position < currentPosition) {
            // Any one selected option counts as answered. For fill-in-blank and subjective
            // questions, the pager sets isselected when the entered text is not empty.
            for (int i = 0; i < options.size(); i++) {
                if (options.get(i).getIsselected()) {
                    selected = true;
                }
            }
            if (selected) {
                setColor(R.color.green, R.color.green, R.color.light_green, holder);
            } else {
                setColor(R.color.red, R.color.red, R.color.light_red, holder);
            }
        } else if (position == currentPosition) {
            setColor(R.color.orange, R.color.white, R.color.light_orange, holder);
        } else {
            setColor(R.color.background_grey, R.color.black, R.color.white, holder);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent resultIntent = new Intent();
                // The tapped position is returned under the key "position". The result is set
                // before onBackPressed, so it is already in place when the screen closes.
                resultIntent.putExtra("position",position);
                activity.setResult(Activity.RESULT_OK,resultIntent);
                activity.onBackPressed();
            }
        });
    }

    public void setColor(int color, int textColor, int light_color, ViewHolder holder) {
        // mutate() gives this tile its own drawable state, so changing stroke and fill here does
        // not recolour other tiles that share the resource. The cast expects selected_layout to
        // inflate as a GradientDrawable.
        GradientDrawable background = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.selected_layout).mutate();
        // The stroke is 2 pixels wide in the outline colour; the fill uses the lighter shade.
        background.setStroke(2, ContextCompat.getColor(context, color));
        background.setColor(ContextCompat.getColor(context, light_color));
        holder.binding.questionNumber.setTextColor(ContextCompat.getColor(context, textColor));
        holder.binding.card.setBackground(background);
    }

    @Override
    public int getItemCount() {
        return total;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        QuestionNumberRecyclerBinding binding;

        public ViewHolder(View itemView) {
            super(itemView);
            binding = QuestionNumberRecyclerBinding.bind(itemView);
        }
    }
}
