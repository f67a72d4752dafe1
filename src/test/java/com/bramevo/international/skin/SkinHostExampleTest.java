/*
 * Plays the part of a host app against the built target/skin.apk under Robolectric. The package
 * manager parses the archive and points its application info at the file, builds a Resources
 * object for it, and then finds each resource by name and type in the skin's package. Each id
 * found must equal the one in R, since the skin was packaged at R's ids. A name absent from the
 * skin gives id 0.
 */
package com.bramevo.international.skin;

import static org.junit.Assert.assertEquals;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: a host's part, as its skin engine does it. It loads the built skin package as a file,
 * looks resources up by name, and keeps its own resource where the skin has none (id 0).
 * Run alone: mvn -B test -Dtest=SkinHostExampleTest
 */
@RunWith(RobolectricTestRunner.class)
public class SkinHostExampleTest {
    @Test
    public void hostLoadsTheSkinFileAndReadsItByName() throws Exception {
        String apk = new File("target/skin.apk").getAbsolutePath();
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = packageManager.getPackageArchiveInfo(apk, 0);
        // getResourcesForApplication loads resources from the application's source paths, so both
        // are set to the archive before that call.
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk;
        Resources skin = packageManager.getResourcesForApplication(info.applicationInfo);
        System.out.println("skin " + info.packageName + " loaded from " + apk);

        assertEquals(0xFFFFFFFF, color(skin, info.packageName, "skin_bg_1", R.color.skin_bg_1));
        assertEquals(0xFF7B5CFF, color(skin, info.packageName, "skin_normal_main", R.color.skin_normal_main));
        assertEquals(0x297B5CFF, color(skin, info.packageName, "skin_normal_main_16", R.color.skin_normal_main_16));

        int id = skin.getIdentifier("bg_home_tab_selection", "drawable", info.packageName);
        assertEquals(R.drawable.bg_home_tab_selection, id);
        ColorDrawable drawable = (ColorDrawable) skin.getDrawable(id, null);
        System.out.printf("drawable/bg_home_tab_selection 0x%08x = #%08X%n", id, drawable.getColor());
        // The drawable is a color entry whose value is 0, a fully transparent placeholder.
        assertEquals(0, drawable.getColor());

        // This name differs from skin_bg_1 in one character and is not in the skin, so
        // getIdentifier returns 0, the case where a host keeps its own resource.
        int missing = skin.getIdentifier("skin_bg_l", "color", info.packageName);
        System.out.printf("color/skin_bg_l 0x%08x = not in the skin: the host keeps its own%n", missing);
        assertEquals(0, missing);
    }

    /**
     * Checks that the looked-up id equals R's before reading the color; the name is the assertion
     * message, so a failure shows which color differs.
     */
    private static int color(Resources skin, String skinPackage, String name, int idInR) {
        int id = skin.getIdentifier(name, "color", skinPackage);
        assertEquals(name, idInR, id);
        int value = skin.getColor(id, null);
        System.out.printf("color/%s 0x%08x = #%08X%n", name, id, value);
        return value;
    }
}
