// Stand-in for the device's media index (MediaStore) and its media scanner, which Robolectric lacks:
// a provider for the authority "media" that runs and tests register. Every content://media/... uri
// reads and writes one table holding the columns the app uses; insert adds what the media scanner
// would index. As on a device, a deleted row takes its file with it, and a scan request
// (ACTION_MEDIA_SCANNER_SCAN_FILE with a file: uri) brings the rows at or under its path in line
// with the files there.
package soldatec.hdvideoplayer.videoplayer.stubs;

import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

public class MediaStoreProvider extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, bucket_display_name TEXT,"
                + " resolution TEXT, datetaken INTEGER, duration INTEGER)");
        IntentFilter scans = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scans.addDataScheme("file");
        getContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                scan(new File(intent.getData().getPath()));
            }
        }, scans, Context.RECEIVER_EXPORTED);
        return true;
    }

    /** Drops the rows of files gone from at or under path and indexes the files there that have none. */
    private void scan(File path) {
        try (Cursor rows = db.query("files", new String[]{"_id", "_data"}, null, null, null, null, null)) {
            while (rows.moveToNext()) {
                String data = rows.getString(1);
                if ((data.equals(path.getPath()) || data.startsWith(path.getPath() + "/")) && !new File(data).exists()) {
                    db.delete("files", "_id = ?", new String[]{rows.getString(0)});
                }
            }
        }
        index(path);
    }

    private void index(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                index(child);
            }
        } else if (file.isFile() && DatabaseUtils.queryNumEntries(db, "files", "_data = ?", new String[]{file.getPath()}) == 0) {
            ContentValues values = new ContentValues();
            values.put("_data", file.getPath());
            values.put("bucket_display_name", file.getParentFile().getName());
            try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
                retriever.setDataSource(file.getPath());
                String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                values.put("duration", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                values.put("resolution", width == null ? null
                        : width + "x" + retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            db.insert("files", null, values);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("files", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert("files", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String last = uri.getLastPathSegment();
        if (last != null && last.matches("\\d+")) {
            selection = "_id = ?";
            selectionArgs = new String[]{last};
        }
        // A row's file goes with it, as on a device.
        try (Cursor rows = db.query("files", new String[]{"_data"}, selection, selectionArgs, null, null, null)) {
            while (rows.moveToNext()) {
                new File(rows.getString(0)).delete();
            }
        }
        return db.delete("files", selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("files", values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
