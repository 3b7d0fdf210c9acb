/*
 * An image view with the three standard constructors, so it can be built in code or inflated from
 * a layout with attributes and a style; all drawing is AppCompatImageView's own.
 */
package com.valvora.campus.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** The round profile picture that Picasso loads into. */
public class CircleImageView extends AppCompatImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
