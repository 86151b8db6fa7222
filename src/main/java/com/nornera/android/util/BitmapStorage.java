/*
 * Writes a bitmap to a new file under external storage on a worker thread and reports the outcome
 * through a BitmapSaveCallback; it also checks whether external storage can be written. save
 * compresses the image into memory first, then copies the bytes to the file. It never overwrites
 * an existing entry. Exceptions are turned into a NorneRaException passed to onError, and the
 * callbacks run on the worker thread rather than the main thread.
 */
package com.nornera.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.nornera.android.resources.exception.NorneRaException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class BitmapStorage
{

    public static void save(final Bitmap bitmapImage, final String path, final String fileName, final Bitmap.CompressFormat compressFormat, final BitmapSaveCallback callback)
    {
        MainThreadExecutor.runAsync(new Runnable()
        {
            @Override
            public void run()
            {
                FileOutputStream fos = null;
                InputStream is = null;
                try
                {
                    // path is relative to the external storage root: path "Pictures/app" with
                    // fileName "a.png" gives <root>/Pictures/app/a.png.
                    File directory = new File(Environment.getExternalStorageDirectory(), path);
                    // mkdirs returns false when the directory already exists, so the isDirectory
                    // check is what lets an existing folder pass.
                    if (directory.mkdirs() || directory.isDirectory())
                    {
                        File mypath = new File(directory, fileName);
                        // An existing file or folder with that name is reported as an error
                        // instead of being replaced.
                        if (!mypath.isDirectory() && !mypath.exists())
                        {
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            // Quality 100 gives the highest quality; lossless formats such as PNG
                            // ignore this argument.
                            bitmapImage.compress(compressFormat, 100, out);
                            is = new ByteArrayInputStream(out.toByteArray());
                            fos = new FileOutputStream(mypath);
                            IoUtils.copy(is, fos);
                            if (callback != null)
                            {
                                // Reached only after the copy completes; the streams are closed
                                // afterwards in the finally block.
                                callback.onSaved(mypath.getPath());
                            }

                        }
                        else
                        {
                            reportError("Path already exists.");
                        }
                    }
                    else
                    {
                        reportError("Picture directory can not be created.");
                    }
                }
                catch (Exception e)
                {
                    // An exception thrown by onSaved itself also lands here and is reported
                    // through onError.
                    reportError("Bitmap storage has failed. " + e.getMessage());
                }
                finally
                {
                    IoUtils.closeQuietly(is);
                    IoUtils.closeQuietly(fos);
                }
            }

            private void reportError(String message)
            {
                if (callback != null)
                {
                    callback.onError(new NorneRaException(message));
                }
            }
        });

    }

    /**
     * True only when the manifest grants write permission and the storage state is MEDIA_MOUNTED;
     * read-only mounts return false.
     */
    public static boolean isStorageAvailable(Context context)
    {
        boolean writable = ManifestValidator.hasWriteExternalStoragePermission(context);
        if (writable)
        {
            String state = Environment.getExternalStorageState();
            writable = Environment.MEDIA_MOUNTED.equals(state);

        }
        return writable;
    }
}
