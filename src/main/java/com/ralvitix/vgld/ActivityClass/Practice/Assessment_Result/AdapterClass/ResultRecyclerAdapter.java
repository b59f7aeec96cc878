/*
 * Binds each question of an assessment result into a card with the question text, an optional
 * solution, a nested list of options and a popup menu of AI actions. For fill-in-blank questions,
 * initData splices the learner's and the correct answers into the question HTML before loading it.
 * A menu action builds a request from responseId, the question id and an action code. While it
 * runs, visibleAIProgress shows a spinner; setAIText then fills the card's AI panel with the reply
 * or an error message. The thumbs buttons post liked or disliked feedback together with whatever
 * AI text the panel holds at that moment.
 */
package com.ralvitix.vgld.ActivityClass.Practice.Assessment_Result.AdapterClass;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.ralvitix.vgld.ActivityClass.CourseVideo.Utils;
import com.ralvitix.vgld.ActivityClass.networking.ApiRequest;
import com.ralvitix.vgld.ActivityClass.networking.StringApiResponseListener;
import com.ralvitix.vgld.Model.Activity.AssessmentModel.AssessmentResult.Option;
import com.ralvitix.vgld.Model.Activity.AssessmentModel.AssessmentResult.Question;
import com.ralvitix.vgld.R;
import com.ralvitix.vgld.Utilities.ApiDataUrl;
import com.ralvitix.vgld.Utilities.AppController;
import com.ralvitix.vgld.Utilities.CustomToastHelper;
import com.ralvitix.vgld.Utilities.Key;
import com.ralvitix.vgld.Utilities.ProgressDialogClass;
import com.ralvitix.vgld.databinding.AssessmentQuestionRecyclerBinding;

