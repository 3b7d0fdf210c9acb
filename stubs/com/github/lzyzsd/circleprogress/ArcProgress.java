/*
 * Stand-in for com.github.lzyzsd.circleprogress.ArcProgress (the CircleProgress library, not served on
 * Maven Central): a View that draws an arc filled to its progress (0-100) with the percentage in it,
 * with the members the app calls.
 */
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ArcProgress extends View {

  private int progress;
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final RectF bounds = new RectF();

  public ArcProgress(Context context) {
    super(context);
  }

  /**
   * Only View reads attrs here; the arc's own XML attributes, such as colors or progress, are
   * ignored, unlike the library's ArcProgress, which reads them.
   */
  public ArcProgress(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public int getProgress() {
    return progress;
  }

  public void setProgress(int progress) {
    this.progress = Math.max(0, Math.min(100, progress));
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    float stroke = Math.max(4f, getWidth() / 12f);
    bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(stroke);
    paint.setColor(Color.LTGRAY);
    canvas.drawArc(bounds, 135, 270, false, paint);
    paint.setColor(Color.rgb(0x1e, 0x88, 0xe5));
    canvas.drawArc(bounds, 135, 270 * progress / 100f, false, paint);
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(Color.DKGRAY);
    paint.setTextAlign(Paint.Align.CENTER);
    paint.setTextSize(getHeight() / 4f);
    canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f + paint.getTextSize() / 3f, paint);
  }
}
