/*
 * Adds equal left, right and bottom spacing around each RecyclerView item, and top spacing only
 * above the item at adapter position 0, so neighbouring items are separated by one gap.
 */
package com.valvora.campus.adapters;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing = 0;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;

        /*Add top margin only for the first item*/
        if (parent.getChildAdapterPosition(view) == 0)
            outRect.top = spacing;
        else
            outRect.top = 0;
    }
}
