/*
 * A plain holder: the caller assigns checkBox after inflating the row.
 */
package com.velnolio.exams.topics;

import android.widget.CheckBox;

/**
 * Holds the topic checkbox of an R.layout.item_test row.
 */
public final class TopicViewHolder {

    public CheckBox checkBox;
}
