/*
 * Copies an asset into a file through a 1024-byte buffer loop. copyAsset opens the asset, creates
 * the target file and streams the data across, reporting the outcome as a boolean instead of
 * throwing.
 */
package com.webank.faceaction.tools;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileCopyUtil {
    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[1024];
        while (true) {
            int length = is.read(buffer);
            if (length == -1)
                break;
            // Writes only the count just read, so a final partial read of 300 bytes writes 300
            // bytes, not 1024.
            os.write(buffer, 0, length);
        }
    }

    /**
     * Any exception, including a missing asset, yields false after the stack trace is printed.
     * createNewFile leaves an existing file in place, and FileOutputStream then overwrites it.
     */
    public static boolean copyAsset(AssetManager assetManager, String fromAssetPath, String toPath) {
        boolean ret = true;
        try {
            InputStream is = assetManager.open(fromAssetPath);
            new File(toPath).createNewFile();
            OutputStream os = new FileOutputStream(toPath);
            copyStream(is, os);
            is.close();
            os.flush();
            os.close();
        } catch (Exception e) {
            ret = false;
            e.printStackTrace();
        }
        return ret;
    }
}
