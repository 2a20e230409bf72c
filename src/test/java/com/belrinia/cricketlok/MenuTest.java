/*
 * Exercises MainActivity's options menu. The font actions are clicked through the activity shadow
 * ten times each way to reach their caps. The title ends at 30 sp and the web font at 24 going up,
 * and at 18 and 16 going down. The lower values are saved and used by the next article opened. The
 * menu helper rebuilds the menu and reads the activity's own Menu by reflection, so check and
 * visibility state can be read and actions performed. The Wi-Fi-only item toggles a preference.
 * Clear cache is visible only with CricketlokApp.debugMode set, and it sets first_time.
 */
package com.belrinia.cricketlok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;

import java.lang.reflect.Field;
import java.time.Duration;

/** The menu's font, Wi-Fi-only and clear cache actions. */
public class MenuTest extends AppTest {

    /** The options menu as MainActivity built it. */
    private static Menu menu(MainActivity main) throws Exception {
        // Invalidating makes the activity rebuild the menu, so state changed since, such as
        // debugMode, is reflected. Idling for 100 ms lets the posted rebuild run.
        main.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The field is private, so reflection reads the Menu the activity stored rather than a new
        // one.
        Field field = MainActivity.class.getDeclaredField("menu");
        field.setAccessible(true);
        return (Menu) field.get(main);
    }

    private static void click(MainActivity main, int id, int times) {
        for (int i = 0; i < times; i++) {
            shadowOf(main).clickMenuItem(id);
        }
    }

    @Test
    public void fontSizesStepWithinTheirBoundsAndTheNextArticleUsesThem() throws Exception {
        MainActivity main = Run.firstRun("en");
        Run.openRow(main, 0);
        View article = Run.shown(main).getView();
        TextView title = (TextView) article.findViewById(R.id.tvPostTitle);
        WebView content = (WebView) article.findViewById(R.id.wvPostContent);

        click(main, R.id.action_font_increase, 10);
        // getTextSize returns pixels; pixelsToSp converts back so the check does not depend on
        // screen density.
        assertEquals(30f, main.pixelsToSp(title.getTextSize()), 0.01);
        assertEquals(24, content.getSettings().getDefaultFontSize());
        click(main, R.id.action_font_decrease, 10);
        // The lower bound is what is saved, so it outlives the article it was set on.
        assertEquals(18f, Run.prefs().getFloat("title_font_size", 0), 0.01);
        assertEquals(16, content.getSettings().getDefaultFontSize());

        main.onBackPressed();
        Run.until(() -> Run.shown(main) instanceof FragmentArticleList);
        Run.openRow(main, 1);
        View next = Run.shown(main).getView();
        assertEquals(18f, main.pixelsToSp(((TextView) next.findViewById(R.id.tvPostTitle)).getTextSize()), 0.01);
        WebView nextContent = (WebView) next.findViewById(R.id.wvPostContent);
        assertEquals(16, nextContent.getSettings().getDefaultFontSize());
        // The next article's page is still loaded with the app's stylesheet.
        assertTrue(shadowOf(nextContent).getLastLoadDataWithBaseURL().data.contains("layout.css"));
    }

    @Test
    public void wifiOnlyTogglesAndIsSaved() throws Exception {
        MainActivity main = Run.firstRun("en");
        Menu menu = menu(main);
        assertTrue(menu.findItem(R.id.action_load_image_over_wifi).isChecked());

        menu.performIdentifierAction(R.id.action_load_image_over_wifi, 0);
        // Each read uses the opposite of the expected value as default, so it passes only if the
        // toggle wrote the preference.
        assertFalse(Run.prefs().getBoolean("load_image_over_wifi_only", true));
        menu.performIdentifierAction(R.id.action_load_image_over_wifi, 0);
        assertTrue(Run.prefs().getBoolean("load_image_over_wifi_only", false));
    }

    @Test
    public void clearCacheShowsOnlyInDebugModeAndMarksTheNextLaunchAsFirst() throws Exception {
        MainActivity main = Run.firstRun("en");
        assertFalse(menu(main).findItem(R.id.action_clear_cache).isVisible());

        // Set after the menu was first built; menu() invalidates, so the rebuild sees it.
        CricketlokApp.debugMode = true;
        Menu menu = menu(main);
        assertTrue(menu.findItem(R.id.action_clear_cache).isVisible());
        menu.performIdentifierAction(R.id.action_clear_cache, 0);
        assertTrue(Run.prefs().getBoolean("first_time", false));
    }
}
