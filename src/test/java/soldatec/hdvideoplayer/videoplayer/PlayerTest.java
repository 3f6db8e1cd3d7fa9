/*
 * Exercises the video player through the folder list under Robolectric. Before each test, fake
 * decoder entries are registered for three movie files. Each test opens the Movies folder, starts
 * a video by tapping its row, and checks the player that VideoManager reports as current. It also
 * checks the shadowed MediaPlayer held by MediaManager's MediaSystem. The tests cover pausing and
 * seeking, playing the next video or stopping at the end, back presses, focus loss, decoder errors
 * and rows scrolling away. The screen helpers, the movies folder and the app come from the AppTest
 * base.
 */
package soldatec.hdvideoplayer.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;

import soldatec.hdvideoplayer.videoplayer.AppData.Activity.VideosListActivty;
import soldatec.hdvideoplayer.videoplayer.AppData.VideoDataView.MediaManager;
import soldatec.hdvideoplayer.videoplayer.AppData.VideoDataView.MediaSystem;
import soldatec.hdvideoplayer.videoplayer.AppData.VideoDataView.VideoManager;
import soldatec.hdvideoplayer.videoplayer.AppData.VideoDataView.VideoStanderd;
import soldatec.hdvideoplayer.videoplayer.AppData.VideoDataView.VideoViewPlayer;

public class PlayerTest extends AppTest {

    private VideosListActivty screen;

    /** What the device's decoder knows of a file: its length, and that rendering starts as it plays. */
    private MediaInfo media(String name, int duration) {
        // The second argument is the preparation delay, so prepare completes without waiting.
        MediaInfo info = new MediaInfo(duration, 0);
        // Rendering start is reported 1 ms into playback, which is what moves the player into the
        // playing state.
        info.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        // Entries are keyed by absolute path, so only a player whose data source is set to exactly
        // this path gets this length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(movies, name).getAbsolutePath()), info);
        return info;
    }

    @Before
    public void decoderKnowsTheMovies() {
        // 65000 ms shows as 01:05, 3725000 ms as 01:02:05 and 10000 ms as 00:10.
        media("beach.mp4", 65000);
        media("alps.mp4", 3725000);
        media("city.mp4", 10000);
    }

    /** Opens Movies from the launcher and taps the video's row; returns the player in charge. */
    private VideoViewPlayer tapVideo(String name) throws Exception {
        screen = openFolder(launch(), "Movies");
        tap(rowOf(name).findViewById(R.id.video_linear_layout));
        // 100 ms is enough for the zero-delay prepare and the 1 ms rendering-start event to run.
        idle(100);
        return VideoManager.getCurrentJzvd();
    }

    private View rowOf(String name) {
        return row(screen, R.id.video_list_rv, R.id.video_name_text, name);
    }

    private static MediaPlayer mediaPlayer() {
        // Throws ClassCastException if the manager holds another media interface.
        return ((MediaSystem) MediaManager.instance().mediaInterface).mediaPlayer;
    }

    private boolean plays(String name) {
        // Tells which file is loaded, not whether it is playing.
        return DataSource.toDataSource(new File(movies, name).getAbsolutePath()).equals(shadowOf(mediaPlayer()).getDataSource());
    }

    @Test
    public void tappedVideoPlaysFullScreenAndAnswersItsControls() throws Exception {
        VideoViewPlayer full = tapVideo("beach.mp4");
        VideoStanderd rowPlayer = rowOf("beach.mp4").findViewById(R.id.videoplayer);
        // The full-screen player is a separate view from the row's own player, attached to the
        // activity's content frame.
        assertNotSame(rowPlayer, full);
        assertSame(screen.findViewById(android.R.id.content), full.getParent());
        assertTrue(plays("beach.mp4"));
        assertEquals(VideoViewPlayer.STATE_PLAYING, full.currentState);
        assertTrue(mediaPlayer().isPlaying());
        assertEquals("beach.mp4", ((VideoStanderd) full).titleTextView.getText().toString());
        assertEquals("01:05", full.totalTimeTextView.getText().toString());

        tap(full.startButton);
        assertEquals(VideoViewPlayer.STATE_PAUSE, full.currentState);
        assertFalse(mediaPlayer().isPlaying());
        // Progress 50 then end of touch seeks to 32500, half of 65000, so the bar is read as a
        // percentage of the length.
        full.progressBar.setProgress(50);
        shadowOf(full.progressBar).getOnSeekBarChangeListener().onStopTrackingTouch(full.progressBar);
        // Runs the posted seek before the position is read.
        idle(0);
        assertEquals(32500, mediaPlayer().getCurrentPosition());
        tap(full.startButton);
        assertTrue(mediaPlayer().isPlaying());
    }

    @Test
    public void playItemOfTheRowPopupPlaysLikeATap() throws Exception {
        screen = openFolder(launch(), "Movies");
        // Opens the row's overflow popup and picks its play item.
        popup(rowOf("city.mp4").findViewById(R.id.video_name_more), R.id.video_play);
        idle(100);
        assertSame(screen.findViewById(android.R.id.content), VideoManager.getCurrentJzvd().getParent());
        assertEquals(VideoViewPlayer.STATE_PLAYING, VideoManager.getCurrentJzvd().currentState);
        assertTrue(plays("city.mp4"));
    }

