/*
 * Builds the per-question cards of an assessment result list. Each card shows the question HTML
 * with any fill-in-the-blank answers spliced in, an optional solution, a nested list of options,
 * and a popup of AI actions. Choosing an action calls callApiSolution, which shows a spinner,
 * posts to the solution endpoint and writes the returned text into the card through setAIText.
 * Thumbs up or down then posts feedback on that text through callAIFeedback. Holders are recycled,
 * so bind resets the AI area and each network callback checks isBoundTo, which keeps a late
 * response off a card that now shows another question.
 */
package com.ralvitix.vgld.ActivityClass.Assessment.Assessment_Result.AdapterClass;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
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
    /**
     * Identifies the learner's assessment response. It goes into every solution URL and every
     * feedback body, alongside the question id.
     */
    int responseId;
    ProgressDialogClass progressDialogClass;


    public ResultRecyclerAdapter(Context context, List<Question> questionList, int responseId, ProgressDialogClass progressDialogClass) {
        this.context = context;
        this.questionList = questionList;
        this.responseId = responseId;
        this.progressDialogClass = progressDialogClass;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.assessment_question_recycler, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Question currentQuestion = questionList.get(position);
        // Labels are 1-based, so position 0 shows Question1.
        holder.binding.questionField.setText(String.format(Locale.ENGLISH, "Question%d", position + 1));

        String solutionText = currentQuestion.getSolution();
        // These type flags set the solution heading and whether the options list is shown. For
        // fill-in-the-blank they also set how initData splices answers into the question HTML.
        boolean isFillInTheBlanks = currentQuestion.getType().equalsIgnoreCase(Key.fillInBlank);
        boolean isSubjective = currentQuestion.getType().equalsIgnoreCase(Key.subjective);
        boolean isNoAnswer = currentQuestion.getType().equalsIgnoreCase(Key.noanswer);

        initData(currentQuestion, holder.binding.questionWebView, isFillInTheBlanks);

        // A recycled holder may still show another question's AI panel. The panel, spinner,
        // feedback row and text are therefore cleared on every bind.
        holder.binding.aiSolutionLayout.setVisibility(View.GONE);
        holder.binding.progressCircular.setVisibility(View.GONE);
        holder.binding.aiFeedBackLayout.setVisibility(View.GONE);
        holder.binding.aiSolTextView.setText("");

        // The solution card appears only for a non-null, non-empty solution. Otherwise both the
        // heading and the card are hidden.
        if (solutionText != null && !solutionText.isEmpty()) {
            holder.binding.solutionField.setVisibility(View.VISIBLE);
            holder.binding.card.setVisibility(View.VISIBLE);
            Utils.loadData(holder.binding.solutionWebView, solutionText);
        } else {
            holder.binding.solutionField.setVisibility(View.GONE);
            holder.binding.card.setVisibility(View.GONE);
        }

        if (isFillInTheBlanks || isSubjective) {
            holder.binding.solutionField.setText(context.getString(R.string.suggested_answer));
        } else {
            holder.binding.solutionField.setText(context.getString(R.string.solution));
        }

        // initData already draws fill-in-the-blank answers into the question text. For those
        // questions and for no-answer questions, the options list is hidden and its adapter
        // detached.
        if (isFillInTheBlanks || isNoAnswer) {
            holder.binding.recycler.setVisibility(View.GONE);
            holder.binding.recycler.setAdapter(null);
        } else {
            List<Option> optionList = currentQuestion.getOptions();
            com.ralvitix.vgld.ActivityClass.Practice.Assessment_Result.AdapterClass.ResultAnswerRecycler adapter =
                    new com.ralvitix.vgld.ActivityClass.Practice.Assessment_Result.AdapterClass.ResultAnswerRecycler(optionList, context, isSubjective);
            holder.binding.recycler.setLayoutManager(new LinearLayoutManager(context));
            holder.binding.recycler.setAdapter(adapter);
            holder.binding.recycler.setVisibility(View.VISIBLE);
        }

        final Drawable defaultDrawable = ContextCompat.getDrawable(context, R.drawable.cardview_selected_background);
        holder.binding.card.setBackground(defaultDrawable);

        // This runs for every question type and puts a fresh vertical layout manager and this
        // package's ResultAnswerRecycler on the nested list. For fill-in-the-blank and no-answer
        // questions the list stays hidden from the branch above.
        final List<Option> optionList = currentQuestion.getOptions();
        final ResultAnswerRecycler adapter = new ResultAnswerRecycler(optionList, context, isSubjective);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);

        holder.binding.recycler.setLayoutManager(layoutManager);
        holder.binding.recycler.setAdapter(adapter);

        // The feedback request carries whatever AI text the card shows at the moment of the tap.
        // The thumbs row is visible only after setAIText has shown a successful answer.
        holder.binding.thumbsDown.setOnClickListener(v -> {
            com.ralvitix.vgld.ActivityClass.Practice.Assessment_Result.AdapterClass.ResultRecyclerAdapter.animateIcon(holder.binding.thumbsDown);
            callAIFeedback(holder, false, currentQuestion.getId());
        });

        holder.binding.thumbsUp.setOnClickListener(v -> {
            com.ralvitix.vgld.ActivityClass.Practice.Assessment_Result.AdapterClass.ResultRecyclerAdapter.animateIcon(holder.binding.thumbsUp);
            callAIFeedback(holder, true, currentQuestion.getId());
        });


        // A new menu is built on each bind, so items hidden after a click come back when the
        // holder is rebound. Items are added in this order: View Solution only for an attempted,
        // incorrect question whose type is exactly mcq; Evaluate for an attempted question that is
        // subjective or has review flag O; Generate Similar and Evaluate Answer for any attempted
        // question; Explain Question always.
        PopupMenu popup = new PopupMenu(context, holder.binding.dropdownMenu);
        if (!currentQuestion.getIscorrect()) {
            if (currentQuestion.getIsattempted()) {
                if (currentQuestion.getType().equals("mcq"))
                    popup.getMenu().add("View Solution");
            }
        }
        if (currentQuestion.getIsattempted()) {
            if (currentQuestion.getType().equals("subjective") || currentQuestion.getIsreviewrequired().equals("O")) {
                popup.getMenu().add("Evaluate");
            }
        }

        if (currentQuestion.getIsattempted()) {
            popup.getMenu().add("Generate Similar");
            popup.getMenu().add("Evaluate Answer");
        }
        popup.getMenu().add("Explain Question");


        // Each title maps to one instruction string sent to the server. The chosen item is hidden,
        // so the same action cannot be started again from this menu until the next bind.
        popup.setOnMenuItemClickListener(item -> {
            if (item.getTitle() != null) {
                item.setVisible(false);
                if (item.getTitle().equals("Evaluate")) {
                    callApiSolution(holder, currentQuestion.getId(), "EvalArticle");
                } else if (item.getTitle().equals("Generate Similar")) {
                    callApiSolution(holder, currentQuestion.getId(), "GenSimilar");
                } else if (item.getTitle().equals("Evaluate Answer")) {
                    callApiSolution(holder, currentQuestion.getId(), "EvalAnswer");
                } else if (item.getTitle().equals("Explain Question")) {
                    callApiSolution(holder, currentQuestion.getId(), "Explain");
                } else if (item.getTitle().equals("View Solution")) {
                    callApiSolution(holder, currentQuestion.getId(), "GetSol");
                }
            }
            return false;
        });

        holder.binding.dropdownMenu.setOnClickListener(v -> {
            com.ralvitix.vgld.ActivityClass.Practice.Assessment_Result.AdapterClass.ResultRecyclerAdapter.animateIcon(holder.binding.dropIc);
            com.ralvitix.vgld.ActivityClass.Practice.Assessment_Result.AdapterClass.ResultRecyclerAdapter.animateIcon(holder.binding.editIc);
            popup.show();
        });
    }

    /**
     * Sets up the question WebView without a wide viewport or scroll bars, then loads the question
     * HTML. For fill-in-the-blank, options are walked in order and each one replaces the next
     * {Blank} in the text. Extra blanks stay as they are, and extra options find nothing to
     * replace.
     */
    private void initData(Question currentQuestion, WebView web, boolean isFillInTheBlanks) {
        WebSettings webSettings = web.getSettings();
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(true);
        web.setVerticalScrollBarEnabled(false);
        web.setHorizontalScrollBarEnabled(false);
        int count = currentQuestion.getOptions().size();
        // Any upper-cased form of Key.subString is first turned back into Key.subString, so the
        // placeholder checks below see one spelling.
        String html = currentQuestion.getQuestiontext().replace(Key.subString.toUpperCase(), Key.subString);
        if (isFillInTheBlanks) {
            for (int i = 0; i < count; i++) {
                String optionText = getCorrectAnswer(currentQuestion, i);
                String selectedAnswer = getAnswerText(currentQuestion, i);
                boolean isCorrectAnswer = isCorrect(currentQuestion, i);
                boolean isAttempted = currentQuestion.getIsattempted();

                // When the review flag is O, only the learner's answer is shown, in blue, with no
                // right or wrong marking. With no answer, the blank is replaced by an empty string
                // and disappears from the text.
                if (currentQuestion.getIsreviewrequired().equalsIgnoreCase("O")) {
                    if (html.indexOf(Key.subString) != -1) {
                        String based = "";
                        based = (selectedAnswer != null && !selectedAnswer.isEmpty()) ? "<font style=\"color: #409CF0;\"> <b>Your Answer: " + selectedAnswer + "</b> </font>" : based;
                        // Matcher.quoteReplacement stops replaceFirst from reading $ or backslash
                        // in answer text as group references.
                        html = html.replaceFirst("\\{Blank\\}", Matcher.quoteReplacement(based));
                    }
                } else {
                    // Worked case with two options and two blanks. If option 0 is correct with
                    // answer dog, the first blank becomes a green bold dog. If option 1 was
                    // attempted as cat against the correct bird, the second blank becomes a red
                    // struck-through cat followed by a green bird. An unattempted option shows its
                    // correct text in blue.
                    if (isCorrectAnswer) {
                        html = html.replaceFirst("\\{Blank\\}", Matcher.quoteReplacement("<font color='green'> <b>" + optionText + "</b> </font>"));
                    } else if (isAttempted && !selectedAnswer.isEmpty()) {
                        html = html.replaceFirst("\\{Blank\\}", Matcher.quoteReplacement("<span > <font color='red'> <b> <s>" + selectedAnswer.trim() + "</s> </b> </font> </span>"
                                + " <span> <font color='green'> <b>  &nbsp;" + optionText.trim() + "&nbsp; </b> </font> </span>"));
                    } else {
                        html = html.replaceFirst("\\{Blank\\}", Matcher.quoteReplacement("<font style=\"color: #409CF0;\"> <b>" + optionText + "</b> </font>"));
                    }
                }
            }
            Utils.loadData(web, html);
        } else {
            Utils.loadData(web, currentQuestion.getQuestiontext());

        }

    }

    /**
     * Fills ApiDataUrl.GET_GEM_SOLUTION with responseId, the question id and the instruction,
     * shows the spinner, and posts with no body. Both callbacks first check isBoundTo, because the
     * holder may have been recycled to another question while the request ran.
     */
    void callApiSolution(ViewHolder holder, int id, String instruction) {
        String finalUrl = String.format(ApiDataUrl.GET_GEM_SOLUTION, responseId, id, instruction);
        visibleAIProgress(holder);
        ApiRequest.createStringRequest(Request.Method.POST, finalUrl, null, new StringApiResponseListener() {
            @Override
            public void onSuccessResponse(String responseString) {
                Log.d("TAG", "callApiSolution: " + responseString);
                if (!isBoundTo(holder, id)) return;
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // With org.json, a JSON null under Data comes back from getString as the text
                    // null, so that string is shown as an error. A missing Data key or a malformed
                    // body throws and also ends in setErrorResponse.
                    if (!jsonObject.getString("Data").equals("null")) {
                        setAIText(jsonObject.getString("Data"), holder, false);
                    } else {
                        setErrorResponse(holder);
                    }
                } catch (Exception e) {
                    Log.wtf("TAG", "onSuccessResponse: ", e);
                    setErrorResponse(holder);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isBoundTo(holder, id)) return;
                setErrorResponse(holder);
            }
        });
    }

    /**
     * Posts a like or dislike for the AI text currently in the card. The body is tagged with the
     * question id, this response id and the assessment type CAA. Only ResponseCode 100 produces
     * the Liked or Disliked toast; other codes and parse failures are only logged. If building the
     * body throws, the request is still sent with the fields put before the failure.
     */
    void callAIFeedback(ViewHolder holder, boolean isLike, int id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("questionid", id);
            jsonObject.put("assessmentresponseid", responseId);
            jsonObject.put("assessmenttype", "CAA");
            jsonObject.put("airesponse", holder.binding.aiSolTextView.getText());
            jsonObject.put("feedback", isLike ? "liked" : "disliked");

            Log.d("TAG", "callAIFeedback: " + jsonObject);
        } catch (Exception e) {
            Log.e("TAG", "callAIFeedback: ", e);
        }

        ApiRequest.createObjectRequest(Request.Method.POST, ApiDataUrl.GET_AI_FEEDBACK, jsonObject, response -> {
            Log.d("TAG", "callApiSolution: " + response);
            try {
                JSONObject jsonObject1 = new JSONObject(response.toString());
                int responseCode = jsonObject1.getInt("ResponseCode");
                if (responseCode == 100) {
                    CustomToastHelper.showCustomToast(AppController.getInstance().getApplicationContext(), isLike ? "Liked" : "Disliked");
                }
            } catch (Exception e) {
                Log.wtf("TAG", "onSuccessResponse: ", e);
            }
        });
    }

    private void setErrorResponse(ViewHolder holder){
        setAIText("Failed to fetch record. Please contact support or try again.", holder, true);
    }

    /**
     * Returns true only while the holder still shows the question with the given id. NO_POSITION
     * and a position past the end of the list both give false. Example: a request for question 7
     * returns after the holder was rebound to question 9, so the result is dropped.
     */
    private boolean isBoundTo(ViewHolder holder, int id) {
        int pos = holder.getAdapterPosition();
        return pos != RecyclerView.NO_POSITION && pos < questionList.size() && questionList.get(pos).getId() == id;
    }

    void visibleAIProgress(ViewHolder holder) {
        holder.binding.aiSolutionLayout.setVisibility(View.VISIBLE);
        holder.binding.progressCircular.setVisibility(View.VISIBLE);
        holder.binding.aiFeedBackLayout.setVisibility(View.GONE);
        holder.binding.aiSolTextView.setText("");
    }

    /**
     * Errors hide the thumbs row so the error message cannot be rated. A successful answer shows
     * the row.
     */
    void setAIText(String text, ViewHolder holder, boolean isError) {
        holder.binding.aiSolutionLayout.setVisibility(View.VISIBLE);
        holder.binding.progressCircular.setVisibility(View.GONE);
        holder.binding.aiFeedBackLayout.setVisibility(isError ? View.GONE : View.VISIBLE);
        holder.binding.aiSolTextView.setText(text);
    }

    /**
     * Parses the option text as a JSON array and takes the Key.text field of its first object as
     * the correct answer. A parse failure, an empty array or a missing field is logged and gives
     * an empty string.
     */
    private String getCorrectAnswer(Question currentQuestion, int index) {
        Option option = currentQuestion.getOptions().get(index);
        String optionText = "";
        try {
            JSONArray array = new JSONArray(option.getText());
            JSONObject object = array.getJSONObject(0);
            optionText = object.getString(Key.text);
        } catch (Exception e) {
            Log.e("TAG", "getCorrectAnswer: ", e);
        }
        return optionText;
    }

    /**
     * Null answer text becomes an empty string, so initData can call isEmpty and trim without a
     * null check.
     */
    private String getAnswerText(Question currentQuestion, int index) {
        Option option = currentQuestion.getOptions().get(index);
        return option.getAnswertext() == null ? "" : option.getAnswertext();
    }

    /**
     * A null correctness flag counts as not correct.
     */
    private boolean isCorrect(Question currentQuestion, int index) {
        Option option = currentQuestion.getOptions().get(index);
        return option.getIscorrect() != null && option.getIscorrect();
    }


    @Override
    public int getItemCount() {
        return questionList.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        AssessmentQuestionRecyclerBinding binding;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = AssessmentQuestionRecyclerBinding.bind(itemView);
        }
    }


}
