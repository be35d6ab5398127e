/*
 * Binds levels from Realm results into rows that show how many of each level's questions are
 * mastered. A locked level's row is disabled unless the user is premium, and taps go to a level
 * click listener. The results passed in drive the item count, and auto-update is on, so the list
 * redraws when they change.
 */
package com.velnolio.exams.topics;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnolio.exams.activities.BaseActivity;
import com.velnolio.exams.enums.QuestionState;
import com.velnolio.exams.preferences.ExamPreferences;
import com.velnolio.exams.domain.Question;
import com.velnolio.exams.domain.TopicLevel;
import com.velnolio.exams.uspostalexam.R;

import io.realm.RealmRecyclerViewAdapter;
import io.realm.RealmResults;

public final class LevelsAdapter extends RealmRecyclerViewAdapter {

    Activity activity;
    RealmResults<TopicLevel> levels;
    /**
     * Scratch reference that is overwritten on every bind; it only carries the level fetched for
     * the row being bound.
     */
    private TopicLevel currentLevel;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_levels, parent, false);
        return new LevelViewHolder(view);
    }

    public LevelsAdapter(Activity activity, RealmResults<TopicLevel> levels) {
        super(levels, true);
        this.activity = activity;
        this.levels = levels;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        LevelViewHolder viewHolder = (LevelViewHolder) holder;

        viewHolder.title.setText(levels.get(position).getLevel());

        // Looks the row's level up again by id in the shared Realm instance, and the question
        // counts below are read from this copy.
        currentLevel = BaseActivity.realm.where(TopicLevel.class).equalTo("id", levels.get(position).getId()).findFirst();

        int total = 0;
        int attempted = 0;
        RealmResults<Question> questions = null;

        // A question counts as mastered when its state equals MASTER. With 4 of 10 questions
        // mastered, the bar gets max 10 and progress 4, and the text reads "4  of  10" followed by
        // the mastered label.
        questions = currentLevel.getQuestions().where().equalTo("state", QuestionState.MASTER.getValue()).findAll();

        attempted = questions.size();
        total = currentLevel.getQuestions().where().findAll().size();

        viewHolder.progressBar.getProgressDrawable().setColorFilter(activity.getResources().getColor(R.color.green_500), PorterDuff.Mode.SRC_IN);
        viewHolder.countText.setText(attempted + "  of  " + total + "  " + activity.getResources().getString(R.string.questions_mastered));
        viewHolder.progressBar.setMax(total);
        viewHolder.progressBar.setProgress(attempted);

        if (currentLevel.isLocked() && !ExamPreferences.getInstance(activity).isPremiumUser()) {
            viewHolder.itemParent.setEnabled(false);
            viewHolder.lockIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.itemParent.setEnabled(true);
            viewHolder.lockIcon.setVisibility(View.GONE);
        }

        // A level with no questions also shows the check, because 0 equals 0.
        if (attempted == total)
            viewHolder.checkIcon.setVisibility(View.VISIBLE);
        else
            viewHolder.checkIcon.setVisibility(View.GONE);

        // A new listener is made on each bind so that it carries the position this holder now
        // shows.
        viewHolder.itemParent.setOnClickListener(new LevelClickListener(this, position));

    }
}