    @Test
    public void nextVideoOfTheFolderFollowsWhenOneEnds() throws Exception {
        VideoViewPlayer full = tapVideo("beach.mp4");
        // 66000 ms passes beach's 65000 ms end; the same full-screen view is reused for alps
        // rather than a new one being made.
        idle(66000);
        assertSame(full, VideoManager.getCurrentJzvd());
        assertTrue(plays("alps.mp4"));
        assertEquals(VideoViewPlayer.STATE_PLAYING, full.currentState);
        assertEquals("alps.mp4", ((VideoStanderd) full).titleTextView.getText().toString());
    }

    @Test
    public void playbackStopsAtTheEndOfTheLastVideoOrOfASingleVideo() throws Exception {
        VideoViewPlayer full = tapVideo("city.mp4");
        // 11000 ms passes city's 10000 ms end; no next video follows, so the player stays on city
        // in the auto-complete state.
        idle(11000);
        assertEquals(VideoViewPlayer.STATE_AUTO_COMPLETE, full.currentState);
        assertTrue(plays("city.mp4"));

        // commit() writes at once, so the next tap reads the single-video choice.
        app.getSharedPreferences("MyPref", 0).edit().putBoolean("single_video", true).commit();
        full = tapVideo("beach.mp4");
        idle(66000);
        assertEquals(VideoViewPlayer.STATE_AUTO_COMPLETE, full.currentState);
        assertTrue(plays("beach.mp4"));
    }

    @Test
    public void firstBackLeavesFullScreenAndSecondReleasesThePlayer() throws Exception {
        VideoViewPlayer full = tapVideo("beach.mp4");
        VideoStanderd rowPlayer = rowOf("beach.mp4").findViewById(R.id.videoplayer);
        MediaPlayer mediaPlayer = mediaPlayer();
        // The first back only removes the full-screen view; playback carries on in the row's
        // player.
        screen.onBackPressed();
        assertEquals(null, full.getParent());
        assertSame(rowPlayer, VideoManager.getCurrentJzvd());
        assertEquals(VideoViewPlayer.STATE_PLAYING, rowPlayer.currentState);
        assertTrue(mediaPlayer.isPlaying());
        assertFalse(screen.isFinishing());

        screen.onBackPressed();
        assertEquals(VideoViewPlayer.STATE_NORMAL, rowPlayer.currentState);
        assertEquals(null, VideoManager.getCurrentJzvd());
        // The END state shows that release() was called on the player that was playing.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mediaPlayer).getState());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void losingFocusPausesUnlessBackgroundPlayIsSet() throws Exception {
        VideoViewPlayer full = tapVideo("beach.mp4");
        screen.onWindowFocusChanged(false);
        assertEquals(VideoViewPlayer.STATE_PAUSE, full.currentState);
        assertFalse(mediaPlayer().isPlaying());

        // With background play set, the same focus loss leaves playback running.
        app.getSharedPreferences("MyPref", 0).edit().putBoolean("background_play", true).commit();
        full = tapVideo("beach.mp4");
        screen.onWindowFocusChanged(false);
        assertEquals(VideoViewPlayer.STATE_PLAYING, full.currentState);
        assertTrue(mediaPlayer().isPlaying());
    }

    @Test
    public void errorStopsPlaybackAndARowLeavingTheScreenReleasesOnlyItsOwnPlayer() throws Exception {
        // Re-registers beach with an error 1000 ms in, replacing the entry made in setup;
        // idle(2000) runs past it.
        media("beach.mp4", 65000).scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        VideoViewPlayer full = tapVideo("beach.mp4");
        MediaPlayer failed = mediaPlayer();
        idle(2000);
        assertEquals(VideoViewPlayer.STATE_ERROR, full.currentState);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(failed).getState());
        // Makes setDataSource throw for city, so the player reaches the error state without
        // playing.
        ShadowMediaPlayer.addException(DataSource.toDataSource(new File(movies, "city.mp4").getAbsolutePath()), new IOException());
        assertEquals(VideoViewPlayer.STATE_ERROR, tapVideo("city.mp4").currentState);

        // Twelve more clips make fifteen rows, enough for scrolling to position 14 to recycle rows
        // off screen.
        for (int i = 0; i < 12; i++) {
            addVideo(movies, "clip" + i + ".mp4", 100, 1000);
        }
        full = tapVideo("alps.mp4");
        RecyclerView list = screen.findViewById(R.id.video_list_rv);
        list.scrollToPosition(14);
        idle(100);
        // A full-screen player keeps playing when its row scrolls away.
        assertEquals(VideoViewPlayer.STATE_PLAYING, full.currentState);

        full = tapVideo("beach.mp4");
        screen.onBackPressed();
        VideoStanderd rowPlayer = rowOf("beach.mp4").findViewById(R.id.videoplayer);
        assertSame(rowPlayer, VideoManager.getCurrentJzvd());
        // tapVideo relaunched the screen, so the list must be looked up again.
        list = screen.findViewById(R.id.video_list_rv);
        list.scrollToPosition(14);
        idle(100);
        // Once the row player has taken over, scrolling its row away resets it and clears the
        // current player.
        assertEquals(VideoViewPlayer.STATE_NORMAL, rowPlayer.currentState);
        assertEquals(null, VideoManager.getCurrentJzvd());
    }
}
