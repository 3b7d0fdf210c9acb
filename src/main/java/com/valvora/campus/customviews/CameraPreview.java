/*
 * Shows an already open camera's preview on this view's own surface and follows the surface's
 * life. The preview starts when the surface appears and restarts on a size or format change. When
 * the surface goes, the preview stops and the camera is released, so this view cannot show it
 * again afterwards.
 */
package com.valvora.campus.customviews;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows a camera's live preview. The screens open the camera and add this view to their layout; it
 * shows the preview while its surface exists and stops and releases the camera when the surface goes,
 * so the next screen can open the camera again.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

  private final Camera camera;

  public CameraPreview(Context context, Camera camera) {
    super(context);
    this.camera = camera;
    // Registering itself is what makes the three surface callbacks below drive the preview.
    getHolder().addCallback(this);
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    try {
      camera.setPreviewDisplay(holder);
      camera.startPreview();
    } catch (IOException | RuntimeException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    // A holder without a surface has nothing to draw on, so the preview is left as it is.
    if (holder.getSurface() == null) {
      return;
    }
    try {
      // The preview is stopped first so the display can be attached again to the changed surface.
      camera.stopPreview();
      camera.setPreviewDisplay(holder);
      camera.startPreview();
    } catch (IOException | RuntimeException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    try {
      camera.stopPreview();
      // Releasing here means the view owns the camera's end; the camera object must not be used
      // after this.
      camera.release();
    } catch (RuntimeException e) {
      e.printStackTrace();
    }
  }
}
