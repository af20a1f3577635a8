package com.selnelix.stopwatch.UI;

import android.widget.TextView;

/*
 * Holds the text views of a single lap row.
 */
class LapViewHolder {
    TextView lapNumberView;
    TextView lapTimeView;
    TextView totalTimeView;
}
