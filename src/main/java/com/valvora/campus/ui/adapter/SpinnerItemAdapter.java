/*
 * Supplies spinner choices from a string list: the closed spinner shows the platform's one-line
 * item row, and the open list uses the platform's drop-down row.
 */
package com.valvora.campus.ui.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/** The options of a spinner, one text line each. */
public class SpinnerItemAdapter extends ArrayAdapter<String> {

    public SpinnerItemAdapter(Context context, ArrayList<String> items) {
        super(context, android.R.layout.simple_spinner_item, items);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
