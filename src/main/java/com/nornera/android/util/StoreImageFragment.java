/*
 * Asks the user to confirm saving an image from a URL and, after confirmation, downloads it
 * through ImageSaver, with toasts for the start, failure and success. newInstance puts the URL
 * into the arguments under "url". onStart shows the confirmation dialog only when ImageSaver
 * reports that storage is available. Cancelling the dialog, or choosing No, finishes the activity;
 * choosing Yes starts the download and then cancels the dialog.
 */
package com.nornera.android.util;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.nornera.android.R;
import com.nornera.android.log.LogUtils;
import com.nornera.android.resources.exception.NorneRaException;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class StoreImageFragment extends BaseAdFragment
{
    private static final String TAG = LogUtils.createTag(StoreImageFragment.class);

    public static StoreImageFragment newInstance(String url)
    {
        Bundle bundle = new Bundle();
        bundle.putSerializable("url", url);
        StoreImageFragment fragment = new StoreImageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    private void showConfirmDialog(final String url)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.ilm_store_image_dialog_title).setMessage(R.string.ilm_store_image_dialog_message)
               .setOnCancelListener(new DialogInterface.OnCancelListener()
               {
                   @Override
                   public void onCancel(DialogInterface dialog)
                   {
                       finishActivity();
                   }
               }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                finishActivity();
            }
        }).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                downloadImage(url);
                // Cancelling the dialog fires its OnCancelListener, so the activity is finished
                // right after the download starts; the result toasts rely on the context captured
                // in downloadImage.
                dialog.cancel();
            }
        }).setCancelable(true).show();
    }

    final void downloadImage(String url)
    {
        // The activity is captured for the toasts, while the save itself is given the application
        // context, which outlives the activity.
        final Context context = getActivity();
        Toast.makeText(context, R.string.ilm_store_image_toast_downloading, Toast.LENGTH_SHORT).show();

        ImageSaver.saveImage(context.getApplicationContext(), url, new SaveCallback()
        {
            @Override
            public void onError(NorneRaException exception)
            {
                Toast.makeText(context, R.string.ilm_store_image_toast_failure, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(String path)
            {
                Toast.makeText(context, R.string.ilm_store_image_toast_successful, Toast.LENGTH_LONG)
                        .show();
            }
        });
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // When storage is unavailable, no dialog is shown and this method does not finish the
        // activity.
        if(ImageSaver.isStorageAvailable(getActivity()))
        {
            showConfirmDialog(getArguments().getString("url"));
        }

    }
}
