package com.alritor.appmanager.utils;

import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;

import com.alritor.appmanager.models.AppResources;

import timber.log.Timber;

public class DrawableHelper {

    /**
     * Applies an accent color filter to the given {@link Drawable}
     *
     * @param drawable The {@link Drawable}
     * @return The same {@link Drawable} with the applied color filter
     */
    public static Drawable applyAccentColorFilter(final Drawable drawable) {
        return applyColorFilter(drawable, AppResources.get().getAccentColor());
    }

    /**
     * Applies a colorFilter to the given drawable
     *
     * @param drawable The {@link Drawable} to apply the color filter to
     * @param color The color (not resource id) to use
     * @return The same {@link Drawable} with the applied color filter
     */
    public static Drawable applyColorFilter(final Drawable drawable, final int color) {
        // Null is logged and returned as is, so callers still get null back.
        if (drawable == null) {
            Timber.w("drawable is null!");
        } else {
            // Multiplying by black zeroes the source RGB and adding color makes each pixel that
            // solid color, keeping its alpha. For example, 0xFF2196F3 turns every opaque pixel
            // 0x2196F3.
            final LightingColorFilter lightingColorFilter = new LightingColorFilter(Color.BLACK, color);
            drawable.setColorFilter(lightingColorFilter);
        }
        return drawable;
    }

}
