/*
 * Stand-in for HorizontalListView, which no package registry serves: a horizontal strip of the
 * adapter's views, on top of android.widget.Gallery, that takes the adapter and the item-click
 * listener.
 */
package com.meetme.android.horizontallistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

public class HorizontalListView extends Gallery {

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
