/*
 * Lists the device's videos grouped by folder and lets the user browse, sort, search, rename and
 * delete those folders. onCreate loads preferences into the static pref and editor pair, triggers
 * a media scan and, once a storage permission is held, calls videoFolders. videoFolders queries
 * MediaStore, groups the rows into ModelVideo folders and binds them to a VideoFolderListAdapter,
 * in list or grid form according to the saved "type". Menu handlers reorder or re-filter the
 * shared videoList and swap adapters. Folder popups route through handleContextItemSelected to the
 * delete and rename dialogs, which update MediaStore and the file system and then refresh the
 * adapter. The static setters and ad helpers depend on onCreate having already set editor and the
 * interstitial.
 */
package soldatec.hdvideoplayer.videoplayer.AppData.Activity;

import android.Manifest.permission;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.TimeZone;

import soldatec.hdvideoplayer.videoplayer.AppData.Model.ModelVideo;
import soldatec.hdvideoplayer.videoplayer.AppData.Model.VideosClass;
import soldatec.hdvideoplayer.videoplayer.AppData.Util.ThemeUtils;
import soldatec.hdvideoplayer.videoplayer.AppData.Util.Utils;
import soldatec.hdvideoplayer.videoplayer.R;

/**
 * The same videoList instance is passed to every VideoFolderListAdapter built here, and it is what
 * sorting reorders in place.
 */
public class MainActivity extends BaseActivity {
    private ArrayList<ModelVideo> videoList = new ArrayList<>();
    private LinearLayoutManager mLayoutManager;
    /**
     * Static, so it outlives this instance: a false value set by changeName is still false when
     * the relaunched activity runs onCreate.
     */
    private static boolean CHECKING_ACT = true;
    private GridLayoutManager gridLayoutManager;
    /**
     * boolean_folder is scratch state for the folder lookup inside videoFolders; isGridView
     * mirrors the "menu_item" preference and decides the layout icon in onPrepareOptionsMenu.
     */
    private boolean boolean_folder, isGridView, backgroundPlay, renamed, singlePlayVideo;
    public VideoFolderListAdapter videoFolderListAdapter;
    /**
     * Column indexes are set on each query in videoFolders and are valid only for that cursor.
     */
    private int columnResolutionVideo, columnDateVideo, columnDurationVideo;
    private String videoSize, videoDuration;
    private RecyclerView videoRecyclerView;
    private LinearLayout mainActivityLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Serves only as the fallback for "background_play" when no value has been saved yet.
     */
    public static boolean CHECKBOX;
    /**
     * Set in onCreate. The static setters below write through editor, so they fail if no
     * MainActivity has been created in the process yet.
     */
    static SharedPreferences pref;
    public static int COLOR = Color.parseColor("#FFFFFFFF");
    private static SharedPreferences.Editor editor;
    /**
     * One interstitial shared by the whole class; loadAdmobAd and showAdmobInterstitial act on
     * whatever instance was created last.
     */
    public static InterstitialAd mInterstitialAdMob;
    public static String mycolor = "#FFFFFFFF";
    public static boolean SINGLE_VIDEO_CHECKED = false;
    /**
     * Layout mode: 1 means list and 0 means grid. It is read from the "type" preference, which
     * defaults to 1.
     */
    int type;

    /**
     * Updates the in-memory flag and persists it synchronously with commit, so the saved value is
     * on disk before this returns.
     */
    public static void setCheckBox(boolean b) {
        CHECKBOX = b;
        editor.putBoolean("background_play", b);
        editor.commit();
        System.out.println("dafnklajf== " + b);
    }

    /**
     * Same pattern as setCheckBox, for the "single_video" preference.
     */
    public static void setSingleVideoCheck(boolean b) {
        SINGLE_VIDEO_CHECKED = b;
        editor.putBoolean("single_video", b);
        editor.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_new);
        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // The ad must be assigned before loadAdmobAd runs, because that static method reads
        // mInterstitialAdMob.
        mInterstitialAdMob = createAdmobFullAd();
        loadAdmobAd();

        Log.e("hii", "setColorText: " + COLOR);

