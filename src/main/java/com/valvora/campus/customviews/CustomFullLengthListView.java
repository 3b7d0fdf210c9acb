/*
 * A ListView that measures itself tall enough for all its rows instead of scrolling them, so every
 * row shows when the list sits inside a scrolling parent.
 */
package com.valvora.campus.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView as tall as all its rows, for a list placed inside a scrolling layout.
 */
public class CustomFullLengthListView extends ListView {

  public CustomFullLengthListView(Context context) {
    super(context);
  }

  public CustomFullLengthListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CustomFullLengthListView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec's size bits can hold; with AT_MOST,
    // the list grows to its full content height.
    int expanded = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
    super.onMeasure(widthMeasureSpec, expanded);
  }
}
