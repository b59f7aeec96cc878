/*
 * Renders a grid of numbered question chips for reviewing a practice assessment. Each chip is
 * coloured by where it falls relative to currentPosition and, for earlier questions, by whether
 * any of its options is selected. onBindViewHolder picks the colour case and passes three colour
 * resources to setColor, which builds a separate background for that item. Tapping a chip returns
 * its index to the launching activity as a result and closes the screen.
 */
package com.ralvitix.vgld.ActivityClass.Practice.PracticeAssessment.Adapter.ReviewAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvitix.vgld.Model.Activity.AssessmentModel.Practice.PracticeAssessment.GetPracticeAssessmentModel;
import com.ralvitix.vgld.Model.Activity.AssessmentModel.Practice.PracticeAssessment.Option;
import com.ralvitix.vgld.R;
import com.ralvitix.vgld.databinding.QuestionNumberRecyclerBinding;

import java.util.List;
import java.util.Locale;

public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.ViewHolder> {
    List<GetPracticeAssessmentModel> receivedList;
    /**
     * Index of the question the user is on, compared with each item's adapter position to choose
     * its colour case.
     */
    int currentPosition;
    Context context;
    int total;
    Activity activity;

    public QuestionAdapter(Context context, List<GetPracticeAssessmentModel> dataList, int currentPosition, int total,
                           Activity activity) {
        this.receivedList = dataList;
        this.context = context;
        this.currentPosition = currentPosition;
        this.total = total;
        this.activity = activity;
    }

    @NonNull @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null root, the layout params declared on the item's root in XML are not applied
        // when inflating.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.question_number_recycler, null, false);
        return new ViewHolder(view);
    }

    @Override public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GetPracticeAssessmentModel practiceAssessment = receivedList.get(position);
        List<Option> optionList = practiceAssessment.getOptions();
        // Labels are one-based, so position 0 shows "Q1".
        holder.binding.questionNumber.setText(String.format(Locale.getDefault(), "Q%d", position + 1));

        // Scenario 1: Question before current position: green if an option was selected, red otherwise
        // Scenario 2: Currently at particular position means changing color to orange
        // Scenario 3: Questions after current position keep the default colors.
        if (position < currentPosition) {
            boolean hasSelected = false;

            for (int i = 0; i < optionList.size(); i++) {
                Option option = optionList.get(i);
                if (option.getIsselected()) {
                    hasSelected = true;
                }
            }

            // Example: with currentPosition 3, item 1 with any selected option gets a green border
            // and text on light green, while item 1 with nothing selected gets red on light red.
            if (hasSelected) {
                setColor(R.color.green, R.color.green, R.color.light_green, holder);
            } else {
                setColor(R.color.red, R.color.red, R.color.light_red, holder);
            }
        } else if (position == currentPosition) {
            // The current question reverses the scheme, with an orange border, light orange fill
            // and white text.
            setColor(R.color.orange, R.color.white, R.color.light_orange, holder);
        } else {
            // Later questions keep the neutral look of a grey border, black text and white fill.
            setColor(R.color.background_grey, R.color.black, R.color.white, holder);
        }

        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("position", position);
            // The "position" extra carries the tapped index, and the result is set before
            // onBackPressed closes the activity so the caller receives it.
            activity.setResult(Activity.RESULT_OK, intent);
            activity.onBackPressed();
        });
    }

    /**
     * The arguments are colour resource ids in the order border, text, fill, and they are resolved
     * through the adapter's context.
     */
    public void setColor(int stroke, int text, int color,
                         @NonNull ViewHolder holder) {
        GradientDrawable gradientDrawable = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.selected_layout);
        if (gradientDrawable != null) {
            // Mutate so each item gets its own colors instead of sharing the resource state
            gradientDrawable = (GradientDrawable) gradientDrawable.mutate();
            // setStroke takes its width in pixels, so the border is 2 px whatever the screen
            // density.
            gradientDrawable.setStroke(2, ContextCompat.getColor(context, stroke));
            gradientDrawable.setColor(ContextCompat.getColor(context, color));
        }

        holder.binding.questionNumber.setTextColor(ContextCompat.getColor(context, text));
        // If the drawable could not be loaded, null is passed here and the card is left with no
        // background.
        holder.binding.card.setBackground(gradientDrawable);
    }

    @Override public int getItemCount() {
        return receivedList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        QuestionNumberRecyclerBinding binding;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The binding wraps the view already inflated in onCreateViewHolder and gives typed
            // access to questionNumber and card.
            binding = QuestionNumberRecyclerBinding.bind(itemView);
        }
    }
}
