/*
 * Tests of the folder screen; each one launches MainActivity afresh over the five videos AppTest
 * seeds, two in Camera and three in Movies. They act through the toolbar menu, row popups, dialogs
 * and the search view, then read what the rows show through texts, which idles the main looper
 * first so the list is laid out. Several tests also check what the screen changed outside itself:
 * files on storage, rows in the video index, stored preferences, and the activity it starts after
 * finishing.
 */
package soldatec.hdvideoplayer.videoplayer;

import static android.Manifest.permission.*;
import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.content.pm.PackageManager.*;
import static android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import soldatec.hdvideoplayer.videoplayer.AppData.Activity.MainActivity;
import soldatec.hdvideoplayer.videoplayer.AppData.Activity.SettingActivity;
import soldatec.hdvideoplayer.videoplayer.AppData.Activity.VideosListActivty;
import soldatec.hdvideoplayer.videoplayer.AppData.Model.ModelVideo;
import soldatec.hdvideoplayer.videoplayer.AppData.Model.VideosClass;

public class FolderScreenTest extends AppTest {

    @Test
    public void start() throws Exception {
        MainActivity activity = launch();
        // Each row gives the folder name and its count joined by a space, and rows are joined by
        // newlines.
        String rows = texts(activity, R.id.video_recyclerview, R.id.folder_name, R.id.folder_size);
        System.out.println(rows);
        assertEquals("Camera 2 videos\nMovies 3 videos", rows);
        // With no stored layout type, the folders show as a list.
        assertFalse(list(activity).getLayoutManager() instanceof GridLayoutManager);
        String videos = "";
        for (ModelVideo folder : activity.videoFolderListAdapter.videoList) {
            for (VideosClass video : folder.getVideosClassArrayList()) {
                videos += new File(video.getPath()).getName() + " " + video.getVideoSize() + " " + video.getDuration() + ", ";
            }
        }
        // Sizes go up by 1024: 5242880 bytes is 5.0MB, 2048 is 2.0KB and 1536 is 1.5KB, while 100
        // and 512 stay in bytes. A duration of 3725000 ms is 1 h 2 min 5 s, so 01:02:05. Within a
        // folder, videos keep the order they were indexed in.
        assertEquals("party.mp4 5.0MB 00:00:30, dog.mp4 100.0B 00:00:05, beach.mp4 2.0KB 00:01:05,"
                + " alps.mp4 512.0B 01:02:05, city.mp4 1.5KB 00:00:10, ", videos);
        // commit writes the preference before the next launch reads it, and type 0 selects a
        // two-column grid.
        app.getSharedPreferences("MyPref", 0).edit().putInt("type", 0).commit();
        assertEquals(2, ((GridLayoutManager) list(launch()).getLayoutManager()).getSpanCount());
    }

    @Test
    public void searchFiltersFoldersByName() throws Exception {
        MainActivity activity = launch();
        assertEquals("Camera", search(activity, "cam"));
        // Matching ignores letter case, and an empty query brings every folder back.
        assertEquals("Camera", search(activity, "Cam"));
        assertEquals("Camera\nMovies", search(activity, ""));
    }

    @Test
    public void foldersAreListedOnlyWithStoragePermission() throws Exception {
        // Storage is denied while unrelated permissions are granted, so the launch must ask for
        // storage, under request code 123.
        shadowOf(app).denyPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        shadowOf(app).grantPermissions(CAMERA, RECORD_AUDIO);
        MainActivity activity = launch();
        assertEquals(123, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(123, new String[]{READ_EXTERNAL_STORAGE}, new int[]{PERMISSION_DENIED});
        // Searching and sorting an empty list must not fail and must leave it empty.
        search(activity, R.id.menu_search, "Cam");
        menu(activity, R.id.menu_sortby_asc);
        assertEquals("", folders(activity));
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE);
        // A grant delivered to the same activity fills the list without a relaunch.
        activity.onRequestPermissionsResult(123, new String[]{READ_EXTERNAL_STORAGE}, new int[]{PERMISSION_GRANTED});
        assertEquals("Camera\nMovies", folders(activity));
    }

