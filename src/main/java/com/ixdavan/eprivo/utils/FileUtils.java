/*
 * Collects the app's file work in static helpers. They read files, streams and content or web Uris
 * into byte arrays, and place folders under the cache, the internal and external files folders and
 * the public Downloads. They also write and delete files, download with progress, write logs, and
 * pack and unpack zip and zlib data. Most writes end in the private write and copy helpers, which
 * make missing parent folders and move data in 8192-byte chunks. Most failures are logged through
 * Timber and not thrown: reads then give null, "" or 0, and writes still return the path they were
 * meant to write.
 */
package com.ixdavan.eprivo.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.ixdavan.eprivo.business.network.error.EprivoException;
import com.ixdavan.eprivo.business.rx.tasks.Progress;
import com.ixdavan.eprivo.business.utils.logging.TimberPlanter;
import com.ixdavan.eprivo.model.message.ParsedEprivoMessage;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import rx.functions.Action1;
import rx.functions.Func0;
import timber.log.Timber;

/**
 * Reading, writing and naming of the app's files: temporary files in the cache, message files
 * under the app's files folders, downloads, logs, archives.
 */
public final class FileUtils {

    private static final String EPRIVO_FOLDER = "Eprivo";
    private static final String LOGS_FOLDER = "/Eprivo/logs/";
    private static final int BUFFER_SIZE = 8192;

    /**
     * File types the app treats specially, with their mime type.
     */
    public enum FileType {
        /**
         * The first value is the mime type, matched by fromMime and returned for the extension;
         * the extensions here have no leading dot.
         */
        EPRIVO("application/vnd.eprivo", "eprivo"),
        ARCHIVE("application/zip", "zip");

        private final String mRule;
        private final String mExtension;

        FileType(String rule, String extension) {
            mRule = rule;
            mExtension = extension;
        }

        public String getRule() {
            return mRule;
        }

        public static FileType fromMime(String mime) {
            for (FileType type : values()) {
                // Case is ignored; a null or unknown mime type gives null.
                if (type.mRule.equalsIgnoreCase(mime)) {
                    return type;
                }
            }
            return null;
        }

        /**
         * The mime type of the extension, or null when it is unknown.
         */
        public static String getMimeTypeFromExtension(String extension) {
            if (TextUtils.isEmpty(extension)) {
                return null;
            }
            for (FileType type : values()) {
                if (type.mExtension.equalsIgnoreCase(extension)) {
                    return type.mRule;
                }
            }
            // The app's own types come before the platform map, which is searched with the
            // extension lowercased: "ZIP" gives "application/zip", and "PNG" is looked up as
            // "png".
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
        }
    }

    /**
     * Extensions of files that run code when opened.
     */
    public enum ExecutableExtensions {
        APK("Android application package"),
        BAT("Windows batch file"),
        CMD("Windows command script"),
        COM("DOS command file"),
        EXE("Windows executable"),
        JAR("Java archive"),
        JS("JavaScript file"),
        MSI("Windows installer package"),
        PS1("PowerShell script"),
        SCR("Windows screen saver"),
        SH("Shell script"),
        VBS("VBScript file");

        private final String mDescription;

        ExecutableExtensions(String description) {
            mDescription = description;
        }

        public String getDescription() {
            return mDescription;
        }

        public static ExecutableExtensions fromExtansion(String extension) {
            for (ExecutableExtensions value : values()) {
                // Matched by the constant's name with case ignored, so "exe" and "EXE" both find
                // EXE, while ".exe" with its dot finds nothing.
                if (value.name().equalsIgnoreCase(extension)) {
                    return value;
                }
            }
            return null;
        }

        public static boolean isExecutableExtansion(String extension) {
            return fromExtansion(extension) != null;
        }
    }

    /**
     * Name and size of a file behind a content Uri.
     */
    public static class FileDetail {
        public String fileName;
        public long fileSize;
    }

    private FileUtils() {
    }

    // region reading

    /**
     * The file's bytes, or null when it cannot be read.
     */
    public static byte[] getRawFileData(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // The whole file is read into memory; a missing file is an IOException and gives null.
        try (InputStream in = new FileInputStream(path)) {
            return toByteArray(in);
        } catch (IOException e) {
            Timber.e(e, "Unable to read %s", path);
            return null;
        }
    }

