/*
 * filter is one static value shared by both screens, so setting it before one screen opens also
 * changes what the other screen shows.
 */
package com.velnolio.exams.enums;

/**
 * Enum with no constants, used only as a holder for the review filter. The filter is the string
 * resource text (correct, wrong, skip or title_review) naming the list that ReviewActivity and
 * ReviewDetailActivity show; callers set it before starting either screen.
 */
public enum ReviewState {
    ;

    public static String filter;
}