    @Test
    public void listGridToggle() throws Exception {
        MainActivity activity = launch();
        menu(activity, R.id.list_layout);
        assertLayout(activity, true);
        // A new launch reads the stored choice, so it opens as a grid too.
        MainActivity again = launch();
        assertLayout(again, true);
        menu(again, R.id.list_layout);
        assertLayout(again, false);
    }

    @Test
    public void sortByName() throws Exception {
        // The nested folder is listed under its own name, clips, which starts with a lower-case
        // letter.
        addVideo(new File(movies, "clips"), "cat.mp4", 10, 1000);
        MainActivity activity = launch();
        menu(activity, R.id.menu_sortby_desc);
        assertEquals("Movies\nCamera\nclips", folders(activity));
        menu(activity, R.id.menu_sortby_asc);
        // After an ascending sort, order ignores case: clips falls between Camera and Movies, and
        // the next descending sort reverses that order.
        assertEquals("Camera\nclips\nMovies", folders(activity));
        menu(activity, R.id.menu_sortby_desc);
        assertEquals("Movies\nclips\nCamera", folders(activity));
    }

    @Test
    public void refreshRelaunchesWithFreshIndex() throws Exception {
        MainActivity activity = launch();
        addVideo(new File(movies, "Trips"), "sea.mp4", 10, 1000);
        // Refresh finishes this activity and starts a new one, which reads the index again; the
        // newest folder is listed first.
        menu(activity, R.id.menu_refresh);
        assertTrue(activity.isFinishing());
        MainActivity relaunched = next(activity);
        assertEquals("Trips\nCamera\nMovies", folders(relaunched));
        addVideo(new File(movies, "Pets"), "cat.mp4", 10, 1000);
        SwipeRefreshLayout pulled = relaunched.findViewById(R.id.swipe_container);
        // The pull listener is a private field of SwipeRefreshLayout, so it is fetched by
        // reflection and fired as a pull would fire it.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(pulled, "mListener").onRefresh();
        assertTrue(relaunched.isFinishing());
        assertEquals("Pets\nTrips\nCamera\nMovies", folders(next(relaunched)));
    }

    @Test
    public void shareAppAndAddFolder() throws Exception {
        MainActivity activity = launch();
        menu(activity, R.id.menu_shareapp);
        // The share goes through a chooser whose EXTRA_INTENT holds the actual send intent.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The text must point at this package's store page.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com/store/apps/details?id=" + app.getPackageName()));
        menu(activity, R.id.menu_add_folder);
        // Add folder only shows a toast.
        assertEquals("Add folder", getTextOfLatestToast());
    }

    @Test
    public void folderPopupDeletesFolder() throws Exception {
        MainActivity activity = launch();
        popup(activity, "Camera", R.id.folder_delete);
        // Cancelling keeps both files and all five index rows.
        answer(BUTTON_NEGATIVE);
        assertEquals(2, camera.list().length);
        assertEquals(5, indexed());
        popup(activity, "Camera", R.id.folder_delete);
        // Confirming removes the two Camera files and their two index rows, leaving three.
        answer(BUTTON_POSITIVE);
        assertEquals(0, camera.list().length);
        assertEquals(3, indexed());
        // The screen restarts itself a second after the delete.
        idle(1000);
        assertTrue(activity.isFinishing());
        assertEquals("Movies", folders(next(activity)));
    }

    @Test
    public void folderPopupRenamesFolder() throws Exception {
        MainActivity activity = launch();
        // The dialog offers the folder's current name before it is replaced.
        assertEquals("Camera", rename(activity, "Camera", "Clips"));
        assertEquals("File renamed...", getTextOfLatestToast());
        assertFalse(camera.exists());
        assertEquals(2, new File(camera.getParentFile(), "Clips").list().length);
        // A name that another folder already has is refused.
        rename(activity, "Movies", "Clips");
        assertEquals("File all ready created...", getTextOfLatestToast());
        rename(activity, "Movies", "missing/x");
        // A failed rename must leave Movies with all three of its files.
        assertEquals("File not renamed...", getTextOfLatestToast());
        assertEquals(3, movies.list().length);
        idle(1000);
        // After the restart, the renamed folder still shows both of its videos.
        assertEquals("Clips 2 videos\nMovies 3 videos", texts(next(activity), R.id.video_recyclerview, R.id.folder_name, R.id.folder_size));
    }

