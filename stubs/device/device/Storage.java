// The device's shared storage as other apps hand its files on (a file manager, a picker, a share):
// a content provider over the files of this machine by their path, with each file's name, size and
// type, read through the content resolver as a phone's documents provider serves them.
package device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;

import org.robolectric.Robolectric;

public class Storage extends ContentProvider {

    static final String AUTHORITY = "device.storage";

    /** Puts the storage on the device. */
    static void install() {
        Robolectric.setupContentProvider(Storage.class, AUTHORITY);
    }

    /** The address another app gives for a file of this machine; it must exist. */
    static Uri uri(String path) {
        File file = new File(path).getAbsoluteFile();
        if (!file.isFile()) throw new IllegalArgumentException("no file " + file);
        return new Uri.Builder().scheme("content").authority(AUTHORITY).path(file.getPath()).build();
    }

    /** A file's type by its name's extension; application/octet-stream when it has no known one (an .eprivo file). */
    static String type(String name) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.encode(name.substring(name.lastIndexOf('/') + 1)));
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        return type == null ? "application/octet-stream" : type;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file = new File(uri.getPath());
        String[] columns = projection != null ? projection : new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
        MatrixCursor cursor = new MatrixCursor(columns);
        if (!file.isFile()) return cursor;
        Object[] row = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            if (OpenableColumns.DISPLAY_NAME.equals(columns[i])) row[i] = file.getName();
            else if (OpenableColumns.SIZE.equals(columns[i])) row[i] = file.length();
            else if ("mime_type".equals(columns[i])) row[i] = type(file.getName());
        }
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return type(uri.getPath());
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The mode is ignored, so a "w" or "rw" request still gets a read-only descriptor, unlike
        // a phone's documents provider, which opens a writable document for writing.
        return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("the storage is read only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the storage is read only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the storage is read only");
    }
}
