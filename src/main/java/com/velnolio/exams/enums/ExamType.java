/*
 * Groups the integer exam-type codes as constants on an enum that has no values.
 */
package com.velnolio.exams.enums;

public enum ExamType {
    /**
     * The lone semicolon declares no enum constants, so the type cannot be instantiated and serves
     * only to hold the static ints.
     */
    ;

    /**
     * The codes run from 1 to 21 without gaps or repeats; any comparison against them relies on
     * these exact numbers.
     */
    public static final int ACT = 1;
    public static final int DENTAL = 2;
    public static final int ASVAB = 3;
    public static final int MBLEX = 4;
    public static final int PMP = 5;
    public static final int REAL_ESTATE = 6;
    public static final int PTCE = 7;
    public static final int PTCB = 8;
    public static final int SERVSAFE = 9;
    public static final int COMPTIA = 10;
    public static final int MCAT = 11;
    public static final int NCLEX_PN = 12;
    public static final int NCLEX_RN = 13;
    public static final int US_POSTAL = 14;
    public static final int CDL = 15;
    public static final int CMA = 16;
    public static final int GMAT = 17;
    public static final int LSAT = 18;
    public static final int EMT = 19;
    public static final int CNA = 20;
    public static final int TEAS = 21;
}
