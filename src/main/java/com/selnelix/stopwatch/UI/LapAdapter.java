/*
 * Binds each LapEntry to a row showing a lap number, the lap time and the running total, reusing
 * recycled rows through a view holder kept in the row's tag.
 */
package com.selnelix.stopwatch.UI;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selnelix.stopwatch.free.R;

import java.util.ArrayList;

class LapAdapter extends ArrayAdapter<LapEntry> {
	final StopwatchActivity activity;
	int layoutResource;
	/**
	 * The same list the activity appends to, so notifyDataSetChanged is enough to show new laps.
	 */
	ArrayList<LapEntry> laps;

	public LapAdapter(StopwatchActivity activity, Context context, int layoutResource, ArrayList<LapEntry> objects) {
		super(context, layoutResource, objects);
		this.activity = activity;
		this.layoutResource = layoutResource;
		laps = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		LapViewHolder viewHolder;

		if (view == null) {
			// Uses the activity's inflater, which StopwatchActivity.onCreate must already have
			// set.
			view = activity.inflater.inflate(layoutResource, parent, false);
			viewHolder = new LapViewHolder();
			viewHolder.lapNumberView = (TextView) view.findViewById(R.id.lap_counter_text);
			viewHolder.lapTimeView = (TextView) view.findViewById(R.id.lap_time_text);
			viewHolder.totalTimeView = (TextView) view.findViewById(R.id.total_time_text);

			view.setTag(viewHolder);
		} else {
			viewHolder = (LapViewHolder) view.getTag();
		}

		LapEntry lap = laps.get(position);
		// Numbers are one-based and padded to two digits below ten: position 0 shows 01, position
		// 8 shows 09, and position 9 shows 10.
		if (position < 9) {
			viewHolder.lapNumberView.setText("0" + (position + 1));
		} else {
			viewHolder.lapNumberView.setText(Integer.toString(position + 1));
		}

		viewHolder.lapTimeView.setText(lap.lapTime);
		viewHolder.totalTimeView.setText(lap.totalTime);

		return view;
	}

}
