/*
 * Enum constants serialise by name, so the receiving screen gets back the same constant.
 */
package com.velnolio.exams.enums;

/**
 * Whether a topic opens its levels for reading or for practice. Passed as the
 * "intent_exam_mode" extra, so it travels as a Serializable.
 */
public enum AccessMode {
    READ,
    PRACTICE
}
