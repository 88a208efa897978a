/*
 * Hosts a single TextureView and sizes it to cover this view while keeping the camera preview's
 * aspect ratio, letting the excess spill past the edges equally on both sides. Each layout pass,
 * and each setPreviewSize call, runs layoutPreview, which reads previewSize and the current screen
 * orientation. whenSurfaceReady either runs the callback's restartPreview at once, when the
 * texture is already available, or stores the callback and installs surfaceListener on the
 * TextureView.
 */
package com.lanvaza.common;

import app.ads.PreviewSurfaceListener;

import app.melvenix.DialogCallback;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Size;
import android.view.TextureView;
import android.view.ViewGroup;

public class Camera2SourceView extends ViewGroup {
    public final Context context;
    public DialogCallback surfaceCallback;
    public final PreviewSurfaceListener surfaceListener;
    /**
     * Null until setPreviewSize is called; while null, layoutPreview uses the view's own size as
     * the source, so the preview exactly matches the view.
     */
    public Size previewSize;
    public final TextureView preview;

    public TextureView getPreview() {
        return this.preview;
    }

    public Camera2SourceView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.surfaceListener = new PreviewSurfaceListener(this);
        this.context = context;
        this.preview = new TextureView(context);
        this.addView(this.preview);
    }
    
    /**
     * The callback is stored only on the not-yet-available path, and a second call before the
     * texture becomes available replaces the first one.
     */
    public final void whenSurfaceReady(final DialogCallback surfaceCallback) {
        if (this.preview.isAvailable()) {
            surfaceCallback.restartPreview();
            return;
        }
        this.surfaceCallback = surfaceCallback;
        this.preview.setSurfaceTextureListener(this.surfaceListener);
    }
    
    @Override
    public final void onLayout(boolean changed, final int left, final int top, final int right, final int bottom) {
        Log.d("Camera2SourceView", String.format("onLayout : %d, %d, %d, %d", left, top, right, bottom));
        this.layoutPreview(left, top, right, bottom);
    }
    
    /**
     * Only the differences right-left and bottom-top are used, so parent coordinates work here.
     * Example: a 1920x1080 preview in portrait becomes 1080x1920 (aspect 0.5625) against a
     * 1080x2340 view (about 0.4615); the source is wider, so overflowX is (int)(1316.25 - 1080) /
     * 2 = 118 and the preview spans -118 to 1198 horizontally.
     */
    public final void layoutPreview(final int left, final int top, final int right, final int bottom) {
        final int viewWidth = right - left;
        final int viewHeight = bottom - top;
        int srcWidth;
        int srcHeight;
        if (this.previewSize != null) {
            srcWidth = this.previewSize.getWidth();
            srcHeight = this.previewSize.getHeight();
            try {
                // portrait: the camera size is reported in landscape, so swap it
                if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    final int swap = srcWidth;
                    srcWidth = srcHeight;
                    srcHeight = swap;
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        else {
            srcWidth = viewWidth;
            srcHeight = viewHeight;
        }
        // The division is in float, so a zero height gives an infinite or NaN ratio rather than an
        // exception.
        final float srcAspect = (float) srcWidth / srcHeight;
        final float viewAspect = (float) viewWidth / viewHeight;
        Log.d("Camera2SourceView", String.format("setPreviewLayout Org : %d, %d, %d, %d : %d, %d", this.preview.getLeft(), this.preview.getTop(), this.preview.getRight(), this.preview.getBottom(), srcWidth, srcHeight));
        // fill the view keeping the aspect ratio, overflowing equally on both sides
        if (srcAspect > viewAspect) {
            final int overflowX = (int)(srcAspect * viewHeight - viewWidth) / 2;
            this.preview.layout(-overflowX, 0, viewWidth + overflowX, viewHeight);
        }
        else {
            final int overflowY = ((int)(viewWidth / srcAspect - viewHeight) / 2);
            this.preview.layout(0, -overflowY, viewWidth, viewHeight + overflowY);
        }
        Log.d("Camera2SourceView", String.format("setPreviewLayout : %d, %d, %d, %d", this.preview.getLeft(), this.preview.getTop(), this.preview.getRight(), this.preview.getBottom()));
    }

    public void setPreviewSize(final Size previewSize) {
        this.previewSize = previewSize;
        this.layoutPreview(this.getLeft(), this.getTop(), this.getRight(), this.getBottom());
    }
}
