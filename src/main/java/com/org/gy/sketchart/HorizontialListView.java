/*
 * A Gallery with no added behaviour; its only constructor takes an AttributeSet, as layout
 * inflation supplies.
 */
package com.org.gy.sketchart;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/** The horizontally scrolling strip of effects. */
@SuppressWarnings("deprecation")
public class HorizontialListView extends Gallery {
	public HorizontialListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
