/*
 * Draws its text centred on a GradientDrawable oval used as its background. The setters change
 * only that drawable, so the fill and stroke can be restyled at any time without building a new
 * background.
 */
package com.valvora.campus.customviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The round avatar that shows a person's initial when there is no picture: a filled circle with a
 * stroke, the letter centred on it.
 */
public class ContactRoundView extends AppCompatTextView {

    private final GradientDrawable circle = new GradientDrawable();
    private int strokeWidth;
    private int strokeColor = Color.WHITE;

    public ContactRoundView(Context context) {
        // Delegating means both constructors set the oval shape, centring and background.
        this(context, null);
    }

    public ContactRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circle.setShape(GradientDrawable.OVAL);
        setGravity(Gravity.CENTER);
        setBackground(circle);
    }

    /**
     * The stroke width is 0 until set, so no ring shows until this is called.
     */
    public void setStrokeWidth(int width) {
        strokeWidth = width;
        // setStroke takes the width and colour together, so both setters pass the stored pair.
        circle.setStroke(strokeWidth, strokeColor);
    }

    public void setStrokeColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot read; the
        // earlier colour then stays.
        strokeColor = Color.parseColor(color);
        circle.setStroke(strokeWidth, strokeColor);
    }

    public void setSolidColor(int color) {
        circle.setColor(color);
    }
}
