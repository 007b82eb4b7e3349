/*
 * Creates cache files and copies streams into them, so picked or recorded media exist as local
 * files. getFilePathFromUri returns only the path part of the Uri.
 */
package com.alderio.gedhronachal.helper;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns picked media into local files that can be uploaded.
 */
public class MediaStoreHelper {

    public static File createTempFile(Context context) throws IOException {
        // Names take the form voice_<generated part>.tmp; the generated part keeps files from
        // clashing.
        return File.createTempFile("voice_", ".tmp", context.getCacheDir());
    }

    public static void copyInputStreamToFile(InputStream in, File file) throws IOException {
        // Closes the caller's stream as well as the file, even when a read or write throws.
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    /**
     * The path of a file Uri.
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        return uri.getPath();
    }
}
