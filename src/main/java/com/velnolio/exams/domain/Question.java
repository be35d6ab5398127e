/*
 * A question record from the bank, kept in Realm. state is the only field with a setter, and that
 * setter takes a QuestionState, so it only ever writes one of that enum's values, 0 to 3.
 */
package com.velnolio.exams.domain;

import com.velnolio.exams.enums.QuestionState;

import io.realm.RealmObject;

/**
 * One question of the bank. The texts are HTML; question may be "detail---question", and option3
 * and option4 may be empty. answer is the number of the right option, "1" to "4". state holds a
 * QuestionState value and chapter the id of the level the question belongs to.
 */
public class Question extends RealmObject {

    private long id;
    private String question;
    private String option1;
    private String option2;
    private String option3;
    private String option4;
    private String answer;
    private String explanation;
    /**
     * Kept as a raw int so Realm can store it and queries can compare against it; NEW is 0 and
     * MASTER is 3.
     */
    private int state;
    private long chapter;
    private int count;

    public long getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public String getOption1() {
        return option1;
    }

    public String getOption2() {
        return option2;
    }

    public String getOption3() {
        return option3;
    }

    public String getOption4() {
        return option4;
    }

    public String getAnswer() {
        return answer;
    }

    public String getExplanation() {
        return explanation;
    }

    public int getState() {
        return state;
    }

    public void setState(QuestionState state) {
        // getValue supplies the stored number; for example, REVIEW stores 2.
        this.state = state.getValue();
    }

    public int getCount() {
        return count;
    }
}