        // Other code reaches this activity through the static Utils.context.
        Utils.context = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();
        // commit here has nothing pending; it only opens the editor for later writes.
        isGridView = pref.getBoolean("menu_item", false);
        editor.commit();
        // A saved preference wins; the static flags are used only when nothing has been stored.
        backgroundPlay = pref.getBoolean("background_play", CHECKBOX);
        singlePlayVideo = pref.getBoolean("single_video", SINGLE_VIDEO_CHECKED);
        videoRecyclerView = findViewById(R.id.video_recyclerview);
        mainActivityLayout = findViewById(R.id.main_activity_layout);
        videoRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        swipeRefreshLayout = findViewById(R.id.swipe_container);

        // Grid mode shows two columns.
        gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        ThemeUtils.initStatusBarColor(this, ThemeUtils.getPrimaryDarkColor(this));

        // CHECKING_ACT is cleared by setCheckingAct(false) after a rename. The next onCreate then
        // relaunches once through refreshActivity and sets the flag back to true, so the relaunch
        // does not repeat.
        if (!CHECKING_ACT) {
            refreshActivity();
            CHECKING_ACT = true;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            // Asks the media scanner to rescan the storage root so new or removed videos show up
            // in the MediaStore query.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(Environment.getExternalStorageDirectory())));

        } else {
            // Android versions less than KitKat are handled as per normal
            String relative = Environment.getExternalStorageDirectory().toString();
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" + relative)));
            Toast.makeText(getApplicationContext(),
                    "Media Scanner Triggered...",
                    Toast.LENGTH_SHORT).show();
        }

