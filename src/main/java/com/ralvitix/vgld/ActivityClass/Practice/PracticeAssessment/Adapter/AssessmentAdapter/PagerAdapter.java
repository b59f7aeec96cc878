/*
 * Binds one assessment question per page for the ViewPager2 in PracticeAssessmentActivity. Each
 * bind first resets the recycled page and then branches on the question type: fill-in-the-blank
 * questions get script-enabled markup with input fields, subjective questions get a text box,
 * no-answer questions show only the question, and any other type gets an AnswerRecycler option
 * list. Every branch writes answers into the question's Option objects, which are the same objects
 * the activity serialises when Next is pressed.
 */
package com.ralvitix.vgld.ActivityClass.Practice.PracticeAssessment.Adapter.AssessmentAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvitix.vgld.ActivityClass.CourseVideo.Utils;
import com.ralvitix.vgld.Model.Activity.AssessmentModel.Practice.PracticeAssessment.GetPracticeAssessmentModel;
import com.ralvitix.vgld.Model.Activity.AssessmentModel.Practice.PracticeAssessment.Option;
import com.ralvitix.vgld.R;
import com.ralvitix.vgld.Utilities.Key;
import com.ralvitix.vgld.databinding.QuizViewpagerBinding;

import java.util.List;
import java.util.Locale;

public class PagerAdapter extends RecyclerView.Adapter<PagerAdapter.ViewHolder> {
    private final Context context;
    /**
     * These are the same question objects the activity holds, so answer edits made here are
     * visible there.
     */
    List<GetPracticeAssessmentModel> quizModelList;
    boolean isGuide;

    public PagerAdapter(Context context, List<GetPracticeAssessmentModel> quizModelList, boolean isGuide) {
        this.context = context;
        this.quizModelList = quizModelList;
        this.isGuide = isGuide;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.quiz_viewpager, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility", "AddJavascriptInterface"})
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GetPracticeAssessmentModel quizModel = quizModelList.get(position);
        // Labels are one-based: position 0 shows "Q1".
        holder.binding.questionField.setText(String.format(Locale.getDefault(), "Q%d", position + 1));
        String questionText = quizModel.getQuestiontext();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        holder.binding.recycler.setLayoutManager(linearLayoutManager);

        List<Option> optionVMList = quizModel.getOptions();
        // Holders are reused across question types, so every view a branch may show is hidden and
        // reset first. The old watcher must be removed before any setText below; otherwise
        // restoring this question's text would write it into the previous question's option.
        holder.binding.subjectiveLayout.setVisibility(View.GONE);
        holder.binding.multiSubjectiveTextView.removeTextChangedListener(holder.watcher);
        holder.binding.recycler.setVisibility(View.GONE);
        holder.binding.recycler.setAdapter(null);

        // The raw question is loaded for every type; the fill-in-the-blank branch loads it again
        // after substituting its markers.
        Utils.loadData(holder.binding.questionWebView, questionText);

        if (quizModel.getType().equalsIgnoreCase(Key.fillInBlank)) {
            WebSettings settings = holder.binding.questionWebView.getSettings();
            settings.setUseWideViewPort(false);
            settings.setLoadWithOverviewMode(true);
            settings.setJavaScriptEnabled(true);
            holder.binding.questionWebView.setVerticalScrollBarEnabled(false);
            holder.binding.questionWebView.setHorizontalScrollBarEnabled(false);

            // Receives the typed blank answers from the page's script
            Object fillInTheBlank = new Object() {
                @JavascriptInterface
                public void performClick(String editTextId, String userAnswer) {
                    // The id arrives as a string, and parseInt throws NumberFormatException if it
                    // is not numeric. Every option with a matching id is updated. A blank or
                    // whitespace-only answer is stored as "" and marks the option as not selected.
                    int intId = Integer.parseInt(editTextId);
                    for (Option optionVM : optionVMList) {
                        if (optionVM.getId() == intId) {
                            optionVM.setAnswertext(userAnswer.trim());
                            optionVM.setIsselected(!userAnswer.trim().isEmpty());
                        }
                    }
                }
            };

            // Script on the page reaches performClick under the name "blank".
            holder.binding.questionWebView.addJavascriptInterface(fillInTheBlank, "blank");

            String modifiedQuestionText = quizModel.getQuestiontext();

            // Each pass replaces the leftmost remaining {BLANK} marker, so the i-th option fills
            // the i-th blank. For "x {BLANK} y {BLANK}" with option ids 7 then 9, the first marker
            // becomes the field for id 7 and the second the field for id 9. Surplus options change
            // nothing, and surplus markers stay as literal text.
            for (int i = 0; i < optionVMList.size(); i++) {
                modifiedQuestionText = modifiedQuestionText.replaceFirst("\\{BLANK\\}", Utils.getFormatString(optionVMList.get(i).getId(), Utils.getTypeOfText(optionVMList.get(i).getDatatype()), optionVMList.get(i).getMaxlength()));
            }

            Utils.loadData(holder.binding.questionWebView, modifiedQuestionText);
        } else if (quizModel.getType().equalsIgnoreCase(Key.subjective)) {
            holder.binding.recycler.setAdapter(null);
            holder.binding.subjectiveLayout.setVisibility(View.VISIBLE);
            // A subjective question keeps its answer in the first option only, so the list must
            // hold at least one option; an empty list makes get(0) throw.
            Object given = optionVMList.get(0).getAnswertext();
            // The saved text is restored before the new watcher is attached, so restoring it does
            // not count as an edit.
            holder.binding.multiSubjectiveTextView.setText(given == null ? "" : given.toString());
            holder.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each edit stores the trimmed text and marks the option selected only when
                    // that text is non-empty.
                    String answer = holder.binding.multiSubjectiveTextView.getText().toString();
                    optionVMList.get(0).setAnswertext(answer.trim());
                    optionVMList.get(0).setIsselected(!answer.trim().isEmpty());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            holder.binding.multiSubjectiveTextView.addTextChangedListener(holder.watcher);
        } else if (quizModel.getType().equalsIgnoreCase(Key.noanswer)) {
            holder.binding.recycler.setAdapter(null);
        } else {
            // A new AnswerRecycler is built on every bind, so its reveal mode does not carry over
            // a rebind, while selections persist in the Option objects.
            AnswerRecycler answerRecycler = new AnswerRecycler(optionVMList, context, position, isGuide);
            holder.binding.recycler.setAdapter(answerRecycler);
            holder.binding.recycler.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return quizModelList.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        QuizViewpagerBinding binding;
        /**
         * Kept on the holder so the next bind can detach it before reusing the text box.
         */
        TextWatcher watcher;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = QuizViewpagerBinding.bind(itemView);
        }
    }
}
