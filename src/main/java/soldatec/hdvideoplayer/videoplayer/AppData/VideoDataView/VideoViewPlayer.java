package soldatec.hdvideoplayer.videoplayer.AppData.VideoDataView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

import soldatec.hdvideoplayer.videoplayer.R;

/**
 * A player view: a start/pause control, the video surface, the current and total time and a seek
 * bar. MediaSystem reports to the player in charge (VideoManager.getCurrentJzvd()) through the
 * on... callbacks.
 */
public class VideoViewPlayer extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * setUp screens: 1 is the small player inside a row, 2 a player set up for playing, with all
     * its controls.
     */
    public static final int SCREEN_LIST = 1;
    public static final int SCREEN_FULLSCREEN = 2;
    public static final int STATE_NORMAL = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSE = 5;
    public static final int STATE_AUTO_COMPLETE = 6;
    public static final int STATE_ERROR = 7;

    public int currentState = STATE_NORMAL;
    public int currentScreen;
    public VideoDataSource dataSource;
    public Button startButton;
    public SeekBar progressBar;
    public TextView currentTimeTextView, totalTimeTextView;
    public ViewGroup textureViewContainer, bottomContainer;

    private final Runnable progressUpdate = new Runnable() {
        @Override
        public void run() {
            if (currentState == STATE_PLAYING) {
                updateProgress();
                postDelayed(this, 300);
            }
        }
    };

    public VideoViewPlayer(Context context) {
        this(context, null);
    }

    public VideoViewPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.video_layout_standard, this);
        textureViewContainer = findViewById(R.id.surface_container);
        bottomContainer = findViewById(R.id.layout_bottom);
        startButton = findViewById(R.id.start);
        progressBar = findViewById(R.id.bottom_seek_progress);
        currentTimeTextView = findViewById(R.id.current);
        totalTimeTextView = findViewById(R.id.total);
        startButton.setOnClickListener(this);
        progressBar.setOnSeekBarChangeListener(this);
    }

    public void setUp(String url, String title, int screen) {
        dataSource = new VideoDataSource(url, title);
        currentScreen = screen;
        bottomContainer.setVisibility(screen == SCREEN_FULLSCREEN ? VISIBLE : GONE);
    }

    /**
     * A row's player first releases whatever played before and becomes the first floor. The
     * full-screen player keeps its place and only changes what it plays.
     */
    public void startVideo() {
        if (VideoManager.getSecondFloor() != this) {
            releaseAllVideos();
            VideoManager.setFirstFloor(this);
        }
        MediaManager.instance().prepare(dataSource);
        removeFromParent(MediaManager.instance().textureView);
        MediaManager.instance().textureView = new TextureView(getContext());
        MediaManager.instance().textureView.setSurfaceTextureListener(MediaManager.instance());
        addTextureView();
        setState(STATE_PREPARING);
    }

    private void addTextureView() {
        TextureView textureView = MediaManager.instance().textureView;
        removeFromParent(textureView);
        textureViewContainer.addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    private static void removeFromParent(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    protected void setState(int state) {
        currentState = state;
        startButton.setText(state == STATE_PLAYING ? "Pause" : "Play");
        if (state == STATE_PLAYING) {
            removeCallbacks(progressUpdate);
            post(progressUpdate);
        }
    }

    /**
     * Hands the playing video to another player view (the full-screen one, or the row's again):
     * the source, the state, the times and the surface.
     */
    protected void moveTo(VideoViewPlayer target, int screen) {
        target.setUp(dataSource.getCurrentUrl(), dataSource.title, screen);
        target.setState(currentState);
        target.totalTimeTextView.setText(totalTimeTextView.getText());
        target.addTextureView();
    }

    public void onPrepared() {
        totalTimeTextView.setText(stringForTime(MediaManager.instance().mediaInterface.getDuration()));
        setState(STATE_PLAYING);
    }

    public void onAutoCompletion() {
        progressBar.setProgress(100);
        currentTimeTextView.setText(totalTimeTextView.getText());
        setState(STATE_AUTO_COMPLETE);
    }

    public void setBufferProgress(int percent) {
        progressBar.setSecondaryProgress(percent);
    }

    public void onSeekComplete() {
        updateProgress();
    }

    public void onError(int what, int extra) {
        MediaManager.instance().release();
        setState(STATE_ERROR);
    }

    public void onInfo(int what, int extra) {
        // Other info codes than rendering start change nothing on screen.
    }

    /**
     * Fits the surface into this view with the video's aspect ratio.
     */
    public void onVideoSizeChanged() {
        int videoWidth = MediaManager.instance().currentVideoWidth;
        int videoHeight = MediaManager.instance().currentVideoHeight;
        if (videoWidth > 0 && videoHeight > 0 && getWidth() > 0 && getHeight() > 0) {
            float scale = Math.min((float) getWidth() / videoWidth, (float) getHeight() / videoHeight);
            MediaManager.instance().textureView.setLayoutParams(new LayoutParams((int) (videoWidth * scale), (int) (videoHeight * scale), Gravity.CENTER));
        }
    }

    private void updateProgress() {
        long position = MediaManager.instance().mediaInterface.getCurrentPosition();
        int duration = MediaManager.instance().mediaInterface.getDuration();
        currentTimeTextView.setText(stringForTime(position));
        if (duration > 0) {
            progressBar.setProgress((int) (position * 100 / duration));
        }
    }

    private static String stringForTime(long timeMs) {
        long seconds = timeMs / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onClick(View v) {
        if (currentState == STATE_PLAYING) {
            MediaManager.instance().mediaInterface.pause();
            setState(STATE_PAUSE);
        } else if (currentState == STATE_PAUSE) {
            MediaManager.instance().mediaInterface.start();
            setState(STATE_PLAYING);
        } else if (currentState != STATE_PREPARING) {
            startVideo();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * The bar runs from 0 to 100: the video seeks to that share of its duration.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (currentState == STATE_PLAYING || currentState == STATE_PAUSE) {
            MediaInterface mediaInterface = MediaManager.instance().mediaInterface;
            mediaInterface.seekTo(seekBar.getProgress() * (long) mediaInterface.getDuration() / 100);
        }
    }

    /**
     * A row that comes on screen showing the video that plays full screen becomes the row the video
     * goes back to.
     */
    public static void onChildViewAttachedToWindow(View view, int id) {
        VideoViewPlayer player = view.findViewById(id);
        VideoViewPlayer full = VideoManager.getSecondFloor();
        if (player != null && full != null && full.dataSource.url.equals(player.dataSource.url)) {
            VideoManager.setFirstFloor(player);
        }
    }

    /**
     * A row that leaves the screen while its player plays in it releases the player. A full-screen
     * player goes on.
     */
    public static void onChildViewDetachedFromWindow(View view) {
        VideoViewPlayer player = VideoManager.getFirstFloor();
        if (player == null || VideoManager.getSecondFloor() != null) {
            return;
        }
        for (ViewParent parent = player.getParent(); parent != null; parent = parent.getParent()) {
            if (parent == view) {
                releaseAllVideos();
                return;
            }
        }
    }

    public static void releaseAllVideos() {
        VideoViewPlayer full = VideoManager.getSecondFloor();
        VideoViewPlayer row = VideoManager.getFirstFloor();
        removeFromParent(full);
        if (row != null) {
            row.setState(STATE_NORMAL);
        }
        VideoManager.setFirstFloor(null);
        VideoManager.setSecondFloor(null);
        MediaManager.instance().release();
    }

    /**
     * Leaves full screen: the video goes on in its row. Returns false when no full-screen player
     * was shown.
     */
    public static boolean backPress() {
        VideoViewPlayer full = VideoManager.getSecondFloor();
        VideoViewPlayer row = VideoManager.getFirstFloor();
        if (full == null) {
            return false;
        }
        removeFromParent(full);
        VideoManager.setSecondFloor(null);
        full.moveTo(row, row.currentScreen);
        return true;
    }

    public static void goOnPlayOnPause() {
        VideoViewPlayer player = VideoManager.getCurrentJzvd();
        if (player != null && player.currentState == STATE_PLAYING) {
            MediaManager.instance().mediaInterface.pause();
            player.setState(STATE_PAUSE);
        }
    }

    /**
     * Keeps the video in charge playing: a player that should play and whose engine stopped is
     * started again.
     */
    public static void goOnPlayOnPlay() {
        VideoViewPlayer player = VideoManager.getCurrentJzvd();
        MediaInterface mediaInterface = MediaManager.instance().mediaInterface;
        if (player != null && player.currentState == STATE_PLAYING && !mediaInterface.isPlaying()) {
            mediaInterface.start();
        }
    }
}
