package mediastore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the phone's media library (the "media" authority behind MediaStore), which a host
 * without a device lacks. It lists the audio files under one folder and its subfolders, by path,
 * and answers the DATA and TITLE columns (the title is the file name without its extension).
 * The host registers it, e.g. Robolectric.setupContentProvider(MediaLibraryStandIn.class, "media"),
 * and sets the folder; it is never declared in the app's manifest.
 */
public class MediaLibraryStandIn extends ContentProvider {
    private static final List<String> AUDIO_EXTENSIONS = Arrays.asList("mp3", "m4a", "aac", "wav", "ogg", "flac", "amr");

    public File folder;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection : new String[]{MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE};
        MatrixCursor cursor = new MatrixCursor(columns);
        List<File> files = new ArrayList<>();
        collectAudio(folder, files);
        for (File file : files) {
            String name = file.getName();
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                if (columns[i].equals(MediaStore.Audio.Media.DATA)) {
                    row[i] = file.getPath();
                } else if (columns[i].equals(MediaStore.Audio.Media.TITLE)) {
                    row[i] = name.substring(0, name.lastIndexOf('.'));
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    private static void collectAudio(File dir, List<File> files) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        Arrays.sort(children);
        for (File child : children) {
            String name = child.getName();
            if (child.isDirectory()) {
                collectAudio(child, files);
            } else if (AUDIO_EXTENSIONS.contains(name.substring(name.lastIndexOf('.') + 1).toLowerCase())) {
                files.add(child);
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
