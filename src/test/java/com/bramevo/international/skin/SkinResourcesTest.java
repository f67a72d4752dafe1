/*
 * Checks, with the built skin package serving as the app's own resources, that R and the package
 * agree. Each field of each nested class of R must resolve back to its type and entry name, and
 * chosen colors must hold fixed values. A color whose name ends in a number must equal its base
 * color at that percent alpha, every drawable must be a transparent placeholder, and the layout
 * styles must carry their width and height.
 */
package com.bramevo.international.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The built skin package, seen as the app's own resources (test_config.properties). */
@RunWith(RobolectricTestRunner.class)
public class SkinResourcesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources resources = context.getResources();

    /**
     * Reads each field with getInt(null), which works for static int fields only.
     */
    private static Map<String, Integer> ids(Class<?> type) throws IllegalAccessException {
        Map<String, Integer> ids = new HashMap<>();
        for (Field field : type.getDeclaredFields()) {
            ids.put(field.getName(), field.getInt(null));
        }
        return ids;
    }

    @Test
    public void everyFieldOfRResolvesToItsTypeAndName() throws Exception {
        int count = 0;
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Map.Entry<String, Integer> entry : ids(type).entrySet()) {
                String at = entry.getKey() + " at 0x" + Integer.toHexString(entry.getValue());
                assertEquals(at, type.getSimpleName(), resources.getResourceTypeName(entry.getValue()));
                assertEquals(at, entry.getKey(), resources.getResourceEntryName(entry.getValue()));
                count++;
            }
        }
        // This is a fixed total, so adding or removing any resource in R fails this test until the
        // sum is changed.
        assertEquals(276 + 625 + 3, count);
    }

    @Test
    public void colorsHaveTheValuesOfColorsXml() {
        assertEquals(0xFFF5333F, context.getColor(R.color.Color_Red01));
        assertEquals(0xFF1A1A1A, context.getColor(R.color.Color_Text01));
        assertEquals(0x0DFFFFFF, context.getColor(R.color.Color_Trans_05_FFFFFF_000000));
    }

    @Test
    public void aPercentColorIsItsBaseAtThatAlpha() throws Exception {
        Map<String, Integer> colors = ids(R.color.class);
        // Group 1 is greedy, so the split falls at the last underscore followed only by digits:
        // skin_normal_main_16 gives base skin_normal_main and percent 16.
        Pattern percent = Pattern.compile("(.*)_(\\d+)");
        int checked = 0;
        for (String name : colors.keySet()) {
            Matcher m = percent.matcher(name);
            // A numbered name whose prefix is not itself a color is not a percent variant and is
            // skipped.
            if (!m.matches() || !colors.containsKey(m.group(1))) {
                continue;
            }
            // The multiply is done in int and the divide in float: 16 gives 16*255 = 4080, then
            // 40.8, which rounds to 41 = 0x29, matching 0x297B5CFF for skin_normal_main_16 in the
            // host test.
            int alpha = Math.round(Integer.parseInt(m.group(2)) * 255 / 100f);
            int base = context.getColor(colors.get(m.group(1)));
            // Shift binds tighter than &, and & tighter than |, so this is (alpha << 24) | (base &
            // 0xFFFFFF), the base's RGB under the new alpha byte.
            assertEquals(name, alpha << 24 | base & 0xFFFFFF, context.getColor(colors.get(name)));
            checked++;
        }
        // This count pins how many percent variants exist, so adding one without its base, or the
        // reverse, changes it.
        assertEquals(11, checked);
    }

    @Test
    public void drawablesAreTransparentPlaceholders() throws Exception {
        for (Map.Entry<String, Integer> entry : ids(R.drawable.class).entrySet()) {
            Drawable drawable = context.getDrawable(entry.getValue());
            assertNotNull(entry.getKey(), drawable);
            assertEquals(entry.getKey(), PixelFormat.TRANSPARENT, drawable.getOpacity());
        }
        // No resource is expected at this id, and getResourceName signals that by throwing
        // NotFoundException, not by returning null.
        assertThrows(Resources.NotFoundException.class, () -> resources.getResourceName(0x7f020000));
    }

    @Test
    public void layoutStylesGiveTheirWidthAndHeight() {
        int match = ViewGroup.LayoutParams.MATCH_PARENT;
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
        assertLayout(R.style.layout_match_content, match, match);
        assertLayout(R.style.layout_match_wrap, match, wrap);
        assertLayout(R.style.layout_wrap_content, wrap, wrap);
    }

    private void assertLayout(int style, int width, int height) {
        // Reads the two attributes from the style alone; getInt gives MATCH_PARENT as -1 and
        // WRAP_CONTENT as -2, and 0 when an attribute is absent.
        TypedArray a = context.obtainStyledAttributes(style,
                new int[] {android.R.attr.layout_width, android.R.attr.layout_height});
        assertEquals(width, a.getInt(0, 0));
        assertEquals(height, a.getInt(1, 0));
        // recycle hands the array back after the reads, so it must come last.
        a.recycle();
    }
}
