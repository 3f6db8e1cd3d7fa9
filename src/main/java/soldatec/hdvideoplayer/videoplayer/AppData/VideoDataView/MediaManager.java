package soldatec.hdvideoplayer.videoplayer.AppData.VideoDataView;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;

/**
 * Holds the one engine that plays, and the TextureView and Surface the video draws on. The
 * TextureView moves between the row's player and the full-screen one; each time it is attached it
 * hands a new Surface to the engine.
 */
public class MediaManager implements TextureView.SurfaceTextureListener {

    private static MediaManager mediaManager;
    public MediaInterface mediaInterface = new MediaSystem();
    public Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    public int currentVideoWidth, currentVideoHeight;
    public TextureView textureView;
    public Surface surface;

    public static MediaManager instance() {
        if (mediaManager == null) {
            mediaManager = new MediaManager();
        }
        return mediaManager;
    }

    /**
     * Releases what played before, then prepares the new source. Preparation ends in the view's
     * onPrepared or onError.
     */
    public void prepare(VideoDataSource dataSource) {
        release();
        currentVideoWidth = 0;
        currentVideoHeight = 0;
        mediaInterface.dataSource = dataSource;
        mediaInterface.prepare();
    }

    public void release() {
        mediaInterface.release();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        mediaInterface.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        surface.release();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