    @Test
    public void interstitialLoadsButIsNotShownBeforeLoaded() throws Exception {
        // Clearing the shared ad makes opening a video list create and load a new one.
        MainActivity.mInterstitialAdMob = null;
        VideosListActivty videos = openFolder(launch(), "Movies");
        assertEquals(app.getString(R.string.interstitial_full_screen), MainActivity.mInterstitialAdMob.getAdUnitId());
        assertTrue(MainActivity.mInterstitialAdMob.isLoading());
        // The tap comes while the ad is still loading, and the test passes as long as the tap does
        // not throw.
        tap(row(videos, R.id.video_list_rv, R.id.video_name_text, "alps.mp4").findViewById(R.id.video_linear_layout));
    }

    @Test
    public void tappingFolderOpensItsVideos() throws Exception {
        VideosListActivty videos = openFolder(launch(), "Camera");
        assertEquals("Camera", ((Toolbar) videos.findViewById(R.id.toolbar)).getTitle().toString());
        // The toolbar takes the folder's name, and the rows keep index order.
        assertEquals("party.mp4\ndog.mp4", texts(videos, R.id.video_list_rv, R.id.video_name_text));
    }

    @Test
    public void settingsMenuOpensSettings() throws Exception {
        MainActivity activity = launch();
        menu(activity, R.id.menu_setting);
        assertTrue(next(activity) instanceof SettingActivity);
    }

    private int indexed() {
        // Counts every row of the video index, with no filter.
        return app.getContentResolver().query(EXTERNAL_CONTENT_URI, null, null, null, null).getCount();
    }

    /**
     * A layout choice must show in five places at once: the layout manager, the adapter's view
     * type (0 for grid, 1 for list), the stored type, the stored menu_item flag, and the toolbar
     * icon, which shows the layout to switch to. The flag's default is the opposite of what is
     * expected, so a missing key fails the check.
     */
    private void assertLayout(MainActivity activity, boolean grid) {
        idle(0);
        assertEquals(grid, list(activity).getLayoutManager() instanceof GridLayoutManager);
        assertEquals(grid ? 0 : 1, list(activity).getAdapter().getItemViewType(0));
        assertEquals(grid ? 0 : 1, app.getSharedPreferences("MyPref", 0).getInt("type", -1));
        assertEquals(grid, app.getSharedPreferences("MyPref", 0).getBoolean("menu_item", !grid));
        assertEquals(grid ? R.mipmap.ic_list_view : R.mipmap.ic_grid_view, shadowOf(item(activity, R.id.list_layout).getIcon()).getCreatedFromResId());
    }

    private String search(MainActivity activity, String text) {
        search(activity, R.id.menu_search, text);
        return folders(activity);
    }

    private void popup(MainActivity activity, String folder, int itemId) {
        popup(row(activity, R.id.video_recyclerview, R.id.folder_name, folder).findViewById(R.id.folder_more_btn), itemId);
    }

    private String rename(MainActivity activity, String folder, String name) {
        popup(activity, folder, R.id.folder_rename);
        // The rename dialog's custom view is the text field itself.
        TextView field = (TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        String offered = field.getText().toString();
        field.setText(name);
        answer(BUTTON_POSITIVE);
        return offered;
    }

    private MenuItem item(Activity activity, int itemId) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(itemId);
    }

    private RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.video_recyclerview);
    }

    private String folders(Activity activity) {
        return texts(activity, R.id.video_recyclerview, R.id.folder_name);
    }

    /**
     * Idles first so pending adapter updates reach the rows. Each row's texts are joined by spaces
     * and its trailing space trimmed; rows end in a newline, and the final trim drops the last
     * one, so an empty list gives an empty string.
     */
    private String texts(Activity activity, int listId, int... textIds) {
        idle(0);
        RecyclerView list = activity.findViewById(listId);
        String rows = "";
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int id : textIds) {
                rows += ((TextView) list.getChildAt(i).findViewById(id)).getText() + " ";
            }
            rows = rows.trim() + "\n";
        }
        return rows.trim();
    }
}
