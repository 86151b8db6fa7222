/*
 * Shrinks a bitmap to fit a view's current size while keeping its aspect ratio.
 * calculateScaleFactor picks the factor, and scaleBitmapToView applies it with filtering, rounding
 * each side to whole pixels.
 */
package com.nornera.android.util;

import android.graphics.Bitmap;
import android.view.View;

public final class BitmapUtils
{
    private static float calculateScaleFactor(int imageWidth, int imageHeight, int targetWidth, int targetHeight)
    {
        float scaleFactor = 1.0f;
        // The image is only ever scaled down. A view with no size yet, or an image not larger than
        // the view on both axes, keeps a factor of 1.
        if (targetWidth > 0 && targetHeight > 0 && imageWidth > targetWidth && imageHeight > targetHeight)
        {
            int targetSize;
            int imageSize;
            // scale along the larger side of the image
            if (imageWidth <= imageHeight)
            {
                targetSize = targetHeight;
                imageSize = imageHeight;
            }
            else
            {
                targetSize = targetWidth;
                imageSize = imageWidth;
            }

            // Example: a 2000x1000 image in a 500x400 view scales by its width, 500/2000 = 0.25,
            // which gives a 500x250 bitmap.
            scaleFactor = (float) targetSize / (float) imageSize;
        }

        return scaleFactor;
    }

    public static Bitmap scaleBitmapToView(Bitmap bitmap, View view)
    {
        float scaleFactor = calculateScaleFactor(bitmap.getWidth(), bitmap.getHeight(), view.getWidth(), view.getHeight());
        return Bitmap.createScaledBitmap(bitmap,
                Math.round((float) bitmap.getWidth() * scaleFactor),
                Math.round((float) bitmap.getHeight() * scaleFactor),
                true);
    }
}
