/*
 * Shared helper that ties the preferences file, network state, the Universal Image Loader disk
 * cache and the database together. checkNetworkStatus feeds checkIfLoadImage, which getImageUrl
 * uses to choose between a cached file, the remote URL or a drawable placeholder; getOption then
 * picks display options from that choice. apiRequest and facebookRequest both go through
 * HTTPUrlRequest and getContentFromEntity, and a body that does not parse as JSON leaves them
 * returning an empty JSONObject. addCategories, deleteOnLanguageChange and resetLoadMorePage
 * rebuild the category table, clear stored posts with their cached images, and reset per-category
 * page counters in the preferences file.
 */
package com.belrinia.cricketlok.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belrinia.cricketlok.CricketlokApp;
import com.belrinia.cricketlok.R;
import com.belrinia.cricketlok.model.APIKey;
import com.belrinia.cricketlok.model.Category;
import com.belrinia.cricketlok.model.FacebookFeedItem;
import com.belrinia.cricketlok.model.NavDrawerItem;
import com.belrinia.cricketlok.model.Post;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONObject;

public class AppGlobals
{
    private static String LOG = "AppGlobals";
    /**
     * Static, so one list is shared by every instance and reachable without one.
     */
    public static List<FacebookFeedItem> facebookFeedItems = new ArrayList<FacebookFeedItem>();

    /**
     * Same preferences file that SyncAdapter and NotificationHelper open; holds
     * "load_image_over_wifi_only" and the per-category page counters written by resetLoadMorePage.
     */
    SharedPreferences appPrefs;
    private Context context;