    /**
     * The stream's bytes, or null when it cannot be read. The stream is closed.
     */
    public static byte[] getRawFileData(InputStream in) {
        if (in == null) {
            return null;
        }
        // Closes the stream passed in, also when reading fails.
        try (InputStream stream = in) {
            return toByteArray(stream);
        } catch (IOException e) {
            Timber.e(e);
            return null;
        }
    }

    public static byte[] getByteDataFromFileFullPath(String path) {
        return getRawFileData(path);
    }

    public static byte[] toByteArray(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // copy reads to the end of the stream and leaves it open for the caller to close.
        copy(in, out);
        return out.toByteArray();
    }

    public static InputStream toInputStream(String value) {
        return new ByteArrayInputStream(value.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] getBytesFromRawResource(Context context, int rawRes) {
        return getRawFileData(context.getResources().openRawResource(rawRes));
    }

    /**
     * The UTF-8 text of a raw resource, or "" when it cannot be read.
     */
    public static String readRawFilecontent(Context context, int rawRes) {
        byte[] data = getBytesFromRawResource(context, rawRes);
        return data == null ? "" : new String(data, StandardCharsets.UTF_8);
    }

    public static byte[] getDataFromUri(Context context, Uri uri) throws IOException {
        String scheme = uri.getScheme();
        // Web addresses are fetched directly over the network; any other scheme, such as content
        // or file, goes through the content resolver. Failures here are thrown, not logged.
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            try (InputStream in = new URL(uri.toString()).openStream()) {
                return toByteArray(in);
            }
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                // The resolver can return null instead of throwing, so that case is turned into an
                // IOException naming the Uri.
                throw new IOException("Unable to open " + uri);
            }
            return toByteArray(in);
        }
    }

    public static long getFileSizeFromURI(ContentResolver resolver, Uri uri) {
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            // Providers may leave the size empty, so a null cell is treated as unknown rather than
            // 0.
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
        } catch (Exception e) {
            Timber.e(e);
        }
        // Fallback for file Uris, read from the file itself; any other unknown size gives 0, the
        // same as an empty file.
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            return new File(uri.getPath()).length();
        }
        return 0;
    }

    public static FileDetail getFileDetailFromUri(Context context, Uri uri) {
        FileDetail detail = new FileDetail();
        detail.fileName = RegexUtils.getFileNameFromUri(context, uri);
        detail.fileSize = getFileSizeFromURI(context.getContentResolver(), uri);
        return detail;
    }

    public static boolean isExistingFile(String path) {
        // isFile, so a folder at the path counts as not existing.
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    // endregion

    // region names and folders

    /**
     * The text after the last dot of the name or url, without query or fragment; "" when none.
     */
    public static String getFileExtensionFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Query and fragment are cut first, then everything up to the last slash, so dots in
        // folder names don't count: "/docs.v2/file.tar.gz?v=1" gives "gz" and "/docs.v2/readme"
        // gives "".
        String path = url.replaceAll("[?#].*$", "");
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * Replaces every character that is not safe in a file name with '_'.
     */
    public static String sanitizeFilePath(String name) {
        // Slashes are replaced as well, so the result holds no folder separator: "my file?.pdf"
        // becomes "my_file_.pdf" and "a/b.txt" becomes "a_b.txt".
        return name == null ? "" : name.replaceAll("[^A-Za-z0-9._\\-]", "_");
    }

    public static List<String> getImageExtensions() {
        // These carry a leading dot, unlike the extensions FileType and getFileExtensionFromUrl
        // work with.
        return Arrays.asList(".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp", ".heic");
    }

    public static List<String> getVideoExtensions() {
        return Arrays.asList(".mp4", ".m4v", ".mov", ".3gp", ".webm", ".mkv", ".avi");
    }

    public static String readableFileSize(long size) {
        if (size <= 0) {
            return "0 B";
        }
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        // The power of 1024 the size reaches, capped at TB: 1536 gives a log ratio of about 1.06,
        // so group 1, and 1536 / 1024 = 1.5 gives "1.5 KB"; 500 gives "500 B". Separators follow
        // the default locale.
        int group = Math.min(units.length - 1, (int) (Math.log10(size) / Math.log10(1024)));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, group)) + " " + units[group];
    }

    public static String readableFileSize(File file) {
        // A null file counts as size 0 and gives "0 B"; a missing file reports length 0 too.
        return readableFileSize(file == null ? 0 : file.length());
    }

    public static File getEprivoCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), EPRIVO_FOLDER);
        // The result of mkdirs is not checked, so the folder may still be missing when making it
        // failed.
        dir.mkdirs();
        return dir;
    }

    /**
     * A folder under the app's external files folder (the internal one when there is no external
     * storage), made when missing.
     */
    public static File getExternalFilesDir(Context context, String path) {
        File base = context.getExternalFilesDir(null);
        File dir = new File(base != null ? base : context.getFilesDir(), path);
        dir.mkdirs();
        return dir;
    }

    /**
     * The path of a folder under the app's internal files folder, made when missing.
     */
    public static String getFilesDirPath(Context context, String path) {
        File dir = new File(context.getFilesDir(), path);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static File getPublicDownloadDir() {
        // The public Downloads folder, written directly by saveFileDataDownloads before Android Q.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        return dir;
    }

    public static File getLogsFolder(Context context) {
        // A child path with a leading slash is still resolved under the parent, so logs go to
        // Eprivo/logs under the external files folder.
        return getExternalFilesDir(context, LOGS_FOLDER);
    }

    public static String getTempFilePath(Context context, String name) {
        // Only the cache folder is made; the file itself is not created.
        return new File(getEprivoCacheDir(context), name).getAbsolutePath();
    }

    public static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null for an unreadable folder, which then counts as empty.
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += folderSize(child);
            }
        }
        return size;
    }

    // endregion

    // region writing

    public static File createTemporaryFile(Context context, String name, byte[] data) {
        return createTemporaryFile(context, name, true, data);
    }

    /**
     * Writes the data to a file of that name in the app's cache folder, replacing any file there.
     */
    public static File createTemporaryFile(Context context, String name, boolean deleteOnExit, byte[] data) {
        // The sanitised name always lands directly in the cache folder, and an existing file of
        // the same name is overwritten.
        File file = new File(getEprivoCacheDir(context), sanitizeFilePath(name));
        write(file, data);
        if (deleteOnExit) {
            // Removal is only registered for when the VM exits; until then the file stays.
            file.deleteOnExit();
        }
        return file;
    }

    public static void deleteTempFile(Context context, String path) {
        deleteFile(path);
    }

    /**
     * Writes the data to the path, making its folders; returns the path.
     */
    public static String saveFileData(String path, byte[] data) {
        write(new File(path), data);
        return path;
    }

    /**
     * Copies the file at sourcePath to path, making its folders; returns the path.
     */
    public static String saveFileData(String path, String sourcePath) {
        // A missing or unreadable source leaves the target untouched.
        replaceContent(path, sourcePath);
        return path;
    }

    public static String saveFileData(Context context, String path, byte[] data) {
        return saveFileData(path, data);
    }

    /**
     * Writes the stream to the path, making its folders, and closes the stream; returns the path.
     */
    public static String saveFileData(Context context, String path, InputStream in) {
        File file = new File(path);
        makeParent(file);
        // Both streams close here, including the caller's.
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            copy(input, out);
        } catch (IOException e) {
            Timber.e(e, "Unable to write %s", path);
        }
        return path;
    }

    /**
     * Writes the data as name under the folder path of the app's external files folder; returns
     * the file's path.
     */
    public static String saveExternalFileData(Context context, String path, String name, byte[] data) {
        // The name is sanitised but the folder path is not; the folder is made before writing.
        File file = new File(getExternalFilesDir(context, path), sanitizeFilePath(name));
        write(file, data);
        return file.getAbsolutePath();
    }

    /**
     * Saves the data as a new file in the public Downloads and returns its Uri, or null when it
     * cannot be written.
     */
    public static Uri saveFileDataDownloads(Context context, byte[] data, String name, String mimeType) {
        // From Android Q the file is inserted through MediaStore into Downloads; older systems
        // write it into the public folder directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
            ContentResolver resolver = context.getContentResolver();
            Uri uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return null;
            }
            try (OutputStream out = resolver.openOutputStream(uri)) {
                out.write(data);
            } catch (Exception e) {
                Timber.e(e, "Unable to write %s in Downloads", name);
                return null;
            }
            return uri;
        }
        // An existing file of that name in Downloads is overwritten.
        File file = new File(getPublicDownloadDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            Timber.e(e, "Unable to write %s in Downloads", name);
            return null;
        }
        return Uri.fromFile(file);
    }

    /**
     * Copies the content of the source file over the target file.
     */
    public static void replaceContent(String targetPath, String sourcePath) {
        // The whole source is read into memory before writing.
        byte[] data = getRawFileData(sourcePath);
        if (data != null) {
            saveFileData(targetPath, data);
        }
    }

    public static void deleteFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists() && !file.delete()) {
                Timber.w("Unable to delete %s", path);
            }
        }
    }

    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory == null || !fileOrDirectory.exists()) {
            return;
        }
        // Children go first because a folder must be empty before delete succeeds on it.
        File[] children = fileOrDirectory.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * Deletes the user's message files, in the internal and the external files folder, that the
     * filter allows to go.
     */
    public static void cleanup(Context context, String userId, CollectionUtils.Predicate<File> isDeletable) {
        String path = EPRIVO_FOLDER + "/" + userId;
        cleanup(new File(context.getFilesDir(), path), isDeletable);
        File external = context.getExternalFilesDir(null);
        if (external != null) {
            cleanup(new File(external, path), isDeletable);
        }
    }

    private static void cleanup(File fileOrDirectory, CollectionUtils.Predicate<File> isDeletable) {
        // listFiles is non-null only for a readable folder, which is descended into; otherwise a
        // plain file is deleted when the predicate accepts it. Folders themselves are never
        // deleted, and a missing path does nothing.
        File[] children = fileOrDirectory.listFiles();
        if (children != null) {
            for (File child : children) {
                cleanup(child, isDeletable);
            }
        } else if (fileOrDirectory.isFile() && isDeletable.verify(fileOrDirectory)) {
            Timber.d("cleanup: deleting %s", fileOrDirectory.getPath());
            fileOrDirectory.delete();
        }
    }

    /**
     * Copies the database file next to itself under name + suffix; returns the copy's path.
     */
    public static String saveRealmDbBackup(Context context, String realmFileName, String realmPath, String suffix) {
        // E.g. realmPath "/data/files/default.realm", name "default.realm" and suffix ".bak" give
        // "/data/files/default.realm.bak"; an earlier backup of that name is overwritten.
        File backup = new File(new File(realmPath).getParentFile(), realmFileName + suffix);
        replaceContent(backup.getAbsolutePath(), realmPath);
        return backup.getAbsolutePath();
    }

    // endregion

    // region downloads

    /**
     * Downloads the url into the file at path, reporting progress against the expected size.
     * Returns null on success and the error otherwise; a cancelled download is an error.
     */
    public static EprivoException downloadFromUrl(String url, String path, long expectedSize,
                                                  Progress.ProgressUpdateListener listener, Func0<Boolean> isCancelled) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            int code = connection.getResponseCode();
            // Any code other than 200, such as 206 or 404, ends the download with an error
            // carrying that code, before anything is written.
            if (code != HttpURLConnection.HTTP_OK) {
                return new EprivoException(code, "Download failed with HTTP " + code);
            }
            // The server's Content-Length is preferred; when it is missing (-1) or 0, expectedSize
            // is used, and with neither known no progress is reported.
            long total = connection.getContentLengthLong() > 0 ? connection.getContentLengthLong() : expectedSize;
            File file = new File(path);
            makeParent(file);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[BUFFER_SIZE];
                long done = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // Checked after each read and before writing, so a cancelled or failed
                    // download leaves the bytes written so far in the file.
                    if (isCancelled != null && Boolean.TRUE.equals(isCancelled.call())) {
                        return new EprivoException("Download cancelled");
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    if (listener != null && total > 0) {
                        // E.g. 4096 of 16384 bytes done gives 0.25.
                        listener.onProgressUpdate(new Progress((float) done / total, (int) total), url);
                    }
                }
            }
            return null;
        } catch (IOException e) {
            Timber.e(e, "Download failed");
            return new EprivoException(e.getMessage());
        } finally {
            if (connection != null) {
                // The connection is closed on every path, including the early returns.
                connection.disconnect();
            }
        }
    }

    // endregion

    // region logs

    /**
     * Makes the logs folder when file logging is on and plants the log trees again.
     */
    public static void startFileLogging(Context context) {
        // The folder is made before the trees are replanted.
        getLogsFolder(context);
        TimberPlanter.replant(context);
    }

    public static String saveLogs(Context context, String name, String content) {
        return saveFileData(new File(getLogsFolder(context), sanitizeFilePath(name)).getAbsolutePath(), content.getBytes(StandardCharsets.UTF_8));
    }

    public static String saveDataToLogs(Context context, String name, byte[] data) {
        return saveFileData(new File(getLogsFolder(context), sanitizeFilePath(name)).getAbsolutePath(), data);
    }

    public static void saveEventLogs(Context context, String content) {
        // Named by local time to the second, so two saves within one second write to the same
        // file.
        String name = "events_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".txt";
        saveLogs(context, name, content);
    }

    // endregion

    // region archives

    /**
     * Zips the files of the folder into the file at path, reporting the share done ("3/10").
     */
    public static void zipFolder(File folder, String path, Action1<String> onProgress) {
        File[] files = folder.listFiles();
        List<File> entries = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                // Only plain files directly in the folder are packed; subfolders are left out, and
                // a missing folder gives an empty archive.
                if (file.isFile()) {
                    entries.add(file);
                }
            }
        }
        File target = new File(path);
        makeParent(target);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(target))) {
            for (int i = 0; i < entries.size(); i++) {
                File file = entries.get(i);
                zip.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    copy(in, zip);
                }
                zip.closeEntry();
                if (onProgress != null) {
                    onProgress.call((i + 1) + "/" + entries.size());
                }
            }
        } catch (IOException e) {
            // A failure is only logged, and a partly written archive may be left at path.
            Timber.e(e, "Unable to zip %s", folder);
        }
    }

    /**
     * A zip archive holding one entry of that name with the data.
     */
    public static byte[] zipBytes(String name, byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(data);
            zip.closeEntry();
        }
        // The zip stream is closed first, which writes the end of the archive; reading the bytes
        // out before that would give an incomplete zip.
        return out.toByteArray();
    }

    /**
     * Unpacks the files of the archive into temporary files, one attachment each.
     */
    public static List<ParsedEprivoMessage.Attachment> extractZipEntries(Context context, byte[] zipData) throws IOException {
        List<ParsedEprivoMessage.Attachment> attachments = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(zipData))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                if (entry.isDirectory()) {
                    continue;
                }
                // Only the last part of the entry name is kept, so entries inside folders land
                // directly in the cache folder, and two entries with the same file name overwrite
                // each other there.
                String name = new File(entry.getName()).getName();
                // Reads only the current entry, because the zip stream reports end of data at the
                // end of each entry.
                byte[] data = toByteArray(zip);
                ParsedEprivoMessage.Attachment attachment = new ParsedEprivoMessage.Attachment();
                attachment.setName(name);
                attachment.setSize(data.length);
                attachment.filePath = createTemporaryFile(context, name, data).getAbsolutePath();
                attachments.add(attachment);
            }
        }
        return attachments;
    }

    public static byte[] zlibDeflate(byte[] data) {
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[BUFFER_SIZE];
        while (!deflater.finished()) {
            // deflate returns how many bytes it put in the buffer; the loop runs until all input
            // is compressed.
            out.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        return out.toByteArray();
    }

    /**
     * The UTF-8 text of zlib-compressed data, or null when the data is missing or not zlib.
     */
    public static String zlibInflate(byte[] data) {
        if (data == null) {
            return null;
        }
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[BUFFER_SIZE];
        try {
            while (!inflater.finished()) {
                int count = inflater.inflate(buffer);
                // No output while more input or a dictionary is needed means the data ended early;
                // the loop stops and what was inflated so far is returned as text, not null.
                if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(buffer, 0, count);
            }
        } catch (DataFormatException e) {
            Timber.e(e, "Not zlib data");
            return null;
        } finally {
            inflater.end();
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    // endregion

    /**
     * Opens the cropper on the image for a square of at most size pixels, written to a temporary
     * file; the result comes back to the activity with UCrop.REQUEST_CROP.
     */
    public static void performCrop(Uri imageUri, Context context, Activity activity, int size) {
        try {
            // An empty file is made so the output path exists; every crop reuses the same name and
            // overwrites the previous result.
            File output = createTemporaryFile(context, "crop_output.png", new byte[0]);
            UCrop.of(imageUri, Uri.fromFile(output))
                    .withAspectRatio(1, 1)
                    .withMaxResultSize(size, size)
                    .start(activity);
        } catch (ActivityNotFoundException e) {
            Timber.e(e, "No cropper");
        }
    }

    private static void write(File file, byte[] data) {
        makeParent(file);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            Timber.e(e, "Unable to write %s", file);
        }
    }

    private static void makeParent(File file) {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int read;
        // Neither stream is closed; the callers own both.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
