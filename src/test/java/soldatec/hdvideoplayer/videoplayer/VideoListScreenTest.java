/*
 * Tests the folder's video list screen. It switches between list and grid layout and checks that
 * the choice persists. It covers searching, sorting, the refresh menu item and pull-to-refresh,
 * and the rate link. It drives the overflow menu's info, share, delete and rename items. Deletions
 * are checked against both the disk and the MediaStore index. It also checks the back and home
 * behaviour. LIST and GRID hold the matching view ids of a row in each layout, in the same order,
 * so one check serves both.
 */
package soldatec.hdvideoplayer.videoplayer;

import static android.content.DialogInterface.*;
import static android.content.Intent.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static soldatec.hdvideoplayer.videoplayer.R.id.*;

import android.app.*;
import android.content.*;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.*;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.*;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.request.Request;

import org.junit.Test;
import org.robolectric.shadows.*;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.*;

import soldatec.hdvideoplayer.videoplayer.AppData.Activity.*;

public class VideoListScreenTest extends AppTest {

    /**
     * Order is name, size, resolution, duration, thumbnail; assertLayout reads them by position.
     */
    private static final int[] LIST = {video_name_text, file_size_text, video_reso_text, video_duration, video_image_view};
    private static final int[] GRID = {video_name_text_grid, video_file_size_grid, video_reso_text_grid, video_duration_grid, video_image_view_grid};

    @Test
    public void openFolderShowsItsVideosAsListOrGrid() throws Exception {
        var main = launch();
        var videos = openFolder(main, "Movies");
        assertEquals("Movies", ((Toolbar) videos.findViewById(toolbar)).getTitle());
        assertLayout(videos, LIST, R.mipmap.ic_grid_view);
        menu(videos, list_item_video);
        assertLayout(videos, GRID, R.mipmap.ic_list_view);
        // Reopening the folder keeps the grid, so the layout choice is stored rather than held by
        // the screen.
        videos = openFolder(main, "Movies");
        assertLayout(videos, GRID, R.mipmap.ic_list_view);
        menu(videos, list_item_video);
        assertLayout(videos, LIST, R.mipmap.ic_grid_view);
    }

