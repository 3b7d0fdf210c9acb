/*
 * Holds only a static ViewHolder, which caches a row's WebView, radio button and answer layout so
 * an adapter can reuse a row without looking its views up again.
 */
package com.valvora.campus.exams.adapters;

import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

/**
 * The option row of an exam's option list (layout activity_item_assessmentexam), as the option
 * adapters hold it.
 */
public class OptionListAdapter {

  public static class ViewHolder {
    WebView webView;
    RadioButton radioButton;
    RelativeLayout answerField;
  }
}
