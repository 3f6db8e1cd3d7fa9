/*
 * Plays media through Android's MediaPlayer behind the MediaInterface calls. prepare builds a
 * player from the inherited dataSource's URL, headers and looping flag, and registers this object
 * for every player callback. Each callback is reposted to MediaManager's main-thread handler and,
 * when VideoManager has a current player view, handed to that view, so view code runs on the main
 * thread. The start, pause, seek, surface, volume and speed calls use mediaPlayer without a null
 * check, so prepare must run first.
 */
package soldatec.hdvideoplayer.videoplayer.AppData.VideoDataView;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.view.Surface;

import java.util.Map;

public class MediaSystem extends MediaInterface implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnVideoSizeChangedListener {

    /**
     * Replaced on each prepare, and null until the first one.
     */
    public MediaPlayer mediaPlayer;

    public void start() {
        this.mediaPlayer.start();
    }

    /**
     * Each call builds a new MediaPlayer. An exception is printed and reaches the player view
     * through onError, as the player's own errors do.
     */
    public void prepare() {
        try {
            this.mediaPlayer = new MediaPlayer();
            this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // With looping on, the player restarts at the end of the media instead of reporting
            // completion.
            this.mediaPlayer.setLooping(this.dataSource.looping);
            this.mediaPlayer.setOnPreparedListener(this);
            this.mediaPlayer.setOnCompletionListener(this);
            this.mediaPlayer.setOnBufferingUpdateListener(this);
            this.mediaPlayer.setScreenOnWhilePlaying(true);
            this.mediaPlayer.setOnSeekCompleteListener(this);
            this.mediaPlayer.setOnErrorListener(this);
            this.mediaPlayer.setOnInfoListener(this);
            this.mediaPlayer.setOnVideoSizeChangedListener(this);
            System.out.println("dfsjsdjf== " + MediaPlayer.class.getName());
            // setDataSource(String, Map) is called reflectively so the request headers can be passed along
            MediaPlayer.class.getDeclaredMethod("setDataSource", String.class, Map.class).invoke(this.mediaPlayer, this.dataSource.getCurrentUrl(), this.dataSource.headerMap);
            // prepareAsync returns at once. Readiness arrives later through onPrepared and, for
            // video, through onInfo.
            this.mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            onError(this.mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void pause() {
        this.mediaPlayer.pause();
    }

    /**
     * If the player is in a state where the query throws, this reports not playing.
     */
    public boolean isPlaying() {
        try {
            return this.mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void seekTo(long time) {
        try {
            // The cast keeps only the low 32 bits of the time. A time beyond Integer.MAX_VALUE
            // milliseconds, about 24.8 days, wraps around.
            this.mediaPlayer.seekTo((int) time);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null-checked, so release before the first prepare does nothing. The field still points at
     * the released player afterwards.
     */
    public void release() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
        }
    }

    /**
     * Returns 0 before any prepare, the same value as the start position.
     */
    public long getCurrentPosition() {
        if (this.mediaPlayer != null) {
            return this.mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public int getDuration() {
        if (this.mediaPlayer != null) {
            return this.mediaPlayer.getDuration();
        }
        return 0;
    }

    public void setSurface(Surface surface) {
        this.mediaPlayer.setSurface(surface);
    }

    public void setVolume(float leftVolume, float rightVolume) {
        this.mediaPlayer.setVolume(leftVolume, rightVolume);
    }

    /**
     * Reads the current PlaybackParams, changes only the speed, and writes them back. An
     * IllegalStateException leaves the speed unchanged and is not reported.
     */
    public void setSpeed(float speed) {
        try {
            PlaybackParams p = this.mediaPlayer.getPlaybackParams();
            p.setSpeed(speed);
            this.mediaPlayer.setPlaybackParams(p);
        } catch (IllegalStateException ex) {
        }
    }

    public void onPrepared(MediaPlayer mp) {
        // Playback starts here as soon as preparation ends, before the view is told.
        mp.start();
        // This is a substring check on the lowercased URL, so any URL containing "mp3" or "wav"
        // anywhere, such as in a folder name, takes this path. Audio gives no video
        // rendering-start event, so this is how the view hears that those files are prepared.
        // Other URLs wait for onInfo.
        if (this.dataSource.getCurrentUrl().toLowerCase().contains("mp3") || this.dataSource.getCurrentUrl().toLowerCase().contains("wav")) {
            MediaManager.instance().mainThreadHandler.post(new Runnable() {
                public void run() {
                    if (VideoManager.getCurrentJzvd() != null) {
                        VideoManager.getCurrentJzvd().onPrepared();
                    }
                }
            });
        }
    }

    public void onCompletion(MediaPlayer mp) {
        // Fires when playback reaches the end with looping off. The view's onAutoCompletion then
        // runs on the main thread.
        MediaManager.instance().mainThreadHandler.post(new Runnable() {
            public void run() {
                if (VideoManager.getCurrentJzvd() != null) {
                    VideoManager.getCurrentJzvd().onAutoCompletion();
                }
            }
        });
    }

    /**
     * percent is the buffered share of the stream, from 0 to 100, passed on unchanged.
     */
    public void onBufferingUpdate(MediaPlayer mp, final int percent) {
        MediaManager.instance().mainThreadHandler.post(new Runnable() {
            public void run() {
                if (VideoManager.getCurrentJzvd() != null) {
                    VideoManager.getCurrentJzvd().setBufferProgress(percent);
                }
            }
        });
    }

    public void onSeekComplete(MediaPlayer mp) {
        MediaManager.instance().mainThreadHandler.post(new Runnable() {
            public void run() {
                if (VideoManager.getCurrentJzvd() != null) {
                    VideoManager.getCurrentJzvd().onSeekComplete();
                }
            }
        });
    }

    public boolean onError(MediaPlayer mp, final int what, final int extra) {
        MediaManager.instance().mainThreadHandler.post(new Runnable() {
            public void run() {
                if (VideoManager.getCurrentJzvd() != null) {
                    VideoManager.getCurrentJzvd().onError(what, extra);
                }
            }
        });
        // Returning true tells MediaPlayer the error is handled, so it does not also call
        // onCompletion.
        return true;
    }

    public boolean onInfo(MediaPlayer mp, final int what, final int extra) {
        MediaManager.instance().mainThreadHandler.post(new Runnable() {
            public void run() {
                if (VideoManager.getCurrentJzvd() != null) {
                    // Rendering start is forwarded as onPrepared only while the view's state is
                    // STATE_PREPARING or 2, and every other code goes to onInfo.
                    if (what != MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        VideoManager.getCurrentJzvd().onInfo(what, extra);
                    } else if (VideoManager.getCurrentJzvd().currentState == VideoViewPlayer.STATE_PREPARING || VideoManager.getCurrentJzvd().currentState == 2) {
                        VideoManager.getCurrentJzvd().onPrepared();
                    }
                }
            }
        });
        return false;
    }

    public void onVideoSizeChanged(MediaPlayer mp, int width, final int height) {
        // Width and height are stored on the callback thread before the post, so they are already
        // set when the view's onVideoSizeChanged runs.
        MediaManager.instance().currentVideoWidth = width;
        MediaManager.instance().currentVideoHeight = height;
        MediaManager.instance().mainThreadHandler.post(new Runnable() {
            public void run() {
                if (VideoManager.getCurrentJzvd() != null) {
                    VideoManager.getCurrentJzvd().onVideoSizeChanged();
                }
            }
        });
    }
}
