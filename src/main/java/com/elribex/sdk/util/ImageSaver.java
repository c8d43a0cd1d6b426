/*
 * Saves a bitmap to the shared pictures collection, picking the storage route by Android version
 * and always closing the stream it opened. Failures are logged, not thrown, so callers get no sign
 * of whether the image was written.
 */
package com.elribex.sdk.util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageSaver {

    /**
     * Writes the bitmap as a JPEG into the device's pictures: through MediaStore from Android Q
     * on, into the public Pictures folder before.
     */
    public static void save(Context context, Bitmap bitmap, String name) {
        try {
            OutputStream out;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                // The insert first creates the MediaStore entry under Pictures with the given name
                // and type, and the stream then fills it.
                Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                out = context.getContentResolver().openOutputStream(uri);
            } else {
                File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                // The result of mkdirs is not checked; a folder that still cannot be written
                // surfaces as an IOException from FileOutputStream.
                folder.mkdirs();
                out = new FileOutputStream(new File(folder, name));
            }
            try {
                // Quality 100 is the highest JPEG setting, and the bytes are JPEG whatever
                // extension name has.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                // finally closes the stream even when compress throws.
                out.close();
            }
        } catch (IOException e) {
            Log.w("ImageSaver", "could not save " + name, e);
        }
    }
}
