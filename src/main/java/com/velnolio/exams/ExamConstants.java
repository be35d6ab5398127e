package com.velnolio.exams;

import com.velnolio.exams.enums.ExamType;

/**
 * Holds shared integer constants; final, so it cannot be subclassed.
 */
public final class ExamConstants {
    static {
        int examType = ExamType.US_POSTAL;
    }

    public final static Integer SECOND_CODE = 1111123;
    public final static Integer FIRST_CODE = 27653;
    /**
     * When a mastered level is reset (PracticeActivity), a question whose count has reached this
     * goes back to NEW; one below it goes to REVIEW.
     */
    public final static Integer MASTER_ANSWERED = 3;
}