        // Runtime permissions exist only from Marshmallow on. Below that, permissions are granted
        // at install, so the folders are read straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int result = ContextCompat.checkSelfPermission(MainActivity.this, permission.READ_EXTERNAL_STORAGE);
            // Only a storage permission lets the folders be read. Camera and microphone do not.
            if (ContextCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED || result == PackageManager.PERMISSION_GRANTED) {

                videoFolders();

            } else {
                // The folders are then read in onRequestPermissionsResult, which does not check
                // this request code.
                requestPermissions(new String[]{permission.WRITE_EXTERNAL_STORAGE,
                        permission.WRITE_SETTINGS, permission.READ_EXTERNAL_STORAGE, permission.RECORD_AUDIO, permission.CAMERA}, 123);
            }
        } else {
            videoFolders();
        }
    }


    /**
     * Rebuilds videoList from scratch: each MediaStore video row becomes a VideosClass added to
     * the ModelVideo whose folder name matches the row's bucket name. A new ModelVideo is created
     * the first time a bucket is seen. The method then binds a fresh adapter for the current
     * layout type and returns the same list it filled.
     */
    private ArrayList<ModelVideo> videoFolders() {

        videoList.clear();
        ContentResolver contentResolver = getApplicationContext().getContentResolver();
        Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] strings = {MediaStore.Video.VideoColumns.DATA, MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.VideoColumns.RESOLUTION, MediaStore.Video.VideoColumns.DATE_TAKEN,
                MediaStore.Video.VideoColumns.DURATION};
        // No selection and no sort order, so every external video comes back in whatever order the
        // provider returns.
        Cursor cursor = contentResolver.query(videoUri, strings, null, null, null);
        int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA);
        int column_index_folder_name = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
        columnResolutionVideo = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.RESOLUTION);
        columnDateVideo = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATE_TAKEN);
        columnDurationVideo = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION);
        int position = 0;
        while (cursor.moveToNext()) {
            String absolute_path_video = cursor.getString(column_index_data);
            String resolution = cursor.getString(columnResolutionVideo);
            cursor.getString(columnDateVideo);

            // The size comes from the file system, not MediaStore; a path that is no longer a
            // regular file gives "Unknown".
            File file = new File(absolute_path_video);
            videoSize = getFileSize(file);

            videoDuration = cursor.getString(columnDurationVideo);
            // Duration is in milliseconds and becomes HH:MM:SS through convertTime.
            long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
            String convertTime = convertTime(duration);

            // Linear search by bucket name. For rows A/x, B/y, A/z, the third row matches index 0,
            // so A ends up holding x and z.
            for (int i = 0; i < videoList.size(); i++) {

                if (videoList.get(i).getFolder().equals(cursor.getString(column_index_folder_name))) {

                    boolean_folder = true;
                    position = i;
                    break;

                } else {
                    boolean_folder = false;
                }
            }

            if (boolean_folder) {

                // The folder's videos are copied into a new list, the new video is appended, and
                // the result replaces the old list.
                ArrayList<VideosClass> arrayList = new ArrayList<>();
                arrayList.addAll(videoList.get(position).getVideosClassArrayList());

                VideosClass videosClass1 = new VideosClass();
                videosClass1.setPath(absolute_path_video);
                videosClass1.setResolution(resolution);
                videosClass1.setDuration(convertTime);
                videosClass1.setVideoSize(videoSize);
                videosClass1.setFolderPath(file.getParent());
                arrayList.add(videosClass1);
                videoList.get(position).setVideosClassArrayList(arrayList);

            } else {
                // First video seen in this bucket, so a new folder entry is created and appended
                // at the end.
                ArrayList<VideosClass> videoClasses = new ArrayList<>();
                VideosClass videosClass = new VideosClass();
                videosClass.setPath(absolute_path_video);
                videosClass.setResolution(resolution);
                videosClass.setDuration(convertTime);
                videosClass.setVideoSize(videoSize);
                videosClass.setFolderPath(file.getParent());
                videoClasses.add(videosClass);
                ModelVideo modelVideo = new ModelVideo();
                modelVideo.setFolder(cursor.getString(column_index_folder_name));
                modelVideo.setVideosClassArrayList(videoClasses);
                videoList.add(modelVideo);
            }
        }
        cursor.close();

        // Reverses the order in which folders were first seen: for the example above, [A, B]
        // becomes [B, A].
        Collections.reverse(videoList);

        // Any stored value other than 0 or 1 builds no adapter, so the RecyclerView stays empty.
        type = pref.getInt("type", 1);
        if (type == 1) {
            videoFolderListAdapter = new VideoFolderListAdapter(MainActivity.this, videoList, swipeRefreshLayout, type);
            videoRecyclerView.setLayoutManager(mLayoutManager);
            videoRecyclerView.setAdapter(videoFolderListAdapter);
            videoFolderListAdapter.setActivity(MainActivity.this);


        } else if (type == 0) {
            videoFolderListAdapter = new VideoFolderListAdapter(MainActivity.this, videoList, swipeRefreshLayout, type);
            videoRecyclerView.setLayoutManager(gridLayoutManager);
            videoRecyclerView.setAdapter(videoFolderListAdapter);
            videoFolderListAdapter.setActivity(MainActivity.this);
        }

        return videoList;

    }

    /**
     * Formats the duration as the time of day that many milliseconds after the epoch, in UTC so no
     * zone offset is added. For example, 3,725,000 ms gives 01:02:05.
     */
    private String convertTime(Long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(time);
        return String.format("%02d:%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
    }

    /**
     * Picks the unit by binary thresholds of 1024, 1024² and 1024³ bytes and rounds to two
     * decimals.
     */
    private String getFileSize(File file) {

        if (!file.isFile()) {
            return "Unknown";
        }

        double length = file.length();
        if (length < 1024) {
            // length is a double, so 500 bytes prints as "500.0B".
            return String.valueOf(length).concat("B");
        } else {
            if (length >= 1024 && length < 1048576) {

                // For example, 1536 bytes gives 1.5 × 100 = 150, and 150 / 100 = 1.5, so the
                // result is "1.5KB".
                double roundOff = Math.round((length / 1024) * 100.0);

                return String.valueOf(roundOff / 100).concat("KB");

            } else if ((length >= 1048576) && (length < 1073741824)) {
                // For example, 1,234,567 bytes ÷ 1048576 ≈ 1.1774; times 100 rounds to 118, so the
                // result is "1.18MB".
                double roundOff3 = Math.round((length / 1048576) * 100.0);

                return String.valueOf(roundOff3 / 100).concat("MB");

            } else {

                final double roundOff2 = Math.round((length / 1073741824) * 100.0);

                return String.valueOf(roundOff2 / 100).concat("GB");
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main_menu, menu);

        MenuItem searchItem = menu.findItem(R.id.menu_search);
        // The search view comes from the action view of the search item defined in main_menu.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        searchItem(searchView);

        return true;
    }

    private void searchItem(SearchView searchView) {

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // already happens on each change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Every keystroke re-filters the current adapter, including an empty query. Without
                // a storage permission there is no adapter, and nothing to filter.
                if (videoFolderListAdapter != null) {
                    videoFolderListAdapter.getFilter().filter(newText);
                }

                return false;
            }
        });


    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The icon shows the layout a tap would switch to: the list icon while in grid mode, the
        // grid icon while in list mode.
        if (isGridView) {

            menu.findItem(R.id.list_layout).setIcon(R.mipmap.ic_list_view);
        } else {
            menu.findItem(R.id.list_layout).setIcon(R.mipmap.ic_grid_view);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.list_layout:

                // Toggles between list and grid. The new type is committed first and then read
                // back from pref, so the field and the stored value agree.
                switch (type) {
                    case 1:
                        editor.putInt("type", 0);
                        isGridView = true;
                        editor.putBoolean("menu_item", true);
                        editor.commit();
                        item.setIcon(R.mipmap.ic_list_view);
                        type = pref.getInt("type", 0);
                        // The adapter is rebuilt over the same videoList with the application
                        // context, then given this activity through setActivity.
                        videoFolderListAdapter = new VideoFolderListAdapter(getApplicationContext(), videoList, swipeRefreshLayout, type);
                        videoRecyclerView.setLayoutManager(gridLayoutManager);
                        videoRecyclerView.setAdapter(videoFolderListAdapter);
                        videoFolderListAdapter.setActivity(MainActivity.this);
                        break;

                    case 0:
                        isGridView = false;
                        editor.putBoolean("menu_item", false);
                        editor.putInt("type", 1);
                        editor.commit();
                        item.setIcon(R.mipmap.ic_grid_view);
                        type = pref.getInt("type", 1);
                        // Switching back to list mode mirrors the case above, using the linear
                        // layout manager.
                        videoFolderListAdapter = new VideoFolderListAdapter(getApplicationContext(), videoList, swipeRefreshLayout, type);
                        videoRecyclerView.setLayoutManager(mLayoutManager);
                        videoRecyclerView.setAdapter(videoFolderListAdapter);
                        videoFolderListAdapter.setActivity(MainActivity.this);
                        break;
                }
                break;

            case R.id.menu_sortby_asc:
                // Case-insensitive A-to-Z order by folder name, done by comparing upper-cased
                // names.
                Collections.sort(videoList, new Comparator<ModelVideo>() {
                    @Override
                    public int compare(ModelVideo modelVideo, ModelVideo t1) {

                        return modelVideo.getFolder().toUpperCase().compareTo(t1.getFolder().toUpperCase());
                    }
                });
                if (videoFolderListAdapter != null) {
                    videoFolderListAdapter.notifyDataSetChanged();
                }

                break;

            case R.id.menu_sortby_desc:
                // Reverses whatever order the list is in now; after the A-to-Z sort this gives Z
                // to A.
                Collections.reverse(videoList);
                if (videoFolderListAdapter != null) {
                    videoFolderListAdapter.notifyDataSetChanged();
                }

                break;

            case R.id.menu_add_folder:
                Toast.makeText(this, "Add folder", Toast.LENGTH_SHORT).show();

                break;

            case R.id.menu_refresh:
                // Restarts the activity, so onCreate rescans and reloads every folder.
                refreshActivity();

                break;

            case R.id.menu_setting:
                startActivity(new Intent(this, SettingActivity.class));

                break;

            case R.id.menu_shareapp:
                // Shares a plain-text message with a store link built from this app's package
                // name, through the system chooser.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Enjoy FULL HD Video Player In this App " + "\n" + shareBody);
                startActivity(Intent.createChooser(shareIntent, "Share"));

                break;
        }

        // Handled items still fall through to the superclass, whose return value is used.
        return super.onOptionsItemSelected(item);
    }

    /**
     * finish comes first and the same intent is restarted, so the new instance replaces this one
     * and rebuilds everything in onCreate.
     */
    public void refreshActivity() {
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Runs for any request code and checks the permissions directly rather than reading
        // grantResults.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The folders are read only once a storage permission is granted; else the list stays
        // empty.
        if (ContextCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            videoFolders();
        }
    }

    /**
     * The folder and its videos go to VideosListActivty through a static setter before the
     * activity is started, together with the background-play and single-video flags read in
     * onCreate.
     */
    public void setVideos(ModelVideo modelVideo) {
        Intent intent = new Intent(MainActivity.this, VideosListActivty.class);
        VideosListActivty.setVideos(modelVideo, modelVideo.getVideosClassArrayList(), videoFolderListAdapter, backgroundPlay, singlePlayVideo);
        startActivity(intent);

    }


    /**
     * On close, the listener loads a new ad so the next showAdmobInterstitial call has one ready.
     */
    public InterstitialAd createAdmobFullAd() {
        final InterstitialAd interstitialAd = new InterstitialAd(MainActivity.this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                loadAdmobAd();
            }
        });
        return interstitialAd;
    }

    /**
     * mInterstitialAdMob must be non-null, which holds only after some onCreate has run.
     */
    public static void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);
    }

    /**
     * Shows nothing unless an ad has finished loading.
     */
    public static void showAdmobInterstitial() {
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();

    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    public static void setCheckingAct(boolean b) {
        CHECKING_ACT = b;
    }

    /**
     * Pops up the folder_list menu anchored to the tapped view; the folder path and position are
     * captured for the click handler.
     */
    public void popUpMenuDialog(View view, final String folderPath, final int position) {

        PopupMenu popupMenu = new PopupMenu(getApplicationContext(), view);
        MenuInflater menuInflater = popupMenu.getMenuInflater();
        menuInflater.inflate(R.menu.folder_list, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                return handleContextItemSelected(menuItem, position, folderPath);
            }
        });

        popupMenu.show();
    }

    /**
     * Returns true for the delete and rename items and false otherwise, so other handlers can
     * still see the click.
     */
    public boolean handleContextItemSelected(MenuItem item, int position, String folderPath) {

        switch (item.getItemId()) {

            case R.id.folder_delete:

                deleteFolder(folderPath, position, this);

                return true;

            case R.id.folder_rename:

                renameFolder(folderPath);

                return true;

            default:
                return false;

        }
    }

    /**
     * Asks for confirmation, then removes every entry in the folder. For each file, its MediaStore
     * row is deleted and the file itself is deleted. The adapter is refreshed after each entry.
     */
    public void deleteFolder(final String folderPath, final int position, final Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

        builder.setMessage("Are you sure want to delete ?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                try {
                    // If listFiles returns null, for example for a missing folder, the loop
                    // throws; the empty catch below then ends the deletion with no message.
                    for (File file : new File(folderPath).listFiles()) {
                        if (file.isFile()) {

                            ContentResolver contentResolver = context.getContentResolver();
                            String canonicalPath = file.getCanonicalPath();
                            Uri fileUri = MediaStore.Files.getContentUri("external");
                            // The MediaStore row is matched first by canonical path. Only when no
                            // row matches and the absolute path differs is it tried again by
                            // absolute path.
                            int ret = contentResolver.delete(fileUri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
                            if (ret == 0) {
                                String absPath = file.getAbsolutePath();
                                if (!absPath.equals(canonicalPath)) {
                                    contentResolver.delete(fileUri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{absPath});
                                }
                            }

                            // Up to three ways of deleting the file are tried, each only while it
                            // still exists: the path itself, then its canonical form, then an
                            // app-private file with the same name.
                            if (file.exists()) {
                                file.delete();
                                if (file.exists()) {
                                    try {
                                        file.getCanonicalFile().delete();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    if (file.exists()) {
                                        context.deleteFile(file.getName());
                                    }
                                }
                            }
                        } else {
                            // A subfolder is handled by a nested call, which builds and shows its
                            // own confirmation dialog; the dialog's button index is passed as the
                            // position.
                            deleteFolder(file.getPath(), i, context);
                        }

                        videoFolderListAdapter.refresh();

                    }

                } catch (Exception e) {
                }

            }


        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        builder.create().show();

    }

    private void renameFolder(String folderPath) {

        // The parent folder and current name are kept so that changeName can build both the old
        // and the new path in the same directory.
        final File file = new File(folderPath);
        final File parentFolder = new File(file.getParent());
        final String name = file.getName();

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        final EditText editText = new EditText(MainActivity.this);
        builder.setTitle("Rename");
        builder.setView(editText);
        // The field is pre-filled with the current name, so confirming without editing targets a
        // path that already exists.
        editText.setText(name);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                String newName = editText.getText().toString();
                System.out.println("jkfkjlasf== " + newName);
                // changeName receives the parent directory, the old name and the typed text.
                changeName(parentFolder, name, newName);

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                dialogInterface.dismiss();
            }
        });
        builder.show();

    }

    /**
     * Renames only when the target does not exist. After any attempt it clears CHECKING_ACT, so
     * the next onCreate relaunches the activity once to show the new names.
     */
    public void changeName(File directory, String oldName, String newName) {

        File from = new File(directory, oldName);
        File to = new File(directory, newName);
        // An existing target leaves everything unchanged, including CHECKING_ACT.
        if (to.exists()) {
            Toast.makeText(MainActivity.this, "File all ready created...", Toast.LENGTH_SHORT).show();
        } else {
            renamed = renameVideoFile(getApplicationContext(), from, to);

            if (renamed) {
                Toast.makeText(MainActivity.this, "File renamed...", Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(MainActivity.this, "File not renamed...", Toast.LENGTH_SHORT).show();

            }
            setCheckingAct(false);
        }
    }

    /**
     * Uses File.renameTo. On success, MediaStore is updated for both the old and the new path and
     * the adapter is refreshed; on failure nothing else happens.
     */
    private boolean renameVideoFile(final Context context, final File from, final File to) {

        boolean isRenamed = from.renameTo(to);

        if (isRenamed) {
            removeMedia(context, from);
            addMedia(context, to);

            videoFolderListAdapter.refresh();

            return isRenamed;

        } else {
            return false;
        }

    }

    /**
     * Deletes any MediaStore row already stored for the new canonical path, refreshes the adapter,
     * then asks the media scanner to scan the new file, or the whole storage root before KitKat.
     */
    private void addMedia(Context context, File to) {

        try {
            ContentResolver contentResolver = context.getContentResolver();
            String canonicalPath = to.getCanonicalPath();
            Uri fileUri = MediaStore.Files.getContentUri("external");
            contentResolver.delete(fileUri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});

        } catch (IOException e) {

            e.printStackTrace();
        }
        // The refresh runs even when the canonical path could not be resolved.
        videoFolderListAdapter.refresh();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(to);
            intent.setData(contentUri);
            sendBroadcast(intent);

        } else {
            // Android versions less than KitKat are handled as per normal
            String relative = Environment.getExternalStorageDirectory().toString();
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" + relative)));

            Toast.makeText(getApplicationContext()
                    , "Media Scanner Triggered...",
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Sends a scan request for the old path, which no longer exists after the rename, and
     * refreshes the adapter before sending it. Before KitKat, a full storage rescan is requested
     * instead.
     */
    private void removeMedia(Context context, File from) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(from);
            intent.setData(contentUri);
            videoFolderListAdapter.refresh();
            sendBroadcast(intent);

        } else {
            // Android versions less than KitKat are handled as per normal
            String relative = Environment.getExternalStorageDirectory().toString();
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" + relative)));

            Toast.makeText(getApplicationContext(),
                    "Media Scanner Triggered...",
                    Toast.LENGTH_SHORT).show();
        }
    }

}
