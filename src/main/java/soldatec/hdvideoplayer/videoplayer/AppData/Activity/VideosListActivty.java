/*
 * Shows the videos of one folder in a RecyclerView, either as a list or as a two-column grid,
 * based on a choice kept in shared preferences. It also handles the per-video actions that the
 * adapter calls back into: play, delete, rename, share and properties. The folder data arrives
 * through the static setVideos, which has to run before the activity starts, because onCreate
 * reads the folder name from MODEL_VIDEO. The options menu switches the layout, filters, refreshes
 * and reorders the folder's list in place. Leaving the screen releases all players and notifies
 * the folder-list adapter, and a rename attempt ends by restarting MainActivity with the task
 * cleared.
 */
package soldatec.hdvideoplayer.videoplayer.AppData.Activity;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

import soldatec.hdvideoplayer.videoplayer.AppData.Adapter.VideoListAdapter;
import soldatec.hdvideoplayer.videoplayer.AppData.Model.ModelVideo;
import soldatec.hdvideoplayer.videoplayer.AppData.Model.VideosClass;
import soldatec.hdvideoplayer.videoplayer.AppData.Util.ThemeUtils;
import soldatec.hdvideoplayer.videoplayer.AppData.VideoDataView.VideoViewPlayer;
import soldatec.hdvideoplayer.videoplayer.R;

public class VideosListActivty extends BaseActivity {

