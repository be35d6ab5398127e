/*
 * Runs inside a Realm write transaction: it finds the exam by its int primary key and clears each
 * answer in place. The changes are stored when the transaction commits.
 */
package com.velnolio.exams.activities;

import com.velnolio.exams.domain.AnsweredQuestion;
import com.velnolio.exams.domain.CustomExam;

import io.realm.Realm;

/**
 * Puts every answer of one exam back to 0 (not answered), so ExamActivity runs the same
 * questions again.
 */
final class ResetExamTransaction implements Realm.Transaction {

    private ResultExamActivity activity;
    private Number examId;

    ResetExamTransaction(ResultExamActivity activity, Number examId) {
        this.activity = activity;
        this.examId = examId;
    }

    @Override
    public final void execute(Realm realm) {
        // examId arrives as a Number and is narrowed with intValue to match the exam's int primary
        // key.
        CustomExam exam = realm.where(CustomExam.class).equalTo("examId", examId.intValue()).findFirst();
        for (AnsweredQuestion answer : exam.getQuestions()) {
            // Only the answers change; the question order and the bookmarks stay as they were.
            answer.setAnswer(0);
        }
    }
}
