/*
 * Lists the answered questions of one exam for review. Each question is rendered as HTML with
 * images, and its status is coloured by outcome: correct, wrong or skipped. Taps on either the
 * status or the question go to a per-position click listener, and a long press on the question
 * goes to an adapter-wide one. The host activity must be a BaseActivity, because binding casts it
 * to get the image getter.
 */
package com.velnolio.exams.topics;

import android.app.Activity;
import android.text.Html;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnolio.exams.activities.BaseActivity;
import com.velnolio.exams.domain.AnsweredQuestion;
import com.velnolio.exams.domain.Question;
import com.velnolio.exams.uspostalexam.R;

import io.realm.RealmList;

public final class ReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity activity;
    long examId;
    private RealmList<AnsweredQuestion> answers;
    /**
     * Scratch reference set on every bind to the question of the row being bound.
     */
    private Question currentQuestion;

    public ReviewAdapter(Activity activity, RealmList<AnsweredQuestion> answers, long examId) {
        this.activity = activity;
        this.answers = answers;
        this.examId = examId;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_review, parent, false);
        return new ReviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ReviewViewHolder viewHolder = (ReviewViewHolder) holder;

        currentQuestion = answers.get(position).getQuestion();

        // When the text holds "---", only the piece after the first marker is shown.
        // "Intro---Body" displays "Body", and "A---B---C" displays "B".
        if (currentQuestion.getQuestion().contains("---")) {

            String[] data = currentQuestion.getQuestion().split("---");

            SpannableString html = new SpannableString(Html.fromHtml(BaseActivity.fixImageTags(data[1]), ((BaseActivity)activity).getImageGetter(), null));
            viewHolder.questionText.setText(html, TextView.BufferType.SPANNABLE);
        }
        else {

            SpannableString html = new SpannableString(Html.fromHtml(BaseActivity.fixImageTags(currentQuestion.getQuestion()), ((BaseActivity)activity).getImageGetter(), null));
            viewHolder.questionText.setText(html, TextView.BufferType.SPANNABLE);

        }

        int answer = answers.get(position).getAnswer();
        // The stored correct answer is text, so a value that is not a whole number makes parseInt
        // throw.
        int correctAnswer = Integer.parseInt(currentQuestion.getAnswer());

        // Equality is checked first, so matching answers count as correct even when both are 0. An
        // answer of 0 that differs from the correct one is coloured as skipped.
        if (answer == correctAnswer) {
            viewHolder.statusText.setBackgroundColor(activity.getResources().getColor(R.color.correct));
        } else if (answer != correctAnswer && answer != 0) {
            viewHolder.statusText.setBackgroundColor(activity.getResources().getColor(R.color.wrong));
        } else if (answer == 0) {
            viewHolder.statusText.setBackgroundColor(activity.getResources().getColor(R.color.skip));
        }

        viewHolder.statusText.setOnClickListener(new ReviewQuestionClickListener(this, position));
        viewHolder.questionText.setOnClickListener(new ReviewQuestionClickListener(this, position));
        viewHolder.questionText.setOnLongClickListener(new ReviewLongClickListener(this));

    }


    @Override
    public int getItemCount() {
        return answers.size();
    }

}
