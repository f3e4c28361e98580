/*
 * Shows each design in a list as a sample clock reading "12:00" in that design's font, color and
 * background, with a lock icon on locked designs. It reuses the stock simple_list_item_1 row,
 * whose view is a single TextView, and restyles that row in full on every getView call.
 */
package com.callanix.widget.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.callanix.widget.models.DesignItem;

import java.util.ArrayList;

public class DesignsArrayAdapter extends ArrayAdapter<DesignItem> {

	public DesignsArrayAdapter(Context context, ArrayList<DesignItem> designs) {
		super(context, android.R.layout.simple_list_item_1, designs);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so every property is set again each time; passing 0 for the
		// right-hand drawable removes a lock icon left over from an earlier item.
		TextView row = (TextView) super.getView(position, convertView, parent);
		DesignItem item = getItem(position);
		row.setText("12:00");
		row.setTextSize(40);
		row.setTypeface(Typeface.create(item.designFont, Typeface.NORMAL));
		row.setTextColor(Color.parseColor(item.designColor));
		// getIdentifier returns 0 when no drawable has this name, and a background resource of 0
		// clears the background.
		row.setBackgroundResource(getContext().getResources().getIdentifier(
				item.designBackgroundPrefix, "drawable", getContext().getPackageName()));
		// Locked designs carry the system lock icon.
		row.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				item.isLocked ? android.R.drawable.ic_lock_lock : 0, 0);
		return row;
	}
}
