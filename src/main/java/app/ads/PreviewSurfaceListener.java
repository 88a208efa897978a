/*
 * Waits for the preview TextureView's surface, then runs a pending preview restart held in the
 * view.
 */
package app.ads;

import app.melvenix.DialogCallback;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.lanvaza.common.Camera2SourceView;

public final class PreviewSurfaceListener implements TextureView.SurfaceTextureListener {
    public final Camera2SourceView view;


    public PreviewSurfaceListener(Camera2SourceView view) {
        this.view = view;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning false tells TextureView not to release the SurfaceTexture itself.
        return false;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        DialogCallback callback = view.surfaceCallback;
        if(callback != null) {
            callback.restartPreview();
            // Cleared after the call, so one request restarts the preview once; later surfaces do
            // nothing until a new callback is set.
            view.surfaceCallback = null;
        }
    }
}
