/*
 * Receives the outcome of an asynchronous bitmap save: the written file path, or the error.
 */
package com.nornera.android.util;

import com.nornera.android.resources.exception.NorneRaException;

public interface BitmapSaveCallback
{
    public void onError(NorneRaException e);

    public void onSaved(String outputPath);
}
