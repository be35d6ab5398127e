/*
 * Each constant carries a fixed int, and getValue is the only way to reach it, so reordering the
 * constants leaves stored states unchanged.
 */
package com.velnolio.exams.enums;

/**
 * Study state of a question. The int value is what Question stores and what the queries on
 * "state" compare against.
 */
public enum QuestionState {
    NEW(0),
    WRONG(1),
    REVIEW(2),
    MASTER(3);

    private final int value;

    QuestionState(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
