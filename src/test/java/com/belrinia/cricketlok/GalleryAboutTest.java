/*
 * Checks two drawer screens after a first run. The gallery at position 10 lists albums. Tapping
 * the first replaces it with FragmentAlbumImages, whose fetch stores three images for album 400
 * and fills the grid. The about screen at position 12 is checked when first opened. It is then
 * reopened after switching to News, and comparing the value Run.settle returns shows that
 * reopening starts no new work.
 */
package com.belrinia.cricketlok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.app.ListFragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.belrinia.cricketlok.helper.DatabaseHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

/** An album's images and the about page, opened from the drawer. */
public class GalleryAboutTest extends AppTest {

    @Test
    public void tappingAnAlbumFetchesAndShowsItsImages() throws Exception {
        MainActivity main = Run.firstRun("en");
        ListFragment gallery = (ListFragment) Run.open(main, 10);
        Run.settle();
        assertTrue(gallery.getListAdapter().getCount() > 1);

        shadowOf(gallery.getListView()).performItemClick(0);
        main.getFragmentManager().executePendingTransactions();
        Fragment album = main.getFragmentManager().findFragmentById(R.id.frame_container);
        assertTrue(album instanceof FragmentAlbumImages);
        Run.settle();
        DatabaseHelper db = CricketlokApp.getInstance().getDatabaseHelper();
        // All three images are stored under album 400 and are the only gallery images in the
        // database.
        assertEquals(3, db.getGalleryImages(400).size());
        assertEquals(3, db.getGalleryImages().size());
        // The fragment's root view is the grid, and all three images are laid out as children.
        assertEquals(3, ((GridView) album.getView()).getChildCount());
    }

    @Test
    public void aboutIsFetchedOnceThenReadFromTheDatabase() throws Exception {
        MainActivity main = Run.firstRun("en");
        Fragment about = Run.open(main, 12);
        Run.settle();
        assertAbout(about);
        assertEquals("About", main.getSupportActionBar().getTitle());

        Run.open(main, 0);
        // The baseline is taken once the News screen has settled.
        int tasks = Run.settle();
        // Shown as the view is created, before any task could end; and none is started.
        assertAbout(Run.open(main, 12));
        assertEquals(tasks, Run.settle());
    }

    private static void assertAbout(Fragment about) {
        View view = about.getView();
        assertEquals("About Cricketlok", ((TextView) view.findViewById(R.id.tvPostTitle)).getText().toString());
        ShadowWebView.LoadDataWithBaseURL page =
                shadowOf((WebView) view.findViewById(R.id.wvPostContent)).getLastLoadDataWithBaseURL();
        // With the asset folder as base, the page's relative link to layout.css resolves to an app
        // asset.
        assertEquals("file:///android_asset/", page.baseUrl);
        assertTrue(page.data.contains("layout.css"));
        assertTrue(page.data.contains("<p>Cricketlok brings you the latest cricket news"));
    }
}
