/*
 * Builds one page per quiz question, with a "Q<n>" label, the question HTML, and an answer area
 * picked by the question's type. Fill-in-blank questions get input fields spliced into the HTML,
 * plus a JavaScript bridge that writes typed values back. Subjective questions use a text box tied
 * by a TextWatcher to the first option. No-answer questions show no answer area. Any other type
 * gets a nested AnswerRecycler. Answers are stored on the CurriculumQuestionOptionDatum objects
 * (answertext and isselected) and not in the adapter, so they outlast reused pages.
 */
package com.ralvitix.vgld.ActivityClass.Assessment.Assessment.Adapter.AssessmentAdapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvitix.vgld.ActivityClass.CourseVideo.Utils;
import com.ralvitix.vgld.Model.Activity.AssessmentModel.Assessment.CurriculumQuestionOptionDatum;
import com.ralvitix.vgld.Model.Activity.AssessmentModel.Assessment.QuizModel;
import com.ralvitix.vgld.R;
import com.ralvitix.vgld.Utilities.Key;
import com.ralvitix.vgld.databinding.QuizViewpagerBinding;

import java.util.List;
import java.util.Locale;

public class AssessmentPagerAdapter extends RecyclerView.Adapter<AssessmentPagerAdapter.ViewHolder> {

    List<QuizModel> quizModelList;
    private final Context context;

    public AssessmentPagerAdapter(Context context, List<QuizModel> quizModelList) {
        this.context = context;
        this.quizModelList = quizModelList;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.quiz_viewpager, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int pos) {

        QuizModel model = quizModelList.get(pos);
        // Numbers start at one: position 0 shows Q1.
        holder.binding.questionField.setText(String.format(Locale.getDefault(), "Q%d", pos + 1));
        holder.binding.questionField.setText(String.format(Locale.getDefault(), "Q%d", pos + 1));
        String question = model.getQuestiontext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        holder.binding.recycler.setLayoutManager(layoutManager);
        List<CurriculumQuestionOptionDatum> options = model.getCurriculumQuestionOptionData();


        // Every type-specific view is reset first, because a reused holder may still carry the
        // previous question's text box, watcher or option list. Removing the old watcher stops it
        // from writing into another question's options when setText runs below.
        holder.binding.subjectiveLayout.setVisibility(View.GONE);
        holder.binding.multiSubjectiveTextView.removeTextChangedListener(holder.watcher);
        holder.binding.recycler.setVisibility(View.GONE);
        holder.binding.recycler.setAdapter(null);

        // The raw question is loaded first; for fill-in-blank it is loaded again below with the
        // inputs in place.
        Utils.loadData(holder.binding.questionWebView, question);

        // getType() must not be null; the type match ignores case.
        if (model.getType().equalsIgnoreCase(Key.fillInBlank)) {
            WebSettings webSettings = holder.binding.questionWebView.getSettings();
            webSettings.setUseWideViewPort(false);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setJavaScriptEnabled(true);
            holder.binding.questionWebView.setVerticalScrollBarEnabled(false);
            holder.binding.questionWebView.setHorizontalScrollBarEnabled(false);

            // Add JavaScript interface
            holder.binding.questionWebView.addJavascriptInterface(new Object() {
                @JavascriptInterface
                public void performClick(String id, String text) {
                    int listId = Integer.parseInt(id);
                    for (CurriculumQuestionOptionDatum datum : options) {
                        if (datum.getId() == listId) {
                            datum.setAnswertext(text.trim());  // Set answer text to trimmed input
                            datum.setIsselected(!text.trim().isEmpty());  // Mark as selected if text is not empty
                        }
                    }
                }
            }, "blank");

            String finalQuestion = model.getQuestiontext();

            // Each pass replaces only the first {BLANK} left, so the i-th placeholder pairs with
            // the i-th option. With option ids 7 and 9, the first blank gets the input for 7 and
            // the second the input for 9. Extra placeholders stay as plain text, and extra options
            // find nothing to replace.
            for (int i = 0; i < options.size(); i++) {
                finalQuestion = finalQuestion.replaceFirst("\\{BLANK\\}", Utils.getFormatString(options.get(i).getId(), Utils.getTypeOfText(options.get(i).getDatatype()), options.get(i).getMaxlength()));
            }

            // Load final question with inputs
            Utils.loadData(holder.binding.questionWebView, finalQuestion);

        } else if (model.getType().equalsIgnoreCase(Key.subjective)) {
            holder.binding.recycler.setAdapter(null);
            holder.binding.subjectiveLayout.setVisibility(View.VISIBLE);
            // Subjective answers live on the first option, so options must hold at least one item;
            // a null answer shows as empty text.
            Object given = options.get(0).getAnswertext();
            // The saved text is set before the new watcher is added, so restoring it does not
            // trigger a write back.
            holder.binding.multiSubjectiveTextView.setText(given == null ? "" : given.toString());
            // The watcher is kept on the holder so the next bind of this holder can remove it.
            holder.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }


                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The whole box is read and trimmed. For example, "  hi " stores "hi" and
                    // marks the option selected, while text of only spaces stores "" and clears
                    // the selection.
                    String value = holder.binding.multiSubjectiveTextView.getText().toString();
                    options.get(0).setAnswertext(value.trim());
                    options.get(0).setIsselected(!value.trim().isEmpty());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            holder.binding.multiSubjectiveTextView.addTextChangedListener(holder.watcher);
        } else if (model.getType().equalsIgnoreCase(Key.noanswer)) {
            holder.binding.recycler.setAdapter(null);
        } else {
            AnswerRecycler recyclerAdapter = new AnswerRecycler(options, context, pos);

            holder.binding.recycler.setAdapter(recyclerAdapter);
            holder.binding.recycler.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public int getItemCount() {
        return quizModelList.size();
    }

    /**
     * watcher holds the listener added on the last subjective bind, so it can be detached before
     * the holder is reused.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        QuizViewpagerBinding binding;
        TextWatcher watcher;

        public ViewHolder(View itemView) {
            super(itemView);
            binding = QuizViewpagerBinding.bind(itemView);
        }
    }
}
