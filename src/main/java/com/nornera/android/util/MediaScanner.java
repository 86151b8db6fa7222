/*
 * Asks the system media scanner to index one file, with an optional MIME type, and reports the
 * result to a MediaScanCallback. scan opens a MediaScannerConnection and starts the scan once it
 * connects. When the scan completes, the connection is closed and the listener is told about
 * success or failure.
 */
package com.nornera.android.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

public class MediaScanner
{
    protected final Context context;
    protected final String path;
    protected final String mimeType;
    /**
     * Becomes non-null on the first scan call and is never cleared, so each instance scans at most
     * once.
     */
    MediaScannerConnection connection;

    public MediaScanner(Context context, String path)
    {
        this(context, path, null);
    }

    public MediaScanner(Context context, String path, String mimeType)
    {
        this.context = context;
        this.path = path;
        this.mimeType = mimeType;
    }

    public boolean scan(final MediaScanCallback listener)
    {
        // Returns false when a scan was already started on this instance; the listener is not
        // called.
        if (connection != null)
        {
            return false;
        }
        else
        {
            connection = new MediaScannerConnection(context, new MediaScannerConnection.MediaScannerConnectionClient()
            {
                @Override
                public void onMediaScannerConnected()
                {
                    connection.scanFile(path, mimeType);
                }

                @Override
                public void onScanCompleted(String path, Uri uri)
                {
                    // The connection is closed before the listener runs, whether or not the scan
                    // succeeded.
                    connection.disconnect();
                    if (listener != null)
                    {
                        // A null URI is how the scanner signals that it could not scan the file.
                        if (uri == null)
                        {
                            listener.onScanFailed();
                        }
                        else
                        {
                            listener.onScanSucceeded(path);
                        }
                    }
                }
            });
            connection.connect();
            return true;
        }
    }
}
