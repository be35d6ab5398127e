/*
 * A level record in Realm. Only isCompleted and lastReadQuestion have setters; the other fields
 * are read-only from this class.
 */
package com.velnolio.exams.domain;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * One level of a topic, with its questions and the reader's place in them.
 */
public class TopicLevel extends RealmObject {

    private long id;
    private String topic;
    private String level;
    private boolean isLocked;
    private boolean isCompleted;
    /**
     * An index into questions, where 0 is the first question. The setter stores the value as
     * given, with no range check against the list size.
     */
    private int lastReadQuestion;
    /**
     * Starts as an empty list so a level that has not been filled yet never returns null.
     */
    private RealmList<Question> questions = new RealmList<>();

    public long getId() {
        return id;
    }

    public String getTopic() {
        return topic;
    }

    public String getLevel() {
        return level;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    /**
     * Together with setLastReadQuestion, this is how the reader's progress on this level is
     * recorded.
     */
    public void setCompleted(boolean completed) {
        isCompleted = completed;
    }

    public int getLastReadQuestion() {
        return lastReadQuestion;
    }

    public void setLastReadQuestion(int lastReadQuestion) {
        this.lastReadQuestion = lastReadQuestion;
    }

    public RealmList<Question> getQuestions() {
        return questions;
    }
}