    @Test
    public void searchSortRefreshAndRate() throws Exception {
        var videos = openFolder(launch(), "Movies");
        // The query is a path fragment in another case, yet beach.mp4 is kept, so the filter
        // matches the path ignoring case.
        search(videos, video_menu_search, "Movies/B");
        assertShows(videos, "beach.mp4");
        // An empty query restores the full list before sorting.
        search(videos, video_menu_search, "");
        menu(videos, video_menu_sortby_name);
        assertShows(videos, "alps.mp4", "beach.mp4", "city.mp4");
        menu(videos, video_menu_sortby_desc);
        assertShows(videos, "city.mp4", "beach.mp4", "alps.mp4");
        menu(videos, video_menu_sortby_asc);
        assertShows(videos, "alps.mp4", "beach.mp4", "city.mp4");

        SwipeRefreshLayout swipe = videos.findViewById(swipe_container_video);
        // A one-element array lets the anonymous observer count changes.
        int[] rebinds = {0};
        videos.videoListAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                rebinds[0]++;
            }
        });
        swipe.setRefreshing(true);
        menu(videos, video_menu_refresh);
        // At 999 ms the refresh is still showing and nothing has been rebound; one more ms ends it
        // with exactly one change.
        idle(999);
        assertTrue(swipe.isRefreshing() && rebinds[0] == 0);
        idle(1);
        assertFalse(swipe.isRefreshing() || rebinds[0] != 1);
        // The pull listener is private, so reflection reaches it to act as a pull gesture.
        var pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(swipe)).onRefresh();
        idle(1000);
        assertFalse(swipe.isRefreshing() || rebinds[0] != 2);

        menu(videos, video_rate);
        Intent market = shadowOf(videos).getNextStartedActivity();
        assertEquals(ACTION_VIEW + " market://search?q=pub:Example Studio", market.getAction() + " " + market.getDataString());
    }

    @Test
    public void moreButtonShowsSharesDeletesAndRenames() throws Exception {
        var videos = openFolder(launch(), "Movies");
        File beach = new File(movies, "beach.mp4"), alps = new File(movies, "alps.mp4");
        // A fixed modification time makes the date line predictable; it is formatted in the
        // default time zone with the same pattern.
        beach.setLastModified(1700000000000L);
        more(videos, "beach.mp4", video_info);
        // 2048 bytes shows as 2.0KB and 65000 ms as 00:01:05.
        assertEquals(asList("beach.mp4", beach.getPath(), "2.0KB", new SimpleDateFormat("dd-MM-yyyy, HH:mm:ss").format(1700000000000L), "1280x720", "00:01:05"),
                texts(ShadowAlertDialog.getLatestDialog().getWindow().getDecorView(), property_file_name, property_info_text, property_size_text, property_time_text, property_resol_text, property_duration_text));

        more(videos, "beach.mp4", video_shere);
        Intent chooser = shadowOf(videos).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(EXTRA_INTENT);
        assertEquals(ACTION_CHOOSER + ACTION_SEND + "video/*", chooser.getAction() + send.getAction() + send.getType());
        // The file is shared through a content URI under the app's provider, not a file path.
        assertEquals(Uri.parse("content://soldatec.hdvideoplayer.videoplayer.AppData.provider/external_files/Movies/beach.mp4"), send.getParcelableExtra(EXTRA_STREAM));

        more(videos, "city.mp4", video_delete);
        // Cancelling the delete leaves city indexed.
        answer(BUTTON_NEGATIVE);
        assertTrue(indexed("city.mp4"));
        delete(videos, "city.mp4");
        assertEquals("Video delete successfully", ShadowToast.getTextOfLatestToast());
        // Only city is gone, from both the index and the disk.
        assertTrue(!indexed("city.mp4") && !new File(movies, "city.mp4").exists() && indexed("beach.mp4") && indexed("alps.mp4"));
        assertShows(videos, "beach.mp4", "alps.mp4");

        // Renaming onto an existing name is refused: a toast appears, beach keeps its 2048 bytes,
        // and no restart follows.
        rename(videos, "alps.mp4", "beach.mp4");
        assertEquals("File all ready created...", ShadowToast.getTextOfLatestToast());
        assertTrue(alps.exists() && beach.length() == 2048);
        assertNull(shadowOf(videos).getNextStartedActivity());
        String mountains = new File(movies, "mountains.mp4").getPath();
        // Metadata is registered for the new path before the rename, so the relaunched list can
        // read it; 3725000 ms shows as 01:02:05.
        ShadowMediaMetadataRetriever.addMetadata(mountains, MediaMetadataRetriever.METADATA_KEY_DURATION, "3725000");
        ShadowMediaMetadataRetriever.addMetadata(mountains, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920");
        ShadowMediaMetadataRetriever.addMetadata(mountains, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080");
        rename(videos, "alps.mp4", "mountains.mp4");
        assertEquals("File renamed...", ShadowToast.getTextOfLatestToast());
        // The renamed file keeps alps's 512 bytes.
        assertTrue(!alps.exists() && new File(movies, "mountains.mp4").length() == 512);
        Intent restart = shadowOf(videos).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        int flags = FLAG_ACTIVITY_CLEAR_TASK | FLAG_ACTIVITY_CLEAR_TOP;
        assertEquals(flags, restart.getFlags() & flags);
        videos = openFolder(start(restart), "Movies");
        assertShows(videos, "beach.mp4", "mountains.mp4");
        // 512 bytes shows as 512.0B.
        assertEquals(asList("512.0B", "1920x1080", "01:02:05"), texts(row(videos, video_list_rv, video_name_text, "mountains.mp4"), file_size_text, video_reso_text, video_duration));
    }

    @Test
    public void deleteAfterADeleteRemovesTheTappedVideo() throws Exception {
        var videos = openFolder(launch(), "Movies");
        // The second delete must remove the row tapped, alps, and leave city.
        delete(videos, "beach.mp4");
        delete(videos, "alps.mp4");
        assertShows(videos, "city.mp4");
        assertTrue(indexed("city.mp4") && !indexed("alps.mp4"));
    }

    @Test
    public void backGoesToThePlayerFirstAndHomeLeavesAtOnce() throws Exception {
        var main = launch();
        var videos = openFolder(main, "Movies");
        // The first back does not finish the screen; the second one does.
        videos.onBackPressed();
        assertFalse(videos.isFinishing());
        videos.onBackPressed();
        assertTrue(videos.isFinishing());
        videos = openFolder(main, "Movies");
        // Home finishes the screen on the first press.
        shadowOf(videos).clickMenuItem(android.R.id.home);
        assertTrue(videos.isFinishing());
    }

    private void assertLayout(Activity activity, int[] ids, int icon) {
        // Runs pending layout before the rows are counted.
        idle(0);
        RecyclerView list = activity.findViewById(video_list_rv);
        assertEquals(ids == GRID, list.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(3, list.getChildCount());
        View row = row(activity, video_list_rv, ids[0], "beach.mp4");
        assertEquals(asList("2.0KB", "1280x720", "00:01:05"), texts(row, ids[1], ids[2], ids[3]));
        Object thumbnail = row.findViewById(ids[4]).getTag(glide_custom_view_target_tag);
        // The thumbnail's Glide request is stored as a view tag; its text names the file it loads.
        assertTrue(thumbnail instanceof Request && thumbnail.toString().contains("model=" + movies + "/beach.mp4,"));
        var preferences = app.getSharedPreferences("MyPrefNew", Context.MODE_PRIVATE);
        // The stored type is 0 for grid and 1 for list.
        assertEquals(ids == GRID ? 0 : 1, preferences.getInt("type", 1));
        assertEquals(ids == GRID, preferences.getBoolean("menu_item", false));
        // The toolbar icon shows the other layout, the one a tap would switch to.
        assertEquals(icon, shadowOf(((Toolbar) activity.findViewById(toolbar)).getMenu().findItem(list_item_video).getIcon()).getCreatedFromResId());
    }

    private static List<String> texts(View parent, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(((TextView) parent.findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static void assertShows(Activity activity, String... names) {
        RecyclerView list = activity.findViewById(video_list_rv);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.addAll(texts(list.getChildAt(i), video_name_text));
        }
        assertEquals(asList(names), shown);
    }

    private static void more(Activity activity, String name, int itemId) {
        popup(row(activity, video_list_rv, video_name_text, name).findViewById(video_name_more), itemId);
    }

    private static void delete(Activity activity, String name) {
        more(activity, name, video_delete);
        answer(BUTTON_POSITIVE);
        // Advances the clock 1000 ms after confirming, before the caller checks the list.
        idle(1000);
    }

    private static void rename(Activity activity, String name, String newName) {
        more(activity, name, video_rename);
        // The rename dialog's view is an edit field filled in with the current name.
        var field = (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals(name, field.getText().toString());
        field.setText(newName);
        answer(BUTTON_POSITIVE);
    }

    private boolean indexed(String name) {
        try (var cursor = app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Video.Media.DATA + " = ?", new String[]{new File(movies, name).getPath()}, null)) {
            // Exactly one index row for the path counts as indexed; the cursor is closed on
            // leaving.
            return cursor.getCount() == 1;
        }
    }
}
