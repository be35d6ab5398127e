/*
 * Realm keeps this object inside a CustomExam's question list. The question reference points at
 * the shared bank entry, while answer and bookmarked belong to this one exam.
 */
package com.velnolio.exams.domain;

import io.realm.RealmObject;

/**
 * A question as it stands in one exam: answer is 0 while unanswered, else the chosen option.
 */
public class AnsweredQuestion extends RealmObject {

    private Question question;
    /**
     * Compared as text with Question's answer, so 2 matches "2". Option numbers therefore run from
     * 1, and 0 is left free to mean not answered.
     */
    private int answer;
    private boolean bookmarked;

    public Question getQuestion() {
        return question;
    }

    public void setQuestion(Question question) {
        this.question = question;
    }

    public int getAnswer() {
        return answer;
    }

    public void setAnswer(int answer) {
        this.answer = answer;
    }

    public boolean isBookmarked() {
        return bookmarked;
    }

    public void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }
}
