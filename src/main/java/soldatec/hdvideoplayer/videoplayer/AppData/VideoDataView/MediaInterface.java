/*
 * Abstract playback contract that the player views drive. dataSource must be set before prepare,
 * as MediaManager.prepare does right after release. Positions and durations are in milliseconds,
 * as stringForTime and the seek bar treat them.
 */
package soldatec.hdvideoplayer.videoplayer.AppData.VideoDataView;

import android.view.Surface;

/**
 * The engine that plays a VideoDataSource. MediaSystem drives android.media.MediaPlayer with it.
 */
public abstract class MediaInterface {

    public VideoDataSource dataSource;

    public abstract void start();

    public abstract void prepare();

    public abstract void pause();

    public abstract boolean isPlaying();

    public abstract void seekTo(long time);

    public abstract void release();

    public abstract long getCurrentPosition();

    public abstract int getDuration();

    public abstract void setSurface(Surface surface);
}
