package com.velnolio.exams;

/**
 * Holds shared integer constants; final, so it cannot be subclassed.
 */
public final class ExamConstants {
    public final static Integer SECOND_CODE = 1111123;
    public final static Integer FIRST_CODE = 27653;
    /**
     * When a mastered level is reset (PracticeActivity), a question whose count has reached this
     * goes back to NEW; one below it goes to REVIEW.
     */
    public final static Integer MASTER_ANSWERED = 3;
}
