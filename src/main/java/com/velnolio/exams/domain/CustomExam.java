/*
 * Holds one exam's record in Realm. The correct, wrong and skipped getters each scan questions
 * again and build a fresh unmanaged list, and the count getters take the size of that list. A
 * question is correct only when it has an answer and that answer, turned into text, equals the
 * bank's answer string.
 */
package com.velnolio.exams.domain;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * A custom exam: its questions in exam order with the answers given, when it started, how long it
 * took, and the topics and filters it was drawn from (as "[a, b]").
 */
public class CustomExam extends RealmObject {

    /**
     * examId is the primary key, so it must be unique among the stored exams; ResetExamTransaction
     * looks the exam up by this field.
     */
    @PrimaryKey
    private int examId;
    /**
     * Milliseconds since the epoch; getDate wraps this value in a new Date on every call.
     */
    private long examStartedAt;
    private String timeTaken;
    private String topics;
    private String filters;
    /**
     * The list starts empty so a new exam never returns null. Its order is the order the questions
     * are asked and reviewed in.
     */
    private RealmList<AnsweredQuestion> questions = new RealmList<>();

    /** A long, as the "examid" extra that the review screens read with getLongExtra. */
    public long getExamId() {
        return examId;
    }

    public void setExamStartedAt(long examStartedAt) {
        this.examStartedAt = examStartedAt;
    }

    public Date getDate() {
        return new Date(examStartedAt);
    }

    public String getTimeTaken() {
        return timeTaken;
    }

    public void setTimeTaken(String timeTaken) {
        this.timeTaken = timeTaken;
    }

    public String getTopics() {
        return topics;
    }

    public void setTopics(String topics) {
        this.topics = topics;
    }

    public String getFilters() {
        return filters;
    }

    public void setFilters(String filters) {
        this.filters = filters;
    }

    public RealmList<AnsweredQuestion> getQuestions() {
        return questions;
    }

    /**
     * Each count call rebuilds the whole list and walks every question. Calling all three counters
     * therefore makes three separate passes.
     */
    public int getCorrectCount() {
        return getCorrectQuestions().size();
    }

    public int getWrongCount() {
        return getWrongQuestions().size();
    }

    public int getUnAttemptedCount() {
        return getSkipQuestions().size();
    }

    /**
     * For example, answers 2, 0 and 3 against right answers "2", "1" and "4" give one correct, one
     * skipped and one wrong. This method returns only the first of those questions.
     */
    public RealmList<AnsweredQuestion> getCorrectQuestions() {
        RealmList<AnsweredQuestion> correct = new RealmList<>();
        for (AnsweredQuestion answered : questions) {
            if (answered.getAnswer() != 0 && isRight(answered)) {
                correct.add(answered);
            }
        }
        return correct;
    }

    public RealmList<AnsweredQuestion> getWrongQuestions() {
        RealmList<AnsweredQuestion> wrong = new RealmList<>();
        for (AnsweredQuestion answered : questions) {
            if (answered.getAnswer() != 0 && !isRight(answered)) {
                wrong.add(answered);
            }
        }
        return wrong;
    }

    public RealmList<AnsweredQuestion> getSkipQuestions() {
        RealmList<AnsweredQuestion> skipped = new RealmList<>();
        for (AnsweredQuestion answered : questions) {
            if (answered.getAnswer() == 0) {
                skipped.add(answered);
            }
        }
        return skipped;
    }

    private static boolean isRight(AnsweredQuestion answered) {
        // String.valueOf turns 3 into "3". A question whose stored answer is null never matches,
        // so an answered question of that kind counts as wrong.
        return String.valueOf(answered.getAnswer()).equals(answered.getQuestion().getAnswer());
    }
}
