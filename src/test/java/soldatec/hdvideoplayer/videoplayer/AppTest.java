package soldatec.hdvideoplayer.videoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;


import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import soldatec.hdvideoplayer.videoplayer.AppData.Activity.MainActivity;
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
        MainActivity.setBooleanSet(true);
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

    @SuppressWarnings("unchecked")
    protected <T extends Activity> T launch() throws ClassNotFoundException {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<T> launcher = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }
}
