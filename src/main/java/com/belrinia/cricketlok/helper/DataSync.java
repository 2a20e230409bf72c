/*
 * Fetches content from a remote JSON API and a Graph API page feed and stores it in the local
 * database through the app's database helper. Each public load method first points the shared
 * API_KEY at a base URL and request path, then calls the app-global request method, then hands the
 * parsed JSON to a private update method for that content kind. Failures anywhere set the
 * instance-wide error flag, which each load method turns into its boolean result. Image loading is
 * paused around the network and database work, and some paging state is written to the app
 * preferences for later calls.
 */
package com.belrinia.cricketlok.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belrinia.cricketlok.CricketlokApp;
import com.belrinia.cricketlok.model.APIKey;
import com.belrinia.cricketlok.model.Category;
import com.belrinia.cricketlok.model.FacebookFeedItem;
import com.belrinia.cricketlok.model.Fixture;
import com.belrinia.cricketlok.model.GalleryImage;
import com.belrinia.cricketlok.model.Player;
import com.belrinia.cricketlok.model.PlayerCategory;
import com.belrinia.cricketlok.model.Post;
import com.belrinia.cricketlok.model.Scorecard;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataSync {

    /**
     * Kept only so that update methods can build a NotificationHelper when a newly inserted item
     * should raise a notification.
     */
    private Context context;
    /**
     * Language code read once in the constructor; it chooses the base URL and is stored on every
     * Post created by this instance.
     */
    private String lang;
    private static final String LOG = "DataSyncHelper";
    private static final String API_URL_EN = "https://sportsnews.example/api/api-en/index.php/api/";
    private static final String API_URL_NP = "https://sportsnews.example/api/api-np/index.php/api/";
    /**
     * One mutable request descriptor shared by all methods: each load method overwrites its
     * request URL, and often its base URL, right before calling apiRequest. Calls on one instance
     * must therefore run one at a time, or one call's path could be sent to another's base URL.
     */
    private final APIKey API_KEY = new APIKey("YOUR_API_KEY", "key", API_URL_EN, "posts/news/1");
    /**
     * Set by any failing step and never cleared in the shown code, so once one call fails, every
     * later load method on the same instance also returns false.
     */
    private boolean error = false;

    /**
     * Chooses the base URL from the "app_language" preference, which defaults to "en": "ne"
     * selects API_URL_NP and any other value selects API_URL_EN.
     */
    public DataSync(Context context) {
        this.context = context;
        this.lang = CricketlokApp.getInstance().getAppGlobals().appPrefs.getString("app_language", "en");
        Log.d(LOG, lang);
        if (this.lang.equals("ne")) {
            API_KEY.setBaseUrl(API_URL_NP);
        } else {
            API_KEY.setBaseUrl(API_URL_EN);
        }
    }

    /**
     * Loads one page of posts from the given request path, keeping the current base URL, and
     * stores any new ones. When notification is true, each newly inserted post may raise a
     * notification.
     */
    public boolean loadPosts(String requestUrl, Boolean notification) {
        ImageLoader.getInstance().pause();
        try {
            // Only the path changes here, so the language base URL chosen in the constructor still
            // applies, unless an earlier call on this instance switched it to English.
            API_KEY.setRequestUrl(requestUrl);
            JSONObject jsonObject = CricketlokApp.getInstance().getAppGlobals().apiRequest(API_KEY);
            updatePosts(jsonObject, notification);


        } catch (Exception e) {
            error = true;
            e.printStackTrace();
        }
        // Runs after the catch block, so image loading resumes even when the request or parsing
        // threw.
        ImageLoader.getInstance().resume();
        return !error;
    }

    /**
     * Loads page `page` of the local category with id `category`, using the category's slug to
     * pick both the endpoint and the update method. On success it stores the page under a
     * preference key equal to the category id. For example, category 5 and page 3 store 3 under
     * "5". If the server returns an empty "posts" array, it stores -1 under "5" instead, as an end
     * marker.
     */
    public boolean loadMore(int category, int page) {
        ImageLoader.getInstance().pause();
        try {
            Category categoryItem = CricketlokApp.getInstance().getDatabaseHelper().getCategory(category);
            // Ordinary categories use "posts/<slug>/<page>". The slugs checked below replace this
            // with their own paths on the English base URL, and the base URL then stays English
            // for later calls on this instance.
            API_KEY.setRequestUrl("posts/" + categoryItem.getSlug() + "/" + page);
            // to load special category like video,player,gallery
            if (categoryItem.getSlug().equals("video")) {
                API_KEY.setBaseUrl(API_URL_EN);
                API_KEY.setRequestUrl(categoryItem.getSlug() + "/" + page);
            } else if (categoryItem.getSlug().equals("playersCountry")) {
                API_KEY.setBaseUrl(API_URL_EN);
                // Player pages take the fixed segment 151 between the slug and the page, as in
                // loadPlayers.
                API_KEY.setRequestUrl(categoryItem.getSlug() + "/151/" + page);
            } else if (categoryItem.getSlug().equals("gallery_album")) {
                API_KEY.setBaseUrl(API_URL_EN);
                API_KEY.setRequestUrl(categoryItem.getSlug() + "/" + page);
            } else if (categoryItem.getSlug().equals("fixtures")) {
                API_KEY.setBaseUrl(API_URL_EN);
                API_KEY.setRequestUrl(categoryItem.getSlug() + "/" + page);
            } else if (categoryItem.getSlug().equals("scorecard")) {
                API_KEY.setBaseUrl(API_URL_EN);
                API_KEY.setRequestUrl(categoryItem.getSlug() + "/" + page);
            }

            // If the category lookup returned null, getSlug above has already thrown, and the
            // catch block reports failure without sending any request.
            JSONObject jsonObject = CricketlokApp.getInstance().getAppGlobals().apiRequest(API_KEY);
            // Every endpoint, special ones included, must return its items under "posts"; a
            // missing key throws and counts as a failure.
            JSONArray jsonArray = jsonObject.getJSONArray("posts");
            // An empty page marks the category as exhausted and sets error, so the page-number
            // write after the try block is skipped and -1 stays stored.
            if (jsonArray.length() == 0) {
                SharedPreferences.Editor editor = CricketlokApp.getInstance().getAppGlobals().appPrefs.edit();
                editor.putInt(category + "", -1);
                editor.commit();
                error = true;
            } else if (categoryItem.getSlug().equals("video"))
                updateVideos(jsonObject);
            else if (categoryItem.getSlug().equals("playersCountry"))
                updatePlayers(jsonObject);
            else if (categoryItem.getSlug().equals("gallery_album"))
                updateGallery(jsonObject);
            else if (categoryItem.getSlug().equals("fixtures"))
                updateFixtures(jsonObject);
            else if (categoryItem.getSlug().equals("scorecard"))
                updateScorecards(jsonObject);
            else
                updatePosts(jsonObject);

        } catch (Exception e) {
            error = true;
            e.printStackTrace();
        }
        ImageLoader.getInstance().resume();
        // The page is recorded only when nothing has failed on this instance, including failures
        // from earlier calls, because the error flag is never reset.
        if (!error) {
            SharedPreferences.Editor editor = CricketlokApp.getInstance().getAppGlobals().appPrefs.edit();
            editor.putInt(category + "", page);
            editor.commit();
        }
        return !error;
    }

    /**
     * Loads a page of videos from the English API and passes true, so each newly inserted video
     * may raise a notification.
     */
    public boolean loadVideos(int page) {
        ImageLoader.getInstance().pause();
        try {

            API_KEY.setBaseUrl(API_URL_EN);
            API_KEY.setRequestUrl("video/" + page);
            JSONObject jsonObject = CricketlokApp.getInstance().getAppGlobals().apiRequest(API_KEY);
            updateVideos(jsonObject, true);

        } catch (Exception e) {
            error = true;
            e.printStackTrace();
        }
        ImageLoader.getInstance().resume();
        return !error;
    }

    /**
     * Loads a page of gallery albums from the English API, with notifications enabled for newly
     * inserted albums.
     */
    public boolean loadGalleryAlbums(int page) {
        ImageLoader.getInstance().pause();
        try {

            API_KEY.setBaseUrl(API_URL_EN);
            API_KEY.setRequestUrl("gallery_album/" + page);
            JSONObject jsonObject = CricketlokApp.getInstance().getAppGlobals().apiRequest(API_KEY);
            updateGallery(jsonObject, true);

        } catch (Exception e) {
            error = true;
            e.printStackTrace();
        }
        ImageLoader.getInstance().resume();
        return !error;
    }

    /**
     * Loads the single "about" page. Its response is one object rather than a "posts" array.
     */
    public boolean loadAbout() {
        ImageLoader.getInstance().pause();
        try {

            API_KEY.setBaseUrl(API_URL_EN);
            API_KEY.setRequestUrl("about");
            JSONObject jsonObject = CricketlokApp.getInstance().getAppGlobals().apiRequest(API_KEY);
            updateAbout(jsonObject);
        } catch (Exception e) {
            error = true;
            e.printStackTrace();
        }
        ImageLoader.getInstance().resume();
        return !error;
    }

    /**
     * Loads a page of players from the fixed "playersCountry/151" path on the English API.
     */
    public boolean loadPlayers(int page) {
        ImageLoader.getInstance().pause();
        try {

            API_KEY.setBaseUrl(API_URL_EN);
            API_KEY.setRequestUrl("playersCountry/151/" + page);
            JSONObject jsonObject = CricketlokApp.getInstance().getAppGlobals().apiRequest(API_KEY);
            updatePlayers(jsonObject);

        } catch (Exception e) {
            error = true;
            e.printStackTrace();
        }
        ImageLoader.getInstance().resume();
        return !error;
    }

    /**
     * Loads the full list of player categories in one request, with no paging.
     */
    public boolean loadPlayerCategories() {
        ImageLoader.getInstance().pause();
        try {

            API_KEY.setBaseUrl(API_URL_EN);
            API_KEY.setRequestUrl("playerCategories");
            JSONObject jsonObject = CricketlokApp.getInstance().getAppGlobals().apiRequest(API_KEY);
            updatePlayerCategories(jsonObject);

        } catch (Exception e) {
            error = true;
            e.printStackTrace();
        }
        ImageLoader.getInstance().resume();
        return !error;
    }

    /**
     * Loads the images of one gallery album. Each stored image is linked to albumId, because the
     * response items do not carry it.
     */
    public boolean loadGalleryImages(int albumId) {
        ImageLoader.getInstance().pause();
        try {

            API_KEY.setBaseUrl(API_URL_EN);
            API_KEY.setRequestUrl("gallery/" + albumId);
            JSONObject jsonObject = CricketlokApp.getInstance().getAppGlobals().apiRequest(API_KEY);
            updateGalleryImages(jsonObject, albumId);

        } catch (Exception e) {
            error = true;
            e.printStackTrace();
        }
        ImageLoader.getInstance().resume();
        return !error;
    }

    /**
     * Fetches the five latest page posts from the Graph API and returns them as feed items without
     * storing them. It returns null if the request throws, and an empty or partial list if parsing
     * fails part-way.
     */
    public List<FacebookFeedItem> getLatestFeed() {
        ImageLoader.getInstance().pause();
        List<FacebookFeedItem> facebookFeedItems = null;
        String page_id = "YOUR_FACEBOOK_PAGE_ID";
        // The token is in the form "<app id>|<secret>", and encoding turns the pipe into %7C so
        // that it is valid in a query string.
        String access_token = URLEncoder.encode("YOUR_APP_ID|YOUR_APP_SECRET");
        String baseUrl = "https://graph.facebook.com/v2.1/";
        // date_format=U asks the Graph API for created_time as Unix seconds, which
        // create_date_string requires.
        String url = page_id + "/posts?fields=id,created_time,message,type,picture,full_picture,link&date_format=U&limit=5&access_token=" + access_token;
        url = baseUrl + url;
        try {
            JSONObject jsonObject = CricketlokApp.getInstance().getAppGlobals().facebookRequest(url);
            facebookFeedItems = returnFacebookFeeds(jsonObject);
        } catch (Exception e) {
            error = true;
            e.printStackTrace();
        }
        ImageLoader.getInstance().resume();
        return facebookFeedItems;
    }

    /**
     * Returns one page of page posts. Pass "first" to build the first 20-item request; any other
     * value is used as a full URL, normally the "facebook_next" link saved by an earlier call.
     */
    public List<FacebookFeedItem> loadFacebookFeeds(String url) {
        ImageLoader.getInstance().pause();
        List<FacebookFeedItem> facebookFeedItems = null;
        String page_id = "YOUR_FACEBOOK_PAGE_ID";
        String access_token = URLEncoder.encode("YOUR_APP_ID|YOUR_APP_SECRET");
        String baseUrl = "https://graph.facebook.com/v2.1/";
        if (url.equals("first")) {
            url = page_id + "/posts?fields=id,created_time,message,type,picture,full_picture,link&date_format=U&limit=20&access_token=" + access_token;
            url = baseUrl + url;
        }

        try {
            JSONObject jsonObject = CricketlokApp.getInstance().getAppGlobals().facebookRequest(url);
            facebookFeedItems = returnFacebookFeeds(jsonObject);
            // The next-page link is saved only when the response has paging.next. Otherwise the
            // previously saved link is left in place.
            if (jsonObject.has("paging")) {
                JSONObject paging = jsonObject.getJSONObject("paging");
                if (paging.has("next")) {
                    String next = paging.getString("next");
                    // Splits the next link into three parts: up to and including "access_token="
                    // (13 characters), the token itself, and the rest starting at the last
                    // "&until=". Re-encoding only the token turns "access_token=A|B&until=9" into
                    // "access_token=A%7CB&until=9". A link without "&until=" makes substring
                    // throw, which sets error, but the items already parsed are still returned.
                    String first = next.substring(0, next.lastIndexOf("access_token=") + 13);
                    String middle = next.substring(next.lastIndexOf("access_token=") + 13, next.lastIndexOf("&until="));
                    String last = next.substring(next.lastIndexOf("&until="), next.length());
                    middle = URLEncoder.encode(middle);
                    next = first + middle + last;
                    SharedPreferences.Editor editor = CricketlokApp.getInstance().getAppGlobals().appPrefs.edit();
                    editor.putString("facebook_next", next);
                    editor.commit();
                }
            }
        } catch (Exception e) {
            error = true;
            e.printStackTrace();
        }
        ImageLoader.getInstance().resume();
        return facebookFeedItems;
    }

    /**
     * Converts the "data" array into feed items. Items without a "message" are skipped. Parsing
     * errors are caught here without setting error, so the caller gets the items converted before
     * the failure.
     */
    private List<FacebookFeedItem> returnFacebookFeeds(JSONObject jsonObject) {

        List<FacebookFeedItem> facebookFeedItems = new ArrayList<>();
        try {
            if (jsonObject.has("data")) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    FacebookFeedItem facebookFeedItem = new FacebookFeedItem();
                    // Only the message is tested, so an item that has a message but lacks id,
                    // created_time or type throws and ends the loop.
                    if (obj.has("message")) {

                        facebookFeedItem.setId(obj.getString("id"));
                        facebookFeedItem.setCreated_time(create_date_string(obj.getString("created_time")));
                        facebookFeedItem.setStatus(obj.getString("message"));
                        facebookFeedItem.setType(obj.getString("type"));
                        if (obj.has("picture")) {
                            facebookFeedItem.setHas_picture(true);
                            // Removes two fixed size-path segments from the picture URL, if
                            // present, and keeps the rest of the URL unchanged.
                            facebookFeedItem.setPicture(obj.getString("picture").replace("v/t1.0-9/q88/s130x130/", "").replace("v/t1.0-9/s130x130/", ""));
                            Log.d(LOG, obj.getString("picture").replace("v/t1.0-9/q88/s130x130/", "").replace("v/t1.0-9/s130x130/", ""));
                        }
                        if (obj.has("link"))
                            facebookFeedItem.setLink(obj.getString("link"));
                        facebookFeedItems.add(facebookFeedItem);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return facebookFeedItems;
    }

    /**
     * Turns a Unix-seconds string into display text such as "Mon Jan 5, 2015 3:07 PM". A
     * non-numeric string throws NumberFormatException, which ends the caller's loop.
     */
    private static String create_date_string(String timestring) {
        // Multiplied by 1000 because Date takes milliseconds. For example, "1000" seconds becomes
        // 1000000 ms.
        long unixTimeMili = Long.valueOf(timestring) * 1000;
        Date EventDate = new Date(unixTimeMili);
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE MMM d, yyyy h:mm a");
        // The time zone is fixed, so the displayed time does not depend on the device's zone
        // setting.
        dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Kathmandu"));
        String formattedDate = dateFormat.format(EventDate);
        return formattedDate;
    }


    /**
     * Inserts only images whose "ID" is not already stored. A failure on one item stops the loop,
     * but images inserted before it stay in the database.
     */
    private void updateGalleryImages(JSONObject jsonObject, int albumId) {
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("posts_gallery");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                GalleryImage galleryImage = new GalleryImage();
                if (!CricketlokApp.getInstance().getDatabaseHelper().checkGalleryImage(obj.getInt("ID"))) {

                    galleryImage.setId(obj.getInt("ID"));
                    galleryImage.setPostTitle(obj.getString("post_title"));
                    galleryImage.setGuid(obj.getString("guid"));
                    galleryImage.setAlbum_id(albumId);
                    CricketlokApp.getInstance().getDatabaseHelper().createGalleryImage(galleryImage);
                }
            }

        } catch (Exception e) {
            error = true;
            e.printStackTrace();
        }

    }

    /**
     * Inserts each player category whose id is not yet stored. Existing categories are left
     * unchanged, even if their names differ in the response.
     */
    private void updatePlayerCategories(JSONObject jsonObject) {
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("player_categories");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                PlayerCategory playerCategory = new PlayerCategory();
                if (!CricketlokApp.getInstance().getDatabaseHelper().checkPlayerCategory(obj.getInt("id"))) {
                    playerCategory.setCategory_name(obj.getString("category_name"));
                    playerCategory.setId(obj.getInt("id"));
                    CricketlokApp.getInstance().getDatabaseHelper().createPlayerCategory(playerCategory);
                }
            }

        } catch (Exception e) {
            error = true;
            e.printStackTrace();
        }
    }

    /**
     * Fetches all posts since the given date string using the current base URL. Unlike the other
     * load methods, this one neither pauses the image loader nor catches exceptions from the
     * request, so those reach the caller. Any new posts are stored without notifications.
     */
    public boolean loadPostsSince(String date) {
        API_KEY.setRequestUrl("allPosts/" + date);
        JSONObject jsonObject = CricketlokApp.getInstance().getAppGlobals().apiRequest(API_KEY);
        updatePosts(jsonObject);
        return !error;
    }

    /**
     * The optional flag enables notifications only when it is passed and its first value is true.
     * Calling without it never notifies.
     */
    private void updatePosts(JSONObject jsonObject, boolean... notification) {

        try {
            JSONArray jsonArray = jsonObject.getJSONArray("posts");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                Post post = new Post();
                // A known post is not rewritten. Its only possible change is a new post-category
                // link, because the same ID can appear again under another term_id.
                if (CricketlokApp.getInstance().getDatabaseHelper().checkPost(obj.getInt("ID"))) {
                    if (!CricketlokApp.getInstance().getDatabaseHelper().checkPostCategory(obj.getInt("ID"), obj.getInt("term_id")))
                        CricketlokApp.getInstance().getDatabaseHelper().createPostCategory(obj.getInt("ID"), obj.getInt("term_id"));
                } else {
                    post.setID(obj.getInt("ID"));
                    post.setPost_title(obj.getString("post_title"));
                    post.setPost_date(obj.getString("post_date"));
                    post.setPost_date_gmt(obj.getString("post_date_gmt"));
                    post.setGuid(obj.getString("guid"));
                    post.setPost_author(obj.getInt("post_author"));
                    post.setPost_content(obj.getString("post_content"));
                    post.setPost_language(lang);
                    post.setPost_modified(obj.getString("post_modified"));
                    post.setPost_modified_gmt(obj.getString("post_modified_gmt"));
                    post.setPost_name(obj.getString("post_name"));
                    post.setPost_type(obj.getString("post_type"));
                    post.setPost_parent(obj.getInt("post_parent"));
                    post.setPost_excerpt(obj.getString("post_excerpt"));
                    post.setPost_category(obj.getInt("term_id"));
                    post.setPost_featured_image(obj.getString("featured_image"));
                    // Notification depends on createPost reporting a successful insert as well as
                    // on the flag, and then on the notification helper's own setting.
                    if (CricketlokApp.getInstance().getDatabaseHelper().createPost(post) && notification.length > 0 && notification[0]) {
                        // send a notification if post is inserted successfully
                        NotificationHelper notificationHelper = new NotificationHelper(context);
                        if (notificationHelper.checkIfNotify()) {
                            notificationHelper.notifyPost(post.getID(), post.getPost_title(), post.getPost_category(), post.getPost_content());
                        }

                    }
                    // Links the new post to its term_id after the insert, whether or not the
                    // insert reported success.
                    if (!CricketlokApp.getInstance().getDatabaseHelper().checkPostCategory(obj.getInt("ID"), obj.getInt("term_id")))
                        CricketlokApp.getInstance().getDatabaseHelper().createPostCategory(obj.getInt("ID"), obj.getInt("term_id"));
                }
            }

        } catch (Exception e) {
            error = true;
            e.printStackTrace();
        }
    }

    /**
     * Stores new videos as posts filed under category 1001, whatever category the response gives.
     * Videos that are already stored are skipped entirely, so no extra category link is added for
     * them.
     */
    private void updateVideos(JSONObject jsonObject, boolean... notification) {
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("posts");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                Post post = new Post();
                if (!CricketlokApp.getInstance().getDatabaseHelper().checkPost(obj.getInt("ID"))) {
                    post.setID(obj.getInt("ID"));
                    post.setPost_title(obj.getString("post_title"));
                    post.setPost_date(obj.getString("post_date"));
                    post.setPost_date_gmt(obj.getString("post_date_gmt"));
                    post.setGuid(obj.getString("guid"));
                    post.setPost_author(obj.getInt("post_author"));
                    post.setPost_content(obj.getString("post_content"));
                    post.setPost_language(lang);
                    post.setPost_modified(obj.getString("post_modified"));
                    post.setPost_modified_gmt(obj.getString("post_modified_gmt"));
                    post.setPost_name(obj.getString("post_name"));
                    post.setPost_type(obj.getString("post_type"));
                    post.setPost_parent(obj.getInt("post_parent"));
                    post.setPost_excerpt(obj.getString("post_excerpt"));
                    post.setPost_featured_image(obj.getString("featured_image"));
                    post.setPost_category(1001);

                    if (CricketlokApp.getInstance().getDatabaseHelper().createPost(post) && notification.length > 0 && notification[0]) {
                        NotificationHelper notificationHelper = new NotificationHelper(context);
                        if (notificationHelper.checkIfNotify()) {
                            notificationHelper.notifyPost(post.getID(), post.getPost_title(), post.getPost_category(), post.getPost_content());
                        }
                    }
                    if (!CricketlokApp.getInstance().getDatabaseHelper().checkPostCategory(obj.getInt("ID"), 1001))
                        CricketlokApp.getInstance().getDatabaseHelper().createPostCategory(obj.getInt("ID"), 1001);
                }
            }
        } catch (Exception e) {
            error = true;
            e.printStackTrace();
        }
    }

    /**
     * Stores the about page as a "page" post in category 1005, only if its ID is not yet stored.
     * An existing copy is therefore never refreshed by later calls.
     */
    private void updateAbout(JSONObject obj) {
        try {
            Post post = new Post();
            if (!CricketlokApp.getInstance().getDatabaseHelper().checkPost(obj.getInt("ID"))) {
                post.setID(obj.getInt("ID"));
                post.setPost_title(obj.getString("post_title"));
                // The response is read for its modified dates only, so those values fill both the
                // post date and modified date fields.
                post.setPost_date(obj.getString("post_modified"));
                post.setPost_date_gmt(obj.getString("post_modified_gmt"));
                post.setGuid(obj.getString("guid"));
                post.setPost_author(0);
                post.setPost_content(obj.getString("post_content"));
                post.setPost_language(lang);
                post.setPost_modified(obj.getString("post_modified"));
                post.setPost_modified_gmt(obj.getString("post_modified_gmt"));
                post.setPost_name("");
                post.setPost_type("page");
                post.setPost_parent(0);
                post.setPost_excerpt("");
                post.setPost_featured_image("");
                post.setPost_category(1005);
                CricketlokApp.getInstance().getDatabaseHelper().createPost(post);
                if (!CricketlokApp.getInstance().getDatabaseHelper().checkPostCategory(obj.getInt("ID"), 1005))
                    CricketlokApp.getInstance().getDatabaseHelper().createPostCategory(obj.getInt("ID"), 1005);

            }

        } catch (Exception e) {
            error = true;
            e.printStackTrace();
        }

    }

    /**
     * Stores new gallery albums as posts in category 1002. Fields the album response lacks are
     * filled with empty or zero defaults, and featured_image holds the album's picture.
     */
    private void updateGallery(JSONObject jsonObject, boolean... notification) {
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("posts");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                Post post = new Post();
                if (!CricketlokApp.getInstance().getDatabaseHelper().checkPost(obj.getInt("ID"))) {
                    post.setID(obj.getInt("ID"));
                    post.setPost_title(obj.getString("post_title"));
                    post.setPost_date(obj.getString("post_date"));
                    post.setPost_date_gmt(obj.getString("post_date_gmt"));
                    post.setGuid("");
                    post.setPost_author(obj.getInt("post_author"));
                    post.setPost_content(obj.getString("post_content"));
                    post.setPost_language(lang);
                    post.setPost_modified(obj.getString("post_modified"));
                    post.setPost_modified_gmt(obj.getString("post_modified_gmt"));
                    post.setPost_name("");
                    post.setPost_type("");
                    post.setPost_parent(0);
                    post.setPost_excerpt("0");
                    post.setPost_category(1002);
                    post.setPost_featured_image(obj.getString("featured_image"));

                    if (CricketlokApp.getInstance().getDatabaseHelper().createPost(post) && notification.length > 0 && notification[0]) {
                        NotificationHelper notificationHelper = new NotificationHelper(context);
                        if (notificationHelper.checkIfNotify()) {
                            notificationHelper.notifyPost(post.getID(), post.getPost_title(), post.getPost_category(), post.getPost_content());
                        }
                    }

                    if (!CricketlokApp.getInstance().getDatabaseHelper().checkPostCategory(obj.getInt("ID"), 1002))
                        CricketlokApp.getInstance().getDatabaseHelper().createPostCategory(obj.getInt("ID"), 1002);
                }
            }

        } catch (Exception e) {
            error = true;
            e.printStackTrace();
        }
    }

    /**
     * Inserts each player whose "player_id" is not yet stored. Existing players are not updated,
     * and no category link is made, unlike posts.
     */
    private void updatePlayers(JSONObject jsonObject) {
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("posts");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                Player player = new Player();
                if (!CricketlokApp.getInstance().getDatabaseHelper().checkPlayer(obj.getInt("player_id"))) {
                    player.setId(obj.getInt("player_id"));
                    // The JSON keys here and on the next line are read exactly as spelled, so they
                    // must match the server's spelling character for character.
                    player.setPlayerAchievement(obj.getString("player_acheivement"));
                    player.setPlayerBattingStyle(obj.getString("batting_sytle"));
                    player.setPlayerBowlingStyle(obj.getString("bowling_style"));
                    player.setPlayerCategory(obj.getInt("player_category"));
                    player.setPlayerDescription(obj.getString("player_desc"));
                    player.setPlayerDOB(obj.getString("player_dob"));
                    player.setPlayerImage(obj.getString("player_image"));
                    player.setPlayerIsPlaying(obj.getInt("isplaying"));
                    player.setPlayerName(obj.getString("player_name"));
                    player.setPlayerRole(obj.getString("player_role"));
                    player.setTeamId(obj.getInt("team_id"));

                    CricketlokApp.getInstance().getDatabaseHelper().createPlayer(player);

                }
            }

        } catch (Exception e) {
            error = true;
            e.printStackTrace();
        }
    }

    /**
     * Inserts each fixture whose "fixture_id" is not yet stored, copying its fields as the
     * response gives them.
     */
    private void updateFixtures(JSONObject jsonObject) {
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("posts");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                Fixture fixture = new Fixture();
                if (!CricketlokApp.getInstance().getDatabaseHelper().checkFixture(obj.getInt("fixture_id"))) {
                    fixture.setFixture_id(obj.getInt("fixture_id"));
                    fixture.setFixture_name(obj.getString("fixture_name"));
                    fixture.setStart_time(obj.getString("start_time"));
                    fixture.setStart_date(obj.getString("start_date"));
                    fixture.setGround(obj.getString("ground"));
                    fixture.setTournament(obj.getString("tournament"));
                    fixture.setTeam_A(obj.getString("team_A"));
                    fixture.setTeam_B(obj.getString("team_B"));
                    fixture.setTournament_id(obj.getInt("tournament_id"));
                    CricketlokApp.getInstance().getDatabaseHelper().createFixture(fixture);

                }
            }


        } catch (Exception e) {
            error = true;
            e.printStackTrace();
        }
    }

    /**
     * Inserts each scorecard whose "scorecard_id" is not yet stored. Its fixture_id is copied as
     * given, without checking that the fixture exists locally.
     */
    private void updateScorecards(JSONObject jsonObject) {
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("posts");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                Scorecard scorecard = new Scorecard();
                if (!CricketlokApp.getInstance().getDatabaseHelper().checkScorecard(obj.getInt("scorecard_id"))) {
                    scorecard.setScorecard_id(obj.getInt("scorecard_id"));
                    scorecard.setMatch_name(obj.getString("match_name"));
                    scorecard.setTournament_name(obj.getString("tournament_name"));
                    scorecard.setTeam_A(obj.getString("team_A"));
                    scorecard.setTeam_B(obj.getString("team_B"));
                    scorecard.setResults(obj.getString("results"));
                    scorecard.setAdd_date(obj.getString("add_date"));
                    scorecard.setFall_wicket_team_A(obj.getString("fall_wicket_team_A"));
                    scorecard.setFall_wicket_team_B(obj.getString("fall_wicket_team_B"));
                    scorecard.setFixture_id(obj.getInt("fixture_id"));
                    scorecard.setMan_of_the_match(obj.getString("man_of_the_match"));
                    scorecard.setMatch_summary(obj.getString("match_summary"));
                    scorecard.setScorecard_summary(obj.getString("scorecard_summary"));
                    scorecard.setToss(obj.getString("toss"));
                    CricketlokApp.getInstance().getDatabaseHelper().createScorecard(scorecard);

                }
            }

        } catch (Exception e) {
            error = true;
            e.printStackTrace();
        }
    }
}
