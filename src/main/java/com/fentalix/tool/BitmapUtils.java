/*
 * Static helpers that turn an asset or a file path into a Bitmap, or an asset into a Drawable.
 * None of them keeps state.
 */
package com.fentalix.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    public static Drawable changeAssetsToDrawable(Context context, String assetName) {
        // getBitmapFromAssets may return null, and that value is passed on as it is.
        return new BitmapDrawable(context.getResources(), getBitmapFromAssets(context, assetName));
    }

    /**
     * Returns null when the asset cannot be read.
     */
    public static Bitmap getBitmapFromAssets(Context context, String assetName) {
        Bitmap bitmap = null;
        try {
            InputStream is = context.getAssets().open(assetName);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Bitmap GetBitmapFromFile(String path) {
        // decodeFile returns null for a missing or undecodable file rather than throwing.
        return BitmapFactory.decodeFile(path);
    }
}
