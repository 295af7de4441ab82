package com.draradex.proto.index;

import android.widget.ImageView;
import android.widget.TextView;

import com.draradex.proto.show.ProgressWheel;

/**
 * The views of one task row, kept in the row's tag so a recycled row is not looked up again.
 */
public class TaskIndexViewHolder {
	ImageView addtoday_iv;
	TextView title_tv;
	TextView date_tv;
	TextView amount_tv;
	TextView overjudge_tv;
	ProgressWheel taskIndexCircleGraph;
}