    public AppGlobals(Context context)
    {
        this.context = context;
        appPrefs = context.getSharedPreferences("com.belrinia.cricketlok_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Returns 0 with no connection, 1 when Wi-Fi is connected and 2 when only mobile data is;
     * Wi-Fi is tested first, so a device on both reports 1.
     */
    public int checkNetworkStatus()
    {
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // getNetworkInfo returns null for a network type the device does not support, which is why
        // mobile is null-checked before use.
        NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        int networkStatus = 0;
        if (wifi.isConnected())
            networkStatus = 1;
        else if (mobile != null && mobile.isConnected())
            networkStatus = 2;

        return networkStatus;
    }

    /**
     * With the preference at its default of true, images load only on status 1; with it off,
     * status 1 or 2 is enough; with no connection the result is false either way.
     */
    public boolean checkIfLoadImage()
    {
        boolean loadImage = false;
        boolean load_over_wifi_only = appPrefs.getBoolean("load_image_over_wifi_only", true);
        if (load_over_wifi_only && checkNetworkStatus() == 1)
            loadImage = true;
        else if (!load_over_wifi_only && checkNetworkStatus() != 0)
            loadImage = true;

        return loadImage;
    }


    /**
     * Reads categories by position 0 to 12, so the list needs at least thirteen entries or get
     * throws IndexOutOfBoundsException; each icon comes from the nav_drawer_icons array, with -1
     * when the slot holds no resource.
     */
    public ArrayList<NavDrawerItem> getNavDrawerItems(List<Category> navMenuCategories)
    {
        ArrayList<NavDrawerItem> navDrawerItems = new ArrayList<NavDrawerItem>();
        // nav drawer icons from resources
        TypedArray navMenuIcons = context.getResources().obtainTypedArray(R.array.nav_drawer_icons);
        navDrawerItems.add(new NavDrawerItem(navMenuCategories.get(0),
                navMenuIcons.getResourceId(0, -1)));
        navDrawerItems.add(new NavDrawerItem(navMenuCategories.get(1),
                navMenuIcons.getResourceId(1, -1)));
        navDrawerItems.add(new NavDrawerItem(navMenuCategories.get(2),
                navMenuIcons.getResourceId(2, -1)));
        navDrawerItems.add(new NavDrawerItem(navMenuCategories.get(3),
                navMenuIcons.getResourceId(3, -1)));
        navDrawerItems.add(new NavDrawerItem(navMenuCategories.get(4),
                navMenuIcons.getResourceId(4, -1)));
        navDrawerItems.add(new NavDrawerItem(navMenuCategories.get(5),
                navMenuIcons.getResourceId(5, -1)));
        navDrawerItems.add(new NavDrawerItem(navMenuCategories.get(6),
                navMenuIcons.getResourceId(6, -1)));
        navDrawerItems.add(new NavDrawerItem(navMenuCategories.get(7),
                navMenuIcons.getResourceId(7, -1)));
        navDrawerItems.add(new NavDrawerItem(navMenuCategories.get(8),
                navMenuIcons.getResourceId(8, -1)));
        // From here the icon index no longer matches the category index: categories 9, 10, 11 and
        // 12 take icons 7, 8, 9 and 10.
        navDrawerItems.add(new NavDrawerItem(navMenuCategories.get(9),
                navMenuIcons.getResourceId(7, -1)));
        navDrawerItems.add(new NavDrawerItem(navMenuCategories.get(10),
                navMenuIcons.getResourceId(8, -1)));
        navDrawerItems.add(new NavDrawerItem(navMenuCategories.get(11),
                navMenuIcons.getResourceId(9, -1)));
        navDrawerItems.add(new NavDrawerItem(navMenuCategories.get(12),
                navMenuIcons.getResourceId(10, -1)));
        // Releases the TypedArray once every resource id has been read; it must not be used after
        // this call.
        navMenuIcons.recycle();

        return navDrawerItems;
    }

    public String getImageUrl(String imageUrl)
    {
        String returnImageUrl = null;
        try
        {
            File imgcache = ImageLoader.getInstance().getDiskCache().get(imageUrl);
            if (!imgcache.exists())
            {
                if (checkIfLoadImage())
                    returnImageUrl = imageUrl;
                else
                    returnImageUrl = "drawable://2130837636";
            } else
                returnImageUrl = "file://" + imgcache.getAbsolutePath();
        } catch (Exception e)
        {

        }

        return returnImageUrl;
    }


    public DisplayImageOptions getOption(String imageUrl)
    {
        String shownImageUrl = getImageUrl(imageUrl);
     try {
         if (shownImageUrl.substring(0, 7).equals("file://"))
             return CricketlokApp.getInstance().getNoCacheImageOptions();

     } catch (Exception e) {
        return CricketlokApp.getInstance().getCacheImageOptions();
     }

        return CricketlokApp.getInstance().getCacheImageOptions();
    }

    /**
     * Exceptions are swallowed so the cleanup loops in deleteOldData and deleteOnLanguageChange
     * keep going past a bad URL; the result of delete is not checked, so the log line is written
     * even if removal failed.
     */
    public void deleteCacheImage(String imageUrl)
    {
        try
        {
            File imgcache = ImageLoader.getInstance().getDiskCache().get(imageUrl);
            if (imgcache != null && imgcache.exists())
            {
                imgcache.delete();
                Log.d(LOG, "file deleted " + imageUrl);
            }
        } catch (Exception e)
        {

        }
    }

    /**
     * The request URL is the plain concatenation of base and request parts; only the base part is
     * logged.
     */
    public JSONObject apiRequest(APIKey urls)
    {
        JSONObject finalResult = new JSONObject();

        Log.d(LOG, urls.getBaseUrl());

        String response = HTTPUrlRequest(urls.getBaseUrl() + urls.getRequestUrl());

        try
        {
            finalResult = new JSONObject(response);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return finalResult;
    }

    public JSONObject facebookRequest(String urls)
    {
        JSONObject finalResult = new JSONObject();

        String response = HTTPUrlRequest(urls);

        try
        {
            finalResult = new JSONObject(response);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return finalResult;
    }

    /**
     * Creates a new DefaultHttpClient for every call. On any failure the placeholder text is
     * returned, which is not JSON, so apiRequest and facebookRequest end with an empty object.
     */
    private String HTTPUrlRequest(String url)
    {
        HttpClient httpClient = new DefaultHttpClient();
        HttpContext localContext = new BasicHttpContext();
        HttpGet httpGet = new HttpGet(url);
        String jsonResult = "HTTP GET RETURNED NOTHING";

        try
        {
            HttpResponse response = httpClient.execute(httpGet, localContext);
            HttpEntity entity = response.getEntity();

            jsonResult = getContentFromEntity(entity);

        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // Sits after the catch so the connection manager is shut down on success and on failure
        // alike.
        httpClient.getConnectionManager().shutdown();

        return jsonResult;
    }

    /**
     * Reads in 4096-byte chunks until read() returns 0 or -1, then decodes the whole body as
     * UTF-8, so a character split between two chunks stays whole.
     */
    private String getContentFromEntity(HttpEntity entity) throws IllegalStateException, IOException
    {
        InputStream in = entity.getContent();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Starting at 1 makes the loop run at least once.
        int n = 1;
        while (n > 0)
        {
            // A fresh buffer on each pass; only its first n bytes are copied out.
            byte[] b = new byte[4096];
            n = in.read(b);
            if (n > 0)
                out.write(b, 0, n);
        }
        return out.toString("UTF-8");
    }


    /**
     * Only the exact string "en" gets the English names; any other value gets the Devanagari ones,
     * and a null lang throws NullPointerException. The table is emptied first, so calling this
     * twice leaves one set, not two.
     */
    public void addCategories(String lang)
    {
        if (lang.equals("en"))
        {
            DatabaseHelper db = CricketlokApp.getInstance().getDatabaseHelper();
            db.deleteAll("categories");
            db.createCategory(new Category(3, "Opinion", "opinion", 5));
            db.createCategory(new Category(5, "News", "news", 1));
            db.createCategory(new Category(7, "Article", "article", 4));
            db.createCategory(new Category(28, "Interviews", "interviews", 7));
            db.createCategory(new Category(34, "Domestic", "domestic", 2));
            db.createCategory(new Category(702, "International", "international", 3));
            db.createCategory(new Category(1006, "Fixtures", "fixtures", 8));
            db.createCategory(new Category(1007, "Scorecard", "scorecard", 9));
            db.createCategory(new Category(1001, "Videos", "video", 10));
            db.createCategory(new Category(1002, "Gallery", "gallery_album", 11));
            db.createCategory(new Category(1003, "Players", "playersCountry", 6));
            db.createCategory(new Category(1004, "Live Update", "facebook", 12));
            db.createCategory(new Category(1005, "About", "about", 13));
        } else
        {
            DatabaseHelper db = CricketlokApp.getInstance().getDatabaseHelper();
            db.deleteAll("categories");
            db.createCategory(new Category(3, "विचार", "opinion", 5));
            db.createCategory(new Category(5, "समाचार", "news", 1));
            db.createCategory(new Category(7, "लेख", "article", 4));
            db.createCategory(new Category(28, "अन्तरबार्ता", "interviews", 7));
            db.createCategory(new Category(34, "घरेलु", "domestic", 2));
            // International has id 702 in the English set but 735 here, so the two languages store
            // it under different ids; resetLoadMorePage lists both.
            db.createCategory(new Category(735, "अन्तराष्ट्रिय ", "international", 3));
            db.createCategory(new Category(1006, "तालिका", "fixtures", 8));
            db.createCategory(new Category(1007, "स्कोरकार्ड", "scorecard", 9));
            db.createCategory(new Category(1001, "भिडियो", "video", 10));
            db.createCategory(new Category(1002, "ग्यालरी", "gallery_album", 11));
            db.createCategory(new Category(1003, "खेलाडी", "playersCountry", 6));
            db.createCategory(new Category(1004, "प्रत्यक्ष अपडेट", "facebook", 12));
            db.createCategory(new Category(1005, "हाम्रो बारे", "about", 13));
        }

    }

    /**
     * Order: categories are rebuilt, then every post of type "post", "video" and "" is collected
     * so its category links and cached image can be removed before the rows themselves are deleted
     * by type, and finally the page counters go back to 1.
     */
    public void deleteOnLanguageChange(String lang)
    {
        //Delete Categories
        CricketlokApp.getInstance().getDatabaseHelper().deleteAll("categories");

        addCategories(lang);

        //DELETE POST
        List<Post> posts = CricketlokApp.getInstance().getDatabaseHelper().getPosts("post");
        // Videos ("video") and gallery albums ("") are stored under the old language as well;
        // kept, they would stay hidden in the new one and block their own reload.
        posts.addAll(CricketlokApp.getInstance().getDatabaseHelper().getPosts("video"));
        posts.addAll(CricketlokApp.getInstance().getDatabaseHelper().getPosts(""));
        for (Post p : posts)
        {
            CricketlokApp.getInstance().getDatabaseHelper().deletePostCategory(p.getID());
            deleteCacheImage(p.getPost_featured_image());
        }

        CricketlokApp.getInstance().getDatabaseHelper().deleteAll("posts", "post");
        CricketlokApp.getInstance().getDatabaseHelper().deleteAll("posts", "video");
        CricketlokApp.getInstance().getDatabaseHelper().deleteAll("posts", "");

        resetLoadMorePage();
    }

    public void resetLoadMorePage()
    {
        // Each counter is keyed by the category id as text, so id 702 is stored under key "702"
        // with value 1; both international ids and the video (1001) and gallery (1002) ids are
        // reset.
        int[] catIds = new int[]{3, 5, 7, 28, 34, 702, 735, 1001, 1002};

        SharedPreferences.Editor editor = appPrefs.edit();

        for (int i = 0; i < catIds.length; i++)
            editor.putInt(catIds[i] + "", 1);
        // commit writes synchronously, so the counters are on disk before this method returns.
        editor.commit();
    }

}
