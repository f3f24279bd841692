package com.renlatro.seek.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import com.renlatro.seek.Enviroment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files under the app's folder on external storage.
 */
public class FileUtils {

    /**
     * The app's folder on external storage, ending with a slash.
     */
    public static String getKKDRootPath() {
        // The result is the external storage root followed by SEEK_APP_FILE_ROOT_PATH and a slash,
        // so callers append file names directly.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + Enviroment.SEEK_APP_FILE_ROOT_PATH + File.separator;
    }

    public static boolean isFileUrlExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Copies a file, making the target's folder; false when it fails.
     */
    public static boolean copyFile(String fromPath, String toPath) {
        File to = new File(toPath);
        // toPath needs a folder part, because getParentFile() is null for a bare file name. A
        // folder that cannot be made shows up as an IOException when the output is opened.
        to.getParentFile().mkdirs();
        // Both streams are closed even when the copy fails. An existing target is overwritten.
        try (InputStream in = new FileInputStream(fromPath); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at the end of the file, which ends the loop.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes the bitmap as PNG to the path, making its folder.
     */
    public static void bitmapToFile(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return;
        }
        File file = new File(path);
        // The same folder rule applies as in copyFile.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The bitmap scaled to width x height; null stays null.
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        // Filtering smooths the result when the size changes.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