import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResultRecyclerAdapter extends RecyclerView.Adapter<ResultRecyclerAdapter.ViewHolder> {
    Context context;
    List<Question> questionList;
    ProgressDialogClass progressDialogClass;
    /**
     * Assessment response id; it goes into the URL of every AI action and into the body of
     * feedback posts.
     */
    int responseId;

    public ResultRecyclerAdapter(Context context, List<Question> questionList, int responseId, ProgressDialogClass progressDialogClass) {
        this.context = context;
        this.questionList = questionList;
        this.responseId = responseId;
        this.progressDialogClass = progressDialogClass;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AssessmentQuestionRecyclerBinding binding = AssessmentQuestionRecyclerBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ViewHolder(binding);
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Question question = questionList.get(position);

        // Position is zero-based, so the first card reads "Question 1".
        holder.binding.questionField.setText(String.format(Locale.getDefault(), "Question %d", position + 1));


        String solution = question.getSolution();
        boolean isFillInBlank = question.getType().equalsIgnoreCase(Key.fillInBlank);
        boolean isSubjective = question.getType().equalsIgnoreCase(Key.subjective);
        boolean isNoAnswer = question.getType().equalsIgnoreCase(Key.noanswer);

        initData(question, holder.binding.questionWebView, isFillInBlank);

        // The label and the card are both hidden when the solution is null or empty, so a recycled
        // holder does not keep a previous question's solution.
        if (solution != null && !solution.isEmpty()) {
            holder.binding.solutionField.setVisibility(View.VISIBLE);
            holder.binding.card.setVisibility(View.VISIBLE);
            Utils.loadData(holder.binding.solutionWebView, solution);
        } else {
            holder.binding.solutionField.setVisibility(View.GONE);
            holder.binding.card.setVisibility(View.GONE);
        }

        if (isFillInBlank || isSubjective)
            holder.binding.solutionField.setText(context.getString(R.string.suggested_answer));
        else
            holder.binding.solutionField.setText(context.getString(R.string.solution));


        // Fill-in-blank answers already appear inline in the question text, and no-answer
        // questions have no option list. The adapter is cleared so a recycled holder does not keep
        // showing the previous question's options.
        if (isFillInBlank || isNoAnswer)
        {
            holder.binding.recycler.setVisibility(View.GONE);
            holder.binding.recycler.setAdapter(null);
        }
        else {
            List<Option> optionList = question.getOptions();
            // A new option adapter is built on every bind; the subjective flag makes its rows show
            // the learner's answer text.
            ResultAnswerRecycler answerRecycler = new ResultAnswerRecycler(optionList, context, isSubjective);
            holder.binding.recycler.setLayoutManager(new LinearLayoutManager(context));
            holder.binding.recycler.setAdapter(answerRecycler);
            holder.binding.recycler.setVisibility(View.VISIBLE);
        }

        // The feedback sends the text currently in aiSolTextView, so it rates whichever AI reply
        // is on screen when tapped.
        holder.binding.thumbsDown.setOnClickListener(v -> {
            animateIcon(holder.binding.thumbsDown);
            callAIFeedback(holder, false, question.getId());
        });


        holder.binding.thumbsUp.setOnClickListener(v -> {
            animateIcon(holder.binding.thumbsUp);
            callAIFeedback(holder, true, question.getId());
        });


        // The menu is rebuilt on each bind, so its items match this question's state. For example,
        // an attempted, wrong "mcq" question whose review flag is not "O" gets View Solution,
        // Generate Similar, Evaluate Answer and Explain Question. Every question gets Explain
        // Question.
        PopupMenu popupMenu = new PopupMenu(context, holder.binding.dropdownMenu);
        if (!question.getIscorrect() && question.getIsattempted() && question.getType().equals("mcq"))
            popupMenu.getMenu().add("View Solution");

        if ((question.getIsattempted()) && (question.getType().equals("subjective") || question.getIsreviewrequired().equals("O")))
            popupMenu.getMenu().add("Evaluate");
        if (question.getIsattempted()) {
            popupMenu.getMenu().add("Generate Similar");
            popupMenu.getMenu().add("Evaluate Answer");
        }
        popupMenu.getMenu().add("Explain Question");

        // Each menu title maps to the action code sent to the server. The chosen item is hidden,
        // so it is offered once until the card is bound again and the menu rebuilt.
        popupMenu.setOnMenuItemClickListener(item -> {
            if (item.getTitle() != null) {
                item.setVisible(false);

                if (item.getTitle().equals("Evaluate")) {
                    callApiSolution(holder, question.getId(), "EvalArticle");
                } else if (item.getTitle().equals("Generate Similar")) {
                    callApiSolution(holder, question.getId(), "GenSimilar");
                } else if (item.getTitle().equals("Evaluate Answer")) {
                    callApiSolution(holder, question.getId(), "EvalAnswer");
                } else if (item.getTitle().equals("Explain Question")) {
                    callApiSolution(holder, question.getId(), "Explain");
                } else if (item.getTitle().equals("View Solution")) {
                    callApiSolution(holder, question.getId(), "GetSol");
                }
            }

            return false;
        });

        // The AI panel is reset on every bind because the holder may come from another question
        // that was showing a reply.
        holder.binding.aiSolutionLayout.setVisibility(View.GONE);
        holder.binding.aiSolTextView.setText("");
        holder.binding.dropdownMenu.setVisibility(View.VISIBLE);
        holder.binding.dropdownMenu.setOnClickListener(v -> {
            animateIcon(holder.binding.dropIc);
            animateIcon(holder.binding.editIc);
            popupMenu.show();
        });


    }


    /**
     * Turns off wide viewport and scrollbars so the question fits the card width. For
     * fill-in-blank questions, option i fills the i-th remaining blank, because each replaceFirst
     * consumes the leftmost marker.
     */
    private void initData(Question question, WebView webView, boolean isFillInBlank) {
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        int size = question.getOptions().size();
        // Occurrences of the upper-cased Key.subString are turned back into Key.subString, so the
        // blank checks below see one spelling.
        String value = question.getQuestiontext().replace(Key.subString.toUpperCase(), Key.subString);
        if (isFillInBlank) {
            for (int i = 0; i < size; i++) {
                String correctAnswer = getCorrectAnswer(question, i);
                String yourAnswer = getAnswerText(question, i);
                boolean isCorrect = isCorrect(question, i);
                boolean isAttempted = question.getIsattempted();
                // With review flag "O", correctness is not shown. Only the learner's answer is put
                // in blue, or the blank is removed when they left it empty.
                if (question.getIsreviewrequired().equalsIgnoreCase("O")) {
                    if (value.indexOf(Key.subString) != -1) {
                        if (yourAnswer != null && !yourAnswer.isEmpty()) {
                            // quoteReplacement makes replaceFirst treat "$" and "\" in the answer
                            // as literal text. Without it, an answer like "$5" would be read as a
                            // group reference.
                            value = value.replaceFirst("\\{Blank\\}", Matcher.quoteReplacement(
                                    "<font style=\"color: #409CF0;\"> " +
                                            "<b>Your Answer: " + yourAnswer + "</b> " +
                                            "</font>"
                            ));
                        } else {
                            value = value.replaceFirst("\\{Blank\\}", "");
                        }
                    }
                } else {
                    // A correct answer appears in green. A wrong, non-empty attempt appears struck
                    // out in red, followed by the correct answer in green. Otherwise the correct
                    // answer is shown in blue. If the markers run out before the options do,
                    // replaceFirst leaves the text unchanged.
                    if (isCorrect) {
                        value = value.replaceFirst("\\{Blank\\}", Matcher.quoteReplacement(
                                "<font color='green'> " +
                                        "<b>" + correctAnswer + "</b> " +
                                        "</font>"
                        ));
                    } else {
                        if (isAttempted && !yourAnswer.isEmpty()) {
                            value = value.replaceFirst("\\{Blank\\}", Matcher.quoteReplacement(
                                    "<span > " +
                                            "<font color='red'> <b> <s>" + yourAnswer.trim() + "</s> </b> </font> " +
                                            "</span> " +

                                            "<span> " +
                                            "<font color='green'> <b>  " + "&nbsp;" + correctAnswer.trim() + "&nbsp; </b> </font> " +
                                            "</span>"
                            ));
                        } else {
                            value = value.replaceFirst("\\{Blank\\}", Matcher.quoteReplacement(
                                    "<font style=\"color: #409CF0;\"> " +
                                            "<b>" + correctAnswer + "</b> " +
                                            "</font>"
                            ));
                        }

                    }
                }
            }
            Utils.loadData(webView, value);
        } else {
            // Other question types load the raw question text with no blank substitution.
            Utils.loadData(webView, question.getQuestiontext());
        }

    }


    /**
     * Fills the URL template with responseId, the question id and the action code, such as
     * "GetSol" or "Explain". The spinner is shown before the request starts, so the panel is
     * already visible when the reply arrives.
     */
    void callApiSolution(ViewHolder holder, int id, String type) {
        String url = String.format(ApiDataUrl.GET_GEM_SOLUTION, responseId, id, type);
        visibleAIProgress(holder);

        ApiRequest.createStringRequest(1, url, null, new StringApiResponseListener() {
            @Override
            public void onSuccessResponse(String data) {
                Log.d("TAG", "callApiSolution: " + data);
                try {

                    // The reply must be JSON with a "Data" field. A literal "null" string, a JSON
                    // parse error and a network error all lead to the same error message, with the
                    // feedback row hidden.
                    JSONObject object = new JSONObject(data);
                    if (!object.getString("Data").equals("null"))
                        setAIText(object.getString("Data"), holder, false);
                    else {
                        setErrorResponse(holder);
                    }
                } catch (Exception e) {
                    Log.wtf("TAG", "onSuccessResponse: ", e);
                    setErrorResponse(holder);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                setErrorResponse(holder);
            }
        });
    }


    /**
     * Builds the feedback body from the question, the response id, a fixed assessment type, the
     * current AI text and liked or disliked. If a put fails it is only logged, and the request
     * still goes out with the fields added so far.
     */
    void callAIFeedback(ViewHolder holder, boolean action, int questionId) {
        JSONObject params = new JSONObject();
        try {
            params.put("questionid", questionId);
            params.put("assessmentresponseid", responseId);
            params.put("assessmenttype", "CAA");
            params.put("airesponse", holder.binding.aiSolTextView.getText());
            params.put("feedback", action ? "liked" : "disliked");
            Log.d("TAG", "callAIFeedback: " + params);
        } catch (Exception e) {
            Log.e("TAG", "callAIFeedback: ", e);
        }
        ApiRequest.createObjectRequest(1, ApiDataUrl.GET_AI_FEEDBACK, params, data -> {
            Log.d("TAG", "callApiSolution: " + data);
            try {

                // The toast appears only when ResponseCode is 100; any other code ends silently.
                // The application context is used, so the toast does not depend on this adapter's
                // context.
                if (data.getInt("ResponseCode") == 100) {
                    CustomToastHelper.showCustomToast(AppController.getInstance().getApplicationContext(), (action ? "Liked" : "Disliked"));
                }
            } catch (Exception e) {
                Log.wtf("TAG", "onSuccessResponse: ", e);
            }
        });
    }

    /**
     * Uses the error path so the thumbs row stays hidden and the failure text cannot be rated.
     */
    private void setErrorResponse(ViewHolder holder) {
        setAIText("Failed to fetch record. Please contact support or try again.", holder, true);
    }


    /**
     * Clears old text and hides feedback while loading, so the thumbs cannot rate a stale reply.
     */
    void visibleAIProgress(ViewHolder holder) {
        holder.binding.aiSolutionLayout.setVisibility(View.VISIBLE);
        holder.binding.progressCircular.setVisibility(View.VISIBLE);
        holder.binding.aiFeedBackLayout.setVisibility(View.GONE);
        holder.binding.aiSolTextView.setText("");
    }

    /**
     * The spinner always hides here, and the feedback row appears only for a real reply.
     */
    void setAIText(String response, ViewHolder holder, boolean isError) {
        holder.binding.aiSolutionLayout.setVisibility(View.VISIBLE);
        holder.binding.progressCircular.setVisibility(View.GONE);
        holder.binding.aiFeedBackLayout.setVisibility(isError ? View.GONE : View.VISIBLE);
        holder.binding.aiSolTextView.setText(response);
    }

    /**
     * Grows the icon to 120% and back. setDuration applies to each child, so each phase takes 300
     * ms and the whole pulse about 600 ms.
     */
    public static void animateIcon(ImageView view) {
        ObjectAnimator scaleXUp = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.2f);
        ObjectAnimator scaleYUp = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.2f);
        ObjectAnimator scaleXDown = ObjectAnimator.ofFloat(view, "scaleX", 1.2f, 1f);
        ObjectAnimator scaleYDown = ObjectAnimator.ofFloat(view, "scaleY", 1.2f, 1f);

        AnimatorSet scaleSet = new AnimatorSet();
        scaleSet.play(scaleXUp).with(scaleYUp);
        // Chaining with after(scaleXUp) starts the shrink only once the growth has finished.
        scaleSet.play(scaleXDown).with(scaleYDown).after(scaleXUp);

        scaleSet.setDuration(300);
        scaleSet.start();

    }


    /**
     * For fill-in-blank questions, the option text holds a JSON array, and the correct answer is
     * the Key.text field of its first element. A parse failure is logged and returns "".
     */
    private String getCorrectAnswer(Question question, int j) {
        String answer = "";
        Option option = question.getOptions().get(j);
        try {
            JSONArray optionAnswer = new JSONArray(option.getText());
            answer = optionAnswer.getJSONObject(0).getString(Key.text);
        } catch (Exception e) {
            Log.e("TAG", "getCorrectAnswer: ", e);
        }
        return answer;
    }

    /**
     * A null answer becomes "", so callers can call isEmpty or trim without a null check.
     */
    private String getAnswerText(Question question, int j) {
        Option option = question.getOptions().get(j);
        return option.getAnswertext() == null ? "" : option.getAnswertext();
    }

    /**
     * A null Boolean counts as not correct, which avoids an unboxing exception.
     */
    private boolean isCorrect(Question question, int j) {
        Option option = question.getOptions().get(j);
        return option.getIscorrect() != null && option.getIscorrect();
    }


    @Override
    public int getItemCount() {
        return questionList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * This runs after super has set itemView, so binding to the root gives the same views as
         * the binding passed to the constructor.
         */
        AssessmentQuestionRecyclerBinding binding = AssessmentQuestionRecyclerBinding.bind(itemView);

        public ViewHolder(AssessmentQuestionRecyclerBinding binding) {
            super(binding.getRoot());
        }
    }

}
