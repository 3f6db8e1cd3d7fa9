package soldatec.hdvideoplayer.videoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import android.provider.MediaStore;


import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;


import soldatec.hdvideoplayer.videoplayer.AppData.Activity.MainActivity;
import soldatec.hdvideoplayer.videoplayer.AppData.Activity.VideosListActivty;
import soldatec.hdvideoplayer.videoplayer.AppData.VideoDataView.VideoManager;
import soldatec.hdvideoplayer.videoplayer.stubs.MediaStoreProvider;

/**
 * Lays real video files in the device's storage, indexes them in the media stand-in and starts
 * the app from its launcher intent.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Application app;
    protected File movies, camera;

    @Before
    public void setUpDevice() throws IOException {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Static state of the app outlives a test: back to what a new process starts with.
        MainActivity.setCheckingAct(true);
        MainActivity.CHECKBOX = false;
        MainActivity.SINGLE_VIDEO_CHECKED = false;
        VideoManager.setFirstFloor(null);
        VideoManager.setSecondFloor(null);
        movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        camera = new File(Environment.getExternalStorageDirectory(), "Camera");
        addVideo(movies, "beach.mp4", 2048, 65000);
        addVideo(movies, "alps.mp4", 512, 3725000);
        addVideo(movies, "city.mp4", 1536, 10000);
        addVideo(camera, "party.mp4", 5242880, 30000);
        addVideo(camera, "dog.mp4", 100, 5000);
    }

    protected File addVideo(File folder, String name, int size, long duration) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, folder.getName());
        values.put(MediaStore.Video.Media.RESOLUTION, "1280x720");
        values.put(MediaStore.Video.Media.DATE_TAKEN, 1000L);
        values.put(MediaStore.Video.Media.DURATION, duration);
        app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    /** Starts the activity the launcher intent names, as the launcher does. */
    protected MainActivity launch() throws ClassNotFoundException {
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts the activity that {@code from} asked for last. */
    protected <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        return start(shadowOf(from).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    protected <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        Class<T> activity = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** Runs what the main looper holds, for the given time, as the device would. */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps a view and lets the screen react. */
    protected static void tap(View view) {
        view.performClick();
        idle(0);
    }

    /** Picks an item of the screen's toolbar menu, as a user does. */
    protected static void menu(Activity activity, int itemId) {
        idle(0);
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(itemId, 0);
        idle(0);
    }

    /** The row of a list whose text view {@code textId} shows {@code text}. */
    protected static View row(Activity activity, int listId, int textId, String text) {
        RecyclerView list = activity.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(textId);
            if (view.getText().toString().equals(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Taps a button that opens a popup menu and picks one of its items. */
    protected static void popup(View button, int itemId) {
        tap(button);
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(itemId, 0);
        idle(0);
    }

    /** Types a query in the search view of the screen's toolbar menu and lets the filter's thread run. */
    protected static void search(Activity activity, int itemId, String query) {
        ((SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(itemId).getActionView()).setQuery(query, false);
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        idle(0);
    }

    /** Opens a folder from the folder list: the video list screen of that folder. */
    protected VideosListActivty openFolder(MainActivity main, String folder) throws ClassNotFoundException {
        tap(row(main, R.id.video_recyclerview, R.id.folder_name, folder).findViewById(R.id.folder_linear_layout));
        return next(main);
    }

    /** Presses a button of the dialog shown last. */
    protected static void answer(int which) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
        idle(0);
    }
}
