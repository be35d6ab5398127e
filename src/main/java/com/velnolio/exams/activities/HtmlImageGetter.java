/*
 * Html calls getDrawable once for each img tag, passing the src text, which is then opened as a
 * path relative to the assets folder.
 */
package com.velnolio.exams.activities;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.velnolio.exams.utils.AppUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Resolves the images of question HTML from the app's assets, each drawn at its own size. An image
 * that is not in the assets gives null, so Html shows its placeholder instead.
 */
final class HtmlImageGetter implements Html.ImageGetter {

    private BaseActivity activity;

    HtmlImageGetter(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Drawable getDrawable(String source) {
        // The try-with-resources block closes the asset stream both after decoding and when open
        // throws.
        try (InputStream stream = activity.getAssets().open(source)) {
            Drawable drawable = Drawable.createFromStream(stream, source);
            if (drawable != null) {
                // A drawable's bounds start empty and draw nothing, so the asset's own pixel size
                // is used; for example, a 120x80 image gets bounds 0, 0, 120, 80. If the asset
                // cannot be decoded, createFromStream gives null and that null is returned.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            return drawable;
        } catch (IOException e) {
            AppUtils.logError("HtmlImageGetter", "Image not found in assets: " + source, e);
            return null;
        }
    }
}
