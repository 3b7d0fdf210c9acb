/*
 * An image view with the three standard constructors, so it can be built in code or inflated from
 * a layout with attributes and a style; all drawing is AppCompatImageView's own.
 */
package com.valvora.campus.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** The rounded profile picture that Picasso loads into. */
public class RoundedImageView extends AppCompatImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
