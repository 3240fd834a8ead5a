// Stand-in for xUtils 2 (not served): BitmapUtils with the default images that the app configures.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class BitmapUtils {
    private final Context context;
    private Drawable loadingImage;
    private Drawable loadFailedImage;

    public BitmapUtils(Context context) {
        this.context = context;
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        loadingImage = context.getResources().getDrawable(resId, null);
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        loadFailedImage = context.getResources().getDrawable(resId, null);
        return this;
    }
}
