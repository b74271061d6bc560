package com.selritor.sofatv.ExoPlayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A determinate progress bar that fills from the bottom up: its progress drawables
 * (vertical_progress_bar, vertical_progress_bar_volumn) clip vertically from the bottom.
 */
public class VerticalProgressBar extends ProgressBar {

    public VerticalProgressBar(Context context) {
        this(context, null);
    }

    public VerticalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
