package de.cyverix.app.common;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * A Picasso target for a view that is not an ImageView: subclasses put the loaded bitmap where it
 * belongs. A failed load leaves the view as it is and is logged with its URL; nothing is shown
 * while loading.
 */
public abstract class SimpleTarget implements Target {
    private static final String TAG = "RACE-APP-1879-SimpleTarget";

    protected final String url;
    protected final View view;

    public SimpleTarget(String url, View view) {
        this.url = url;
        this.view = view;
    }

    @Override
    public abstract void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from);

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        Log.w(TAG, "Could not load image " + url + ": " + e);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