    /**
     * Chosen by setVideos. When the window loses focus, false runs VideoViewPlayer.goOnPlayOnPause
     * and true runs goOnPlayOnPlay.
     */
    private static boolean CHECKBOX;
    /**
     * Static state shared by every instance of this activity. It keeps its values until the next
     * setVideos call, so whoever launches the screen must call setVideos first.
     */
    private static ModelVideo MODEL_VIDEO;
    private static ArrayList<VideosClass> VIDEO_CLASS_ARRAY_LIST;
    /**
     * The folder screen's adapter. It is notified when leaving through home or back, and after a
     * successful rename, so that screen redraws from its data.
     */
    private static VideoFolderListAdapter VIDEO_FOLDER_LIST_ADAPTER;
    public VideoListAdapter videoListAdapter;
    private RecyclerView videoRV;
    /**
     * Set by the first back press. Nothing in this class clears it, so every back press after the
     * first one leaves the screen.
     */
    public boolean doubleBackToExitPressedOnce = false;
    private LinearLayoutManager mLayoutManager;
    private static boolean SINGLE_VIDEO_CHECKED;
    private CoordinatorLayout coordinatorLayout;
    private SwipeRefreshLayout swipeRefresh;
    private GridLayoutManager gridLayoutManager;
    private SharedPreferences prefrence;
    private SharedPreferences.Editor editor;
    /**
     * Mirrors the "menu_item" preference and is only used to pick the toggle icon in
     * onPrepareOptionsMenu.
     */
    private boolean isGridView;
    /**
     * Mirrors the "type" preference: 1 means list layout and 0 means grid layout. It is read in
     * allVideos and flipped by the layout toggle.
     */
    int type;
    /**
     * renamed keeps the result of the most recent renameVideoFile call made from changeName.
     */
    private boolean flag = false,  renamed;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_list_activty);
        // Hides the status bar while this screen is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        videoRV = findViewById(R.id.video_list_rv);
        videoRV.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        swipeRefresh = findViewById(R.id.swipe_container_video);
        gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        // The "type" and "menu_item" keys in this private store carry the layout choice across
        // launches, and both are written together by the toggle in onOptionsItemSelected.
        prefrence = getApplicationContext().getSharedPreferences("MyPrefNew",MODE_PRIVATE);
        editor = prefrence.edit();
        isGridView = prefrence.getBoolean("menu_item",false);
        editor.commit();

        Toolbar toolbar = findViewById(R.id.toolbar);
        // MODEL_VIDEO has to be set by setVideos before this runs, or getFolder is called on null.
        toolbar.setTitle(MODEL_VIDEO.getFolder());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ThemeUtils.initStatusBarColor(this, ThemeUtils.getPrimaryDarkColor(this));

        allVideos();

    }

    /**
     * Builds an adapter for the stored layout type and pairs it with the matching layout manager.
     * Both branches pass the same arguments, and only the layout manager differs. A stored value
     * other than 0 or 1 leaves the adapter from the previous call in place, or none at all on
     * first run.
     */
    private void allVideos() {
        // type 1 shows a list, type 0 shows a grid
        type = prefrence.getInt("type", 1);


        if (type == 1) {
            videoListAdapter = new VideoListAdapter(this, MODEL_VIDEO, swipeRefresh, type, SINGLE_VIDEO_CHECKED);
            videoRV.setLayoutManager(mLayoutManager);
            videoRV.setAdapter(videoListAdapter);
            videoListAdapter.setActivity(this);
        }
        else if (type == 0){
            videoListAdapter = new VideoListAdapter(this, MODEL_VIDEO, swipeRefresh, type, SINGLE_VIDEO_CHECKED);
            videoRV.setLayoutManager(gridLayoutManager);
            videoRV.setAdapter(videoListAdapter);
            videoListAdapter.setActivity(this);
        }
        // Every row view that is attached or detached while scrolling is passed to
        // VideoViewPlayer. For attached rows, R.id.videoplayer names the player view inside the
        // row.
        videoRV.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                VideoViewPlayer.onChildViewAttachedToWindow(view, R.id.videoplayer);
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                VideoViewPlayer.onChildViewDetachedFromWindow(view);
            }
        });


    }

    /**
     * Entry point for callers: it stores the folder and its callbacks in static fields that
     * onCreate and the menu handlers read later. Call it before starting this activity.
     */
    public static void setVideos(ModelVideo modelVideo, ArrayList<VideosClass> videoArrayList, VideoFolderListAdapter videoFolderListAdapter, boolean checkBox, boolean singleVideoChecked) {
        MODEL_VIDEO = modelVideo;
        VIDEO_CLASS_ARRAY_LIST = videoArrayList;
        VIDEO_FOLDER_LIST_ADAPTER = videoFolderListAdapter;
        CHECKBOX = checkBox;
        SINGLE_VIDEO_CHECKED = singleVideoChecked;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.video_menu, menu);
        MenuItem item = menu.findItem(R.id.video_menu_search);
        // Gets the SearchView that the menu item declares as its action view, so the query
        // listener can be attached to it.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        searchItem(searchView);
        return true;
    }

    private void searchItem(SearchView searchView) {
        // Each change to the typed text runs the adapter's filter, so results update on every
        // keystroke. Submitting does nothing extra, and both callbacks return false so the
        // SearchView keeps its default behaviour.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                videoListAdapter.getFilter().filter(newText);
                return false;
            }
        });
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The icon shows the layout the user can switch to: grid mode shows the list icon, and
        // list mode shows the grid icon.
        if (isGridView){
            menu.findItem(R.id.list_item_video).setIcon(R.mipmap.ic_list_view);
        }
        else {
            menu.findItem(R.id.list_item_video).setIcon(R.mipmap.ic_grid_view);
        }
        return super.onPrepareOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Players are released and the folder adapter is notified before finish, so the folder
        // screen is current when it reappears.
        if (id == android.R.id.home) {
            VideoViewPlayer.releaseAllVideos();
            VIDEO_FOLDER_LIST_ADAPTER.notifyDataSetChanged();
            finish();
        }
        else if (id == R.id.list_item_video){
            // Flips the layout and stores it with commit, which writes synchronously. Type is then
            // read back from preferences, so it equals the value just stored. For example, type 1
            // stores 0, reads back 0, and builds a new adapter on the two-column grid manager. A
            // new adapter is created instead of reusing the old one, because the layout type is
            // passed in at construction.
            if (type ==1){
                editor.putInt("type",0);
                isGridView =true;
                editor.putBoolean("menu_item",isGridView);
                editor.commit();
                item.setIcon(R.mipmap.ic_list_view);
                type = prefrence.getInt("type",0);
                videoListAdapter = new VideoListAdapter(getApplicationContext(),MODEL_VIDEO,swipeRefresh,type,SINGLE_VIDEO_CHECKED);
                videoRV.setLayoutManager(gridLayoutManager);
                videoRV.setAdapter(videoListAdapter);
                videoListAdapter.setActivity(this);
            }
            else if(type == 0){
                isGridView =false;
                editor.putBoolean("menu_item",isGridView);
                editor.putInt("type",1);
                editor.commit();
                item.setIcon(R.mipmap.ic_grid_view);
                type = prefrence.getInt("type",1);
                videoListAdapter = new VideoListAdapter(getApplicationContext(),MODEL_VIDEO,swipeRefresh,type,SINGLE_VIDEO_CHECKED);
                videoRV.setLayoutManager(mLayoutManager);
                videoRV.setAdapter(videoListAdapter);
                videoListAdapter.setActivity(this);
            }
        }
        else if (id == R.id.video_menu_refresh) {
            // Reloads the adapter's contents. The layout and the sort order of the menu actions
            // are left as they are.
            videoListAdapter.refresh();
        } else if (id == R.id.video_menu_sortby_name) {
            // Sorts MODEL_VIDEO's list in place, then notifyDataSetChanged makes the adapter
            // redraw every row.
            Collections.sort(MODEL_VIDEO.getVideosClassArrayList(), new Comparator<VideosClass>() {
                @Override
                public int compare(VideosClass v1, VideosClass v2) {
                    // The file names, the names each row shows, are compared case-insensitively.
                    return new File(v1.getPath()).getName().toUpperCase().compareTo(new File(v2.getPath()).getName().toUpperCase());
                }
            });
            videoListAdapter.notifyDataSetChanged();
        } else if (id == R.id.video_menu_sortby_asc) {
            // Compares whole paths after upper-casing them, so the case of letters does not
            // matter. For example, "/sd/b/x.mp4" sorts after "/sd/A/y.mp4" because "A" comes
            // before "B".
            Collections.sort(MODEL_VIDEO.getVideosClassArrayList(), new Comparator<VideosClass>() {
                @Override
                public int compare(VideosClass v1, VideosClass v2) {
                    return v1.getPath().toUpperCase().compareTo(v2.getPath().toUpperCase());
                }
            });
            videoListAdapter.notifyDataSetChanged();
        } else if (id == R.id.video_menu_sortby_desc) {
            // Reverses the current order instead of sorting. The result depends on what came
            // before: after the path sort it gives descending order, and pressing it twice
            // restores the previous order.
            Collections.reverse(MODEL_VIDEO.getVideosClassArrayList());
            videoListAdapter.notifyDataSetChanged();
        } else if (id == R.id.video_rate) {
            // Opens a store search through a market URI. The flags start it as a separate document
            // in its own task and keep it out of the history.
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example Studio"));
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            startActivity(goToMarket);
        }
        // Every branch, handled or not, falls through to the superclass, and its result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for confirmation, then looks up the MediaStore video row whose DATA column equals the
     * file's absolute path and deletes that row by its id URI. The adapter drops the row at
     * position only when a match is found. With no match, the list stays unchanged and no message
     * is shown.
     */
    public void deleteVideo(final File deleteFile, final int position) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(VideosListActivty.this);
        alertDialog.setMessage("Are you sure want to delete ?");
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String[] projection = {MediaStore.Video.Media._ID};

                String selection = MediaStore.Video.Media.DATA + " = ?";
                String[] selectionArgs = new String[]{deleteFile.getAbsolutePath()};
                Uri queryUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                ContentResolver contentResolver = getContentResolver();
                Cursor cursor = contentResolver.query(queryUri, projection, selection, selectionArgs, null);
                if (cursor.moveToFirst()) {
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                    Uri deleteUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                    contentResolver.delete(deleteUri, null, null);
                    videoListAdapter.removeItem(position);
                    Toast.makeText(VideosListActivty.this, "Video delete successfully", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
                // Runs whether or not a row matched, so the cursor is closed on both paths.
                cursor.close();
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        final AlertDialog dialog = alertDialog.create();
        dialog.show();
    }

    /**
     * Fills a properties dialog. The name, path and modified time come from the File, while size,
     * resolution and duration are the strings already stored in the VideosClass. The Okay listener
     * is empty, and pressing the button simply closes the dialog.
     */
    public void propertVideo(final File file, final VideosClass videosClass) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View propertyView = LayoutInflater.from(this).inflate(R.layout.property_dialog_activity, null);
        TextView propertyInfo = propertyView.findViewById(R.id.property_info_text);
        TextView propertySize = propertyView.findViewById(R.id.property_size_text);
        TextView propertyTime = propertyView.findViewById(R.id.property_time_text);
        TextView propertyResol = propertyView.findViewById(R.id.property_resol_text);
        TextView propertyDuration = propertyView.findViewById(R.id.property_duration_text);
        TextView propertyFileNae = propertyView.findViewById(R.id.property_file_name);

        propertyFileNae.setText(file.getName());
        propertyInfo.setText(file.getPath());
        propertySize.setText(videosClass.getVideoSize());
        // File.lastModified returns 0 for a file that no longer exists, which formats as the start
        // of the epoch in the device time zone.
        propertyTime.setText(time(file.lastModified()));
        propertyResol.setText(videosClass.getResolution());
        propertyDuration.setText(videosClass.getDuration());

        builder.setView(propertyView);
        builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    /**
     * Formats epoch milliseconds as day-month-year followed by a 24-hour time with seconds, in the
     * default time zone. A new formatter is created on each call.
     */
    private String time(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy, HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return simpleDateFormat.format(calendar.getTime());
    }

    public void shareVideo(File file) {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        // Builds a content URI through FileProvider under this authority. The authority has to
        // match a provider declared in the manifest, or getUriForFile throws
        // IllegalArgumentException.
        Uri videoUri = FileProvider.getUriForFile(getApplicationContext(), "soldatec.hdvideoplayer.videoplayer.AppData.provider", file);
        intent.putExtra(Intent.EXTRA_STREAM, videoUri);
        // The chooser lets the user pick the receiving app each time, with no default remembered.
        startActivity(Intent.createChooser(intent, "Share Video"));

    }

    /**
     * The first press only passes the event to VideoViewPlayer.backPress and sets the flag. Any
     * later press releases players, notifies the folder adapter and performs the normal back
     * navigation.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            VideoViewPlayer.releaseAllVideos();
            VIDEO_FOLDER_LIST_ADAPTER.notifyDataSetChanged();
            super.onBackPressed();
            return;
        }
        doubleBackToExitPressedOnce = true;
        VideoViewPlayer.backPress();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only losing focus triggers a player call. Regaining focus does nothing here.
        if (!hasFocus) {
            if (!CHECKBOX) {
                VideoViewPlayer.goOnPlayOnPause();
            } else {
                VideoViewPlayer.goOnPlayOnPlay();
            }
        }
    }

    /**
     * Shows the per-row menu anchored to the tapped view. With a null videosClass the menu is
     * inflated but never shown. The row data captured here is passed unchanged to
     * handleContextItemSelected when an item is chosen.
     */
    public void popUpMoreOption(View view, final File file, final VideosClass videosClass, final int position, final VideoListAdapter.ItemHolder holder,final ArrayList<VideosClass> videosClassArrayList, final boolean isNextPlay) {
        PopupMenu popupMenu = new PopupMenu(getApplicationContext(), view);
        MenuInflater menuInflater = popupMenu.getMenuInflater();
        menuInflater.inflate(R.menu.video_list, popupMenu.getMenu());
        if (videosClass != null) {
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    return handleContextItemSelected(item,position,file, videosClass,holder, videosClassArrayList, isNextPlay);
                }
            });
            popupMenu.show();
        }
    }

    /**
     * Maps menu ids to actions. It returns true for the five handled ids and false otherwise, so
     * the popup treats unknown items as not consumed.
     */
    public boolean handleContextItemSelected(MenuItem item, int position, File file, VideosClass videosClass, VideoListAdapter.ItemHolder holder, ArrayList<VideosClass> videosClassArrayList, boolean isNextPlay) {
        switch (item.getItemId()) {
            case R.id.video_delete:
                deleteVideo(file,position);
                return true;
            case R.id.video_info:
                propertVideo(file,videosClass);
                return true;
            case R.id.video_shere:
                shareVideo(file);
                return true;
            case R.id.video_play:
                playFile(holder, videosClass, file, position, videosClassArrayList, isNextPlay);
                return true;
            case R.id.video_rename:
                renameFile(file);
                return true;
            default:
                return false;
        }
    }

    /**
     * Delegates to the adapter. Note that openVideo takes the list before the position, unlike
     * this method's own parameter order.
     */
    private void playFile(VideoListAdapter.ItemHolder holder,VideosClass videosClass, File file, int position, ArrayList<VideosClass> videosClassArrayList, boolean isNextPlay) {
        videoListAdapter.openVideo(holder, videosClass, file,videosClassArrayList , position , isNextPlay);
    }

    /**
     * Opens a rename dialog prefilled with the full current name, extension included, so an edit
     * that drops the extension renames the file without one. On Yes, the parent folder, the old
     * name and the typed text go to changeName.
     */
    private void renameFile(File file) {
        System.out.println("4 :"+file.getParent());
        System.out.println("5 :"+file.getName());
        final File parentDir = new File(file.getParent());
        final String name = file.getName();

        AlertDialog.Builder renameDailog = new AlertDialog.Builder(this);
        final EditText editText = new EditText(this);
        renameDailog.setTitle("Rename");
        renameDailog.setView(editText);
        editText.setText(name);
        renameDailog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                changeName(parentDir,name,editText.getText().toString());
            }
        });
        renameDailog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        renameDailog.show();
    }

    /**
     * Both files are built in the same parent folder, so only the name changes. An empty new name
     * resolves to the parent folder itself, which exists, so it hits the early return. That early
     * return also skips the MainActivity restart below.
     */
    public void changeName(File parentDir, String name, String strNewName) {
        File fFrom = new File(parentDir, name);
        File fTo = new File(parentDir, strNewName);
        if (fTo.exists()) {
            Toast.makeText(this, "File all ready created...", Toast.LENGTH_SHORT).show();
            return;
        } else {
            renamed = renameVideoFile(getApplicationContext(), fFrom, fTo);
            if (renamed){
                Toast.makeText(this, "File renamed...", Toast.LENGTH_SHORT).show();
            }
            else {
                Toast.makeText(this, "File not renamed...", Toast.LENGTH_SHORT).show();
            }
        }
        // After any rename attempt, MainActivity is restarted with the task cleared, so this
        // screen does not outlive the rename. setCheckingAct(false) is called before startActivity
        // so the new instance sees the value.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MainActivity.setCheckingAct(false);
        startActivity(intent);

    }

    /**
     * File.renameTo reports failure through its return value, not an exception. The media store
     * updates and both list refreshes run only when it returns true, with the old path handled
     * before the new one.
     */
    private boolean renameVideoFile(final Context context, final File fromFile, final File toFile) {
        boolean rename = fromFile.renameTo(toFile);
        if (rename) {
            removeMedia(context, fromFile);
            addMedia(context, toFile);
            videoListAdapter.refresh();
            VIDEO_FOLDER_LIST_ADAPTER.notifyDataSetChanged();
        }
        return rename;
    }

    /**
     * Deletes any media store row already recorded for the new path, refreshes the list, and then
     * requests a scan. From KitKat on, the scan covers just this file. On older versions, a
     * media-mounted broadcast for the whole external storage root is sent instead, and a toast is
     * shown.
     */
    private void addMedia(final Context context, final File file) {
        context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{file.getAbsolutePath()});
        videoListAdapter.refresh();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            this.sendBroadcast(mediaScanIntent);
        } else {
            String relPath = String.valueOf(Environment.getExternalStorageDirectory());
            Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + relPath));
            this.sendBroadcast(intent);
            Toast.makeText(getApplicationContext(), "Media Scanner Triggered...", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * After a successful rename, no file exists at this old path any more. From KitKat on, a scan
     * of that single path is requested, and the adapter refresh runs before the broadcast is sent.
     * Older versions broadcast media-mounted for the storage root, the same as addMedia.
     */
    private void removeMedia(final Context context, final File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            videoListAdapter.refresh();
            this.sendBroadcast(mediaScanIntent);
        } else {
            String relPath = String.valueOf(Environment.getExternalStorageDirectory());
            Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + relPath));
            this.sendBroadcast(intent);
            Toast.makeText(getApplicationContext(), "Media Scanner Triggered...", Toast.LENGTH_SHORT).show();
        }
    }
}
