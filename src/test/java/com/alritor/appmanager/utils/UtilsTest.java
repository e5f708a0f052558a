/*
 * Checks two helpers: applyAccentColorFilter tints a drawable with a LightingColorFilter and logs
 * a warning for null, and tryValueOf parses an integer or falls back to the given default.
 */
package com.alritor.appmanager.utils;

import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void accentColorFilterTintsDrawableAndWarnsOnNull() {
        LightingColorFilter filter = (LightingColorFilter) DrawableHelper
                .applyAccentColorFilter(new ColorDrawable(Color.WHITE)).getColorFilter();
        // A multiply of black zeroes the drawable's own color, so every pixel becomes the added
        // color, 0xFFFF4081.
        assertEquals(Color.BLACK, filter.getColorMultiply());
        assertEquals(0xFFFF4081, filter.getColorAdd());

        assertNull(DrawableHelper.applyAccentColorFilter(null));
        boolean warned = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Any WARN entry with exactly this message anywhere in the captured log counts.
            warned |= item.type == Log.WARN && "drawable is null!".equals(item.msg);
        }
        assertTrue(warned);
    }

    @Test
    public void tryValueOfFallsBackToDefaultForNoNumber() {
        assertEquals(Integer.valueOf(42), Utils.tryValueOf("42", 7));
        assertEquals(Integer.valueOf(7), Utils.tryValueOf("4x2", 7));
    }
}
