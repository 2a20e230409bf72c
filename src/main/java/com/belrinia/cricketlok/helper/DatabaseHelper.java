/*
 * Caches content in a SQLite file on external storage and maps its rows to and from the app's
 * model objects: posts with a post-to-category link table, post categories, players, player
 * categories, gallery images, fixtures and scorecards. The data methods share one pattern: take
 * the connection from one of the overridden getters, run one statement, copy any cursor rows into
 * new model objects, then call closeDB. The getters and closeDB keep a global count and a
 * per-thread count of getter calls not yet released, and closeDB closes the cached connection only
 * when the global count is zero. Post lists filtered by language read that language from the app's
 * default shared preferences through getLanguage.
 */
package com.belrinia.cricketlok.helper;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;

import com.belrinia.cricketlok.model.Category;
import com.belrinia.cricketlok.model.Fixture;
import com.belrinia.cricketlok.model.GalleryImage;
import com.belrinia.cricketlok.model.Player;
import com.belrinia.cricketlok.model.PlayerCategory;
import com.belrinia.cricketlok.model.Post;
import com.belrinia.cricketlok.model.Scorecard;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * A SQLite cache of posts, categories, players, gallery images, fixtures and scorecards. Each
 * public method gets the shared connection and closes it through closeDB before returning.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	// Logcat tag
	private static final String LOG = "DatabaseHelper";

	// Path to app storage
	static final String DATABASE_FILE_PATH = Environment.getExternalStorageDirectory() + "/Android/data/com.belrinia.cricketlok/";
	// Database Version
	private static final int DATABASE_VERSION = 1;

	// Database Name
	private static final String DATABASE_NAME = "cricklock-cache.db";

	/**
	 * Dates are written as text in this pattern. Year comes first and every field is zero-padded,
	 * so comparing two such strings gives the same order as comparing the times (month "09" sorts
	 * before "10"). The post_date ORDER BY clauses and the "<" test in getPostsBefore and
	 * deletePostsBefore depend on this.
	 */
	@SuppressLint("SimpleDateFormat")
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	// tables names
	private static final String TABLE_POSTS = "posts";
	/**
	 * Table names are concatenated into the CREATE statements and passed as table arguments, so
	 * each must stay a plain SQL identifier.
	 */
	private static final String TABLE_CATEGORIES = "categories";
	/**
	 * The link table has no key and no unique constraint, so the same post and category pair can
	 * be stored more than once. Its name is the same as the post_category column of posts. SQL
	 * keeps them apart because one is a table and the other a column.
	 */
	private static final String TABLE_POST_CATEGORY = "post_category";
	/**
	 * Unlike the other tables, its id is a plain INT NOT NULL without PRIMARY KEY, so several rows
	 * can share an id.
	 */
	private static final String TABLE_PLAYER_CATEGORIES = "player_categories";
	private static final String TABLE_PLAYERS = "players";
	private static final String TABLE_GALLERY_IMAGES = "gallery_images";
	private static final String TABLE_FIXTURES = "fixtures";
	private static final String TABLE_SCORECARDS = "scorecards";

	// Common column names
	private static final String KEY_ID = "id";

	// Posts table column names
	private static final String KEY_PARENT = "post_parent";
	private static final String KEY_POST_NAME = "post_name";
	private static final String KEY_POST_AUTHOR = "post_author";
	private static final String KEY_POST_DATE = "post_date";
	private static final String KEY_POST_MODIFIED = "post_modified";
	private static final String KEY_POST_DATE_GMT = "post_date_gmt";
	private static final String KEY_POST_MODIFIED_GMT = "post_modified_gmt";
	private static final String KEY_POST_CONTENT = "post_content";
	private static final String KEY_POST_EXCERPT = "post_excerpt";
	private static final String KEY_POST_TITLE = "post_title";
	private static final String KEY_POST_TYPE = "post_type";
	private static final String KEY_LANGUAGE = "language";
	private static final String KEY_GUID = "guid";
	private static final String KEY_POST_FEATURED_IMAGE = "post_featured_image";
	/**
	 * A single category id stored on the post row itself, separate from the many-to-many links in
	 * the post_category table; only getPost reads it back.
	 */
	private static final String KEY_POST_CATEGORY = "post_category";

	// Posts table create statement
	@SuppressLint("SQLiteString")
	private static final String CREATE_TABLE_POSTS = "CREATE TABLE " + TABLE_POSTS + " (" + KEY_ID + " INTEGER PRIMARY KEY, " + KEY_PARENT + " INTEGER, "
			+ KEY_POST_NAME + " TEXT NOT NULL, " + KEY_POST_AUTHOR + " TEXT NOT NULL, " + KEY_POST_CONTENT + " TEXT NOT NULL, " + KEY_POST_TITLE
			+ " TEXT NOT NULL, " + KEY_POST_EXCERPT + " TEXT, " + KEY_GUID + " TEXT NOT NULL, " + KEY_POST_TYPE + " TEXT, " + KEY_LANGUAGE
			+ " TEXT, " + KEY_POST_MODIFIED + " DATE, " + KEY_POST_MODIFIED_GMT + " DATE, " + KEY_POST_FEATURED_IMAGE + " TEXT, " + KEY_POST_DATE
			+ " DATE, " + KEY_POST_CATEGORY + " INTEGER, "
			+ KEY_POST_DATE_GMT + " DATE);";

	// Categories table column names
	private static final String KEY_SLUG = "slug";
	private static final String KEY_TERM = "term";
	/**
	 * Sort key for getCategories, ascending.
	 */
	private static final String KEY_MENU_ORDER = "menu_order";

	// Categories table create statement
	@SuppressLint("SQLiteString")
	private static final String CREATE_TABLE_CATEGORIES = "CREATE TABLE " + TABLE_CATEGORIES + "(" + KEY_ID + " INTEGER PRIMARY KEY, " + KEY_MENU_ORDER
			+ " INTEGER NOT NULL, " + KEY_TERM + " TEXT NOT NULL, " + KEY_SLUG + " TEXT NOT NULL);";

	// Post Category table column names
	private static final String KEY_CATEGORY_ID = "category_ID";
	/**
	 * Together with category_ID, this forms one link row; the join in getPosts and getAboutPost
	 * matches this column against posts.id.
	 */
	private static final String KEY_POST_ID = "post_ID";

	// Post Category table create statement
	@SuppressLint("SQLiteString")
	private static final String CREATE_TABLE_POST_CATEGORY = "CREATE TABLE " + TABLE_POST_CATEGORY + "(" + KEY_CATEGORY_ID + " INT NOT NULL, " + KEY_POST_ID
			+ " INT NOT NULL);";

	// Player Category table column names
	private static final String KEY_CATEGORY_NAME = "category_name";

	// Player Category table create statement
	@SuppressLint("SQLiteString")
	private static final String CREATE_TABLE_PLAYER_CATEGORIES = "CREATE TABLE " + TABLE_PLAYER_CATEGORIES + "(" + KEY_ID + " INT NOT NULL, "
			+ KEY_CATEGORY_NAME + " TEXT);";

	// Gallery Image table column names
	private static final String KEY_ALBUM_ID = "album_id";

	// Gallery Image table create statement
	@SuppressLint("SQLiteString")
	private static final String CREATE_GALLERY_IMAGE = "CREATE TABLE " + TABLE_GALLERY_IMAGES + " (" + KEY_ID + " INTEGER PRIMARY KEY, " + KEY_POST_TITLE
			+ " TEXT NOT NULL, " + KEY_ALBUM_ID + " INTEGER, " + KEY_GUID + " TEXT NOT NULL" + ");";

	// Players table column names
	private static final String KEY_PLAYER_NAME = "player_name";
	private static final String KEY_PLAYER_IMAGE = "player_image";
	private static final String KEY_PLAYER_DESCRIPTION = "player_discription";
	private static final String KEY_PLAYER_ACHIEVEMENT = "player_achievement";
	private static final String KEY_PLAYER_DOB = "player_dob";
	private static final String KEY_TEAM_ID = "team_id";
	/**
	 * Stored as an INTEGER and read back with getInt in getPlayer.
	 */
	private static final String KEY_PLAYER_IS_PLAYING = "player_is_playing";
	private static final String KEY_PLAYER_BATTING_STYLE = "player_batting_style";
	private static final String KEY_PLAYER_BOWLING_STYLE = "player_bowling_style";
	/**
	 * Declared INTEGER, but getPlayer reads it with getString, so SQLite hands back its text form:
	 * a stored 2 arrives as "2".
	 */
	private static final String KEY_PLAYER_ROLE = "player_role";
	private static final String KEY_PLAYER_CATEGORY = "player_category";

	// Player table create statement
	@SuppressLint("SQLiteString")
	private static final String CREATE_TABLE_PLAYERS = "CREATE TABLE " + TABLE_PLAYERS + " (" + KEY_ID + " INTEGER PRIMARY KEY, " + KEY_PLAYER_NAME
			+ " TEXT NOT NULL, " + KEY_TEAM_ID + " INTEGER, " + KEY_PLAYER_IMAGE + " TEXT NOT NULL, " + KEY_PLAYER_DESCRIPTION + " TEXT, "
			+ KEY_PLAYER_ACHIEVEMENT + " TEXT, " + KEY_PLAYER_DOB + " TEXT, " + KEY_PLAYER_IS_PLAYING + " INTEGER, " + KEY_PLAYER_BATTING_STYLE
			+ " TEXT, " + KEY_PLAYER_BOWLING_STYLE + " TEXT, " + KEY_PLAYER_ROLE + " INTEGER, " + KEY_PLAYER_CATEGORY + " INTEGER" + ");";

	// Fixtures table column names
	private static final String KEY_FIXTURE_NAME = "fixture_name";
	private static final String KEY_START_DATE = "start_date";
	private static final String KEY_START_TIME = "start_time";
	private static final String KEY_GROUND = "ground";
	private static final String KEY_TEAM_A = "team_A";
	private static final String KEY_TEAM_B = "team_B";
	private static final String KEY_TOURNAMENT_ID = "tournament_id";
	/**
	 * The fixtures and scorecards tables both have this "tournament" column, and the tournament
	 * filters in getFixtures(String) and getScorecards(String) match on it.
	 */
	private static final String KEY_TOURNAMENT_NAME = "tournament";

	// Fixtures table create statement
	@SuppressLint("SQLiteString")
	private static final String CREATE_TABLE_FIXTURES = "CREATE TABLE " + TABLE_FIXTURES + " (" + KEY_ID + " INTEGER PRIMARY KEY, " + KEY_TOURNAMENT_ID
			+ " INTEGER, " + KEY_FIXTURE_NAME + " TEXT, " + KEY_TEAM_A + " TEXT NOT NULL, " + KEY_TEAM_B + " TEXT NOT NULL, " + KEY_START_DATE
			+ " TEXT, " + KEY_START_TIME + " TEXT, " + KEY_GROUND + " TEXT, " + KEY_TOURNAMENT_NAME + " TEXT" + ");";

	// Scorecards table column names
	private static final String KEY_MATCH_NAME = "match_name";
	private static final String KEY_RESULTS = "results";
	private static final String KEY_TOSS = "toss";
	private static final String KEY_MAN_OF_THE_MATCH = "man_of_the_match";
	private static final String KEY_FALL_WICKET_TEAM_A = "fall_wicket_team_A";
	private static final String KEY_FALL_WICKET_TEAM_B = "fall_wicket_team_B";
	private static final String KEY_SCORECARD_SUMMARY = "scorecard_summary";
	/**
	 * Holds a fixture id, but the schema declares no foreign key, so a scorecard row can exist
	 * without a matching fixtures row.
	 */
	private static final String KEY_FIXTURE_ID = "fixture_id";
	private static final String KEY_ADD_DATE = "add_date";
	private static final String KEY_MATCH_SUMMARY = "match_summary";

	// Scorecards table create statement
	@SuppressLint("SQLiteString")
	private static final String CREATE_TABLE_SCORECARDS = "CREATE TABLE " + TABLE_SCORECARDS + " ("
			+ KEY_ID + " INTEGER PRIMARY KEY, " + KEY_MATCH_NAME + " TEXT, " + KEY_RESULTS + " TEXT," + KEY_TEAM_A + " TEXT NOT NULL, " + KEY_TEAM_B + " TEXT NOT NULL, "
			+ KEY_TOURNAMENT_NAME + " TEXT, " + KEY_MATCH_SUMMARY + " TEXT, " + KEY_TOSS + " TEXT, " + KEY_MAN_OF_THE_MATCH + " TEXT,"
			+ KEY_FALL_WICKET_TEAM_A + " TEXT, " + KEY_FALL_WICKET_TEAM_B + " TEXT, " + KEY_SCORECARD_SUMMARY + " TEXT, " + KEY_FIXTURE_ID + " INTEGER, " + KEY_ADD_DATE + " TEXT" + ");";

	/**
	 * Kept only so getLanguage can reach shared preferences.
	 */
	private Context context;

	public DatabaseHelper(Context context) {
		// Passing an absolute path as the name makes SQLiteOpenHelper open that file directly,
		// rather than a file in the app's private database folder, so the cache lives under
		// external storage.
		super(context, DATABASE_FILE_PATH + DATABASE_NAME, null, DATABASE_VERSION);
		// SQLite creates the file but not its folder.
		new File(DATABASE_FILE_PATH).mkdirs();
		this.context = context;
	}

	/**
	 * Called once, when the file has no schema yet. Raising DATABASE_VERSION later does not run it
	 * again for existing files.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// All eight CREATE statements share one try. An SQLException from one statement skips the
		// ones after it, and the error is only printed.
		try {
			db.execSQL(CREATE_TABLE_POSTS);
			db.execSQL(CREATE_TABLE_CATEGORIES);
			db.execSQL(CREATE_TABLE_POST_CATEGORY);
			db.execSQL(CREATE_TABLE_PLAYERS);
			db.execSQL(CREATE_GALLERY_IMAGE);
			db.execSQL(CREATE_TABLE_FIXTURES);
			db.execSQL(CREATE_TABLE_SCORECARDS);
			db.execSQL(CREATE_TABLE_PLAYER_CATEGORIES);
			Log.w(LOG, "Database with table created");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(LOG, "Upgrading database from version " + oldVersion + "to" + newVersion + ",which will destroy all old data");
	}

	/**
	 * Counts as a getter call like any other, so the caller must balance it with closeDB, or the
	 * global count never reaches zero and the connection stays open.
	 */
	public SQLiteDatabase openDB() {
		SQLiteDatabase db = this.getWritableDatabase();
		return db;
	}

	// Getter calls not yet closed: in all threads, and in this one.
	private int users;
	/**
	 * A one-element array lets each thread increment its counter in place without storing a new
	 * value; initialValue gives every thread its own counter starting at zero.
	 */
	private final ThreadLocal<int[]> threadUsers = new ThreadLocal<int[]>() {
		@Override
		protected int[] initialValue() {
			return new int[1];
		}
	};

	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {
		// This getter, getReadableDatabase and closeDB are all synchronized on the helper, so the
		// shared users count is only changed under that lock.
		threadUsers.get()[0]++;
		users++;
		return super.getWritableDatabase();
	}

	@Override
	public synchronized SQLiteDatabase getReadableDatabase() {
		threadUsers.get()[0]++;
		users++;
		return super.getReadableDatabase();
	}

	public synchronized void closeDB() {
		// Both getters return the helper's single cached connection while it is open. It is
		// closed once no thread is still using it, and the next call to either getter opens the
		// file again.
		if (threadUsers.get()[0] > 0) {
			threadUsers.get()[0]--;
			users--;
		}
		// Calls the superclass getter so this lookup is not counted. If the connection was already
		// closed, this call may open it, and the next line then closes it again when users is
		// zero.
		SQLiteDatabase db = super.getReadableDatabase();
		if (users == 0 && db != null && db.isOpen())
			db.close();
	}

	/**
	 * Returns the language code that post lists match against the language column: the saved
	 * "app_language" value, or "en" when none has been saved.
	 */
	private String getLanguage() {
		String key = "app_language";
		String default_lang = "en";
		// The file name follows the package_name + "_preferences" form
		// that PreferenceManager uses for default preferences, so a value written there is read
		// back here.
		SharedPreferences mPrefs = context.getSharedPreferences("com.belrinia.cricketlok_preferences", Context.MODE_PRIVATE);
		String lang = mPrefs.getString(key, default_lang);
		Log.d(LOG, lang);
		return lang;
	}

	/*
	 * Delete all the rows in the given table.
	 */
	public void deleteAll(String table) {
		// A null where clause deletes every row. The table name goes into SQL unchanged, so it
		// must be one of the table names created in onCreate.
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(table, null, null);
		closeDB();
	}

	public void deleteAll(String table, String type) {
		// This leading closeDB releases nothing unless the thread already holds an unreleased
		// getter call. When no thread holds one, it closes the connection, and the getter on the
		// next line opens it again.
		closeDB();
		SQLiteDatabase db = this.getWritableDatabase();
		// Filters on post_type, a column only the posts table has here. For example, type "post"
		// removes those rows and keeps every other type.
		String selection = "post_type = ?";
		String[] selectionArgs = {type};
		db.delete(table, selection, selectionArgs);
		closeDB();
	}

	public void deletePostCategory(int post_id) {
		// Same leading closeDB as in deleteAll(table, type).
		closeDB();
		SQLiteDatabase db = this.getWritableDatabase();
		String selection = "post_ID = ?";
		String[] selectionArgs = {String.valueOf(post_id)};
		// Removes every link of this post to any category. The posts row itself is left in place.
		db.delete(TABLE_POST_CATEGORY, selection, selectionArgs);
		closeDB();
	}

	/*
	 * Check for existing post in database.
	 */
	public Boolean checkPost(int id) {
		// Returns true when at least one row has the id. Because id is the primary key of posts,
		// there is at most one.
		SQLiteDatabase db = this.getReadableDatabase();
		String selection = "id=?";
		String[] selectionArgs = {String.valueOf(id)};
		Cursor cur = db.query(TABLE_POSTS, new String[]{KEY_ID}, selection,
				selectionArgs, null, null, null);
		Boolean exists = false;
		if (cur.moveToFirst()) {
			exists = true;
		}
		cur.close();
		closeDB();
		return exists;
	}

	public boolean checkPostCategory (int post_id, int category_id) {
		SQLiteDatabase db = this.getReadableDatabase();
		// Returns true only when this exact pair is stored; a post linked only to other categories
		// gives false. Checking this before createPostCategory avoids adding the same pair twice.
		String selection = "post_ID=? AND category_ID=?";
		String[] selectionArgs = {String.valueOf(post_id), String.valueOf(category_id)};
		Cursor cur = db.query(TABLE_POST_CATEGORY, new String[]{KEY_POST_ID, KEY_CATEGORY_ID},
				selection, selectionArgs, null, null, null);
		boolean exist = false;
		if (cur.moveToFirst()) {
			exist = true;
		}
		closeDB();
		return exist;
	}

	/*
	 * Check for existing player in database.
	 */
	public Boolean checkPlayer(int id) {
		// players.id is the primary key, so a true result here means createPlayer with this id
		// would be refused.
		SQLiteDatabase db = this.getReadableDatabase();
		String selection = "id=?";
		String[] selectionArgs = {String.valueOf(id)};
		Cursor cur = db.query(TABLE_PLAYERS, new String[]{KEY_ID}, selection,
				selectionArgs, null, null, null);
		Boolean exists = false;
		if (cur.moveToFirst()) {
			exists = true;
		}
		closeDB();
		return exists;
	}

	/*
	 * Check for existing player category in database.
	 */
	public Boolean checkPlayerCategory(int id) {
		// Because ids in this table are not unique, true means one or more rows carry the id;
		// createPlayerCategory itself never refuses a duplicate.
		SQLiteDatabase db = this.getReadableDatabase();
		String selection = "id=?";
		String[] selectionArgs = {String.valueOf(id)};
		Cursor cur = db.query(TABLE_PLAYER_CATEGORIES, new String[]{KEY_ID}, selection,
				selectionArgs, null, null, null);
		Boolean exists = false;
		if (cur.moveToFirst()) {
			exists = true;
		}
		closeDB();
		return exists;
	}

	/*
	 * Check for existing fixture in database.
	 */
	public Boolean checkFixture(int id) {
		// fixtures.id is the primary key; createFixture stores getFixture_id() in it, so that is
		// the id to pass here.
		SQLiteDatabase db = this.getReadableDatabase();
		String selection = "id=?";
		String[] selectionArgs = {String.valueOf(id)};
		Cursor cur = db.query(TABLE_FIXTURES, new String[]{KEY_ID}, selection,
				selectionArgs, null, null, null);
		Boolean exists = false;
		if (cur.moveToFirst()) {
			exists = true;
		}
		closeDB();
		return exists;
	}

	/*
	 * Check for existing scorecard in database.
	 */
	public Boolean checkScorecard(int id) {
		// scorecards.id holds the value createScorecard took from getScorecard_id().
		SQLiteDatabase db = this.getReadableDatabase();
		String selection = "id=?";
		String[] selectionArgs = {String.valueOf(id)};
		Cursor cur = db.query(TABLE_SCORECARDS, new String[]{KEY_ID}, selection,
				selectionArgs, null, null, null);
		Boolean exists = false;
		if (cur.moveToFirst()) {
			exists = true;
		}
		closeDB();
		return exists;
	}

	/*
	 * Check for existing gallery image in database.
	 */
	public Boolean checkGalleryImage(int id) {
		// gallery_images.id is the primary key; a true result means a second createGalleryImage
		// with this id would insert nothing.
		SQLiteDatabase db = this.getReadableDatabase();
		String selection = "id=?";
		String[] selectionArgs = {String.valueOf(id)};
		Cursor cur = db.query(TABLE_GALLERY_IMAGES, new String[]{KEY_ID}, selection,
				selectionArgs, null, null, null);
		Boolean exists = false;
		if (cur.moveToFirst()) {
			exists = true;
		}
		closeDB();
		return exists;
	}

	/*
	 * Create a post in the database.
	 */
	public boolean createPost(Post post) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		// The post's own id becomes the primary key instead of a row id that SQLite assigns, so
		// posts keep their source ids and checkPost can look them up.
		values.put(KEY_ID, post.getID());
		values.put(KEY_GUID, post.getGuid());
		values.put(KEY_PARENT, post.getPost_parent());
		values.put(KEY_POST_AUTHOR, post.getPost_author());
		values.put(KEY_POST_CONTENT, post.getPost_content());
		// SimpleDateFormat.format throws NullPointerException on a null Date, so all four date
		// getters must return a value before this method is called.
		values.put(KEY_POST_DATE, dateFormat.format(post.getPost_date()));
		values.put(KEY_POST_DATE_GMT, dateFormat.format(post.getPost_date_gmt()));
		values.put(KEY_POST_EXCERPT, post.getPost_excerpt());
		values.put(KEY_LANGUAGE, post.getPost_language());
		values.put(KEY_POST_MODIFIED, dateFormat.format(post.getPost_modified()));
		values.put(KEY_POST_MODIFIED_GMT, dateFormat.format(post.getPost_modified_gmt()));
		values.put(KEY_POST_NAME, post.getPost_name());
		values.put(KEY_POST_TITLE, post.getPost_title());
		values.put(KEY_POST_TYPE, post.getPost_type());
		values.put(KEY_POST_CATEGORY, post.getPost_category());
		// If reading the featured image throws, the method returns false before any insert.
		try {
			values.put(KEY_POST_FEATURED_IMAGE, post.getPost_featured_image());
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		// insert returns -1 instead of throwing when the id already exists or a NOT NULL column
		// (post_name, post_author, post_content, post_title, guid) is null; that is reported as false.
		long row = db.insert(TABLE_POSTS, null, values);
		Log.d(LOG, "Post successfully created");
		closeDB();
		return row != -1;
	}

	public Post getPost(int id) {
		// When no row has the id, the result is a Post from the no-argument constructor with none
		// of these fields set; checkPost tells the two cases apart. Only the seven listed columns
		// are read, so author, name, dates, type and language stay unset even for a stored post.
		Post post = new Post();
		SQLiteDatabase db = this.getReadableDatabase();
		String selection = "id=?";
		String[] selectionArgs = {String.valueOf(id)};
		String[] columns = new String[]{KEY_ID, KEY_POST_TITLE, KEY_POST_CONTENT, KEY_POST_FEATURED_IMAGE, KEY_GUID, KEY_POST_EXCERPT, KEY_POST_CATEGORY};
		String orderby = KEY_POST_DATE;
		Cursor cur = db.query(TABLE_POSTS, columns, selection,
				selectionArgs, null, null, orderby);
		if (cur.moveToFirst()) {
			post.setID(cur.getInt(cur.getColumnIndex(KEY_ID)));
			post.setPost_title(cur.getString(cur.getColumnIndex(KEY_POST_TITLE)));
			post.setPost_excerpt(cur.getString(cur.getColumnIndex(KEY_POST_EXCERPT)));
			post.setPost_content(cur.getString(cur.getColumnIndex(KEY_POST_CONTENT)));
			post.setPost_category(cur.getInt(cur.getColumnIndex(KEY_POST_CATEGORY)));
			post.setPost_featured_image(cur.getString(cur.getColumnIndex(KEY_POST_FEATURED_IMAGE)));
			post.setGuid(cur.getString(cur.getColumnIndex(KEY_GUID)));
		}
		closeDB();
		return post;
	}

	public List<Post> getPosts(int category_id) {
		List<Post> posts = new ArrayList<>();
		SQLiteDatabase db = this.getReadableDatabase();
		// Naming both tables here, with the join condition in selection, makes an inner join that
		// pairs each post with each of its link rows. A post linked to categories 3 and 5 appears
		// once for category_id 3. A post linked to the same category twice appears twice.
		String table = TABLE_POSTS + "," + TABLE_POST_CATEGORY;
		// language is qualified with the table name. The post_ID = posts.id term is written into
		// the SQL text rather than bound, because it compares two columns, not a column and a
		// value.
		String selection = KEY_CATEGORY_ID + "=? AND " + TABLE_POSTS + "." + KEY_LANGUAGE + "=? AND " + KEY_POST_ID + "=" + TABLE_POSTS + "." + KEY_ID;
		String[] selectionArgs = {String.valueOf(category_id), getLanguage()};
		String[] columns = new String[]{KEY_ID, KEY_POST_TITLE, KEY_POST_CONTENT, KEY_LANGUAGE, KEY_POST_FEATURED_IMAGE};
		// Newest first. post_date is compared as text, which matches time order because of the
		// pattern used in createPost.
		Cursor cur = db.query(table, columns, selection, selectionArgs, null, null, KEY_POST_DATE + " DESC");
		if (cur.moveToFirst()) {
			do {
				Post post = new Post();
				post.setID(cur.getInt(cur.getColumnIndex(KEY_ID)));
				post.setPost_title(cur.getString(cur.getColumnIndex(KEY_POST_TITLE)));
				// The category comes from the argument, not from the row; the posts.post_category
				// column is not read here.
				post.setPost_category(category_id);
				// post_content is NOT NULL, so fromHtml always gets text. Tags are dropped and
				// entities decoded, so "<b>Six</b> &amp; out" becomes "Six & out".
				String htmlString = cur.getString(cur.getColumnIndex(KEY_POST_CONTENT));
				Spanned spanned = Html.fromHtml(htmlString);
				htmlString = spanned.toString();
				post.setPost_content(htmlString);
				post.setPost_featured_image(cur.getString(cur.getColumnIndex(KEY_POST_FEATURED_IMAGE)));
				posts.add(post);
			} while (cur.moveToNext());
		}
		cur.close();
		closeDB();
		Log.d(LOG, String.valueOf(posts.size()));
		return posts;
	}

	/**
	 * Runs the same join, filter and order as getPosts(int) with a LIMIT added. The limit is SQL
	 * text: "10" keeps the ten newest matches, and null leaves the result unlimited.
	 */
	public List<Post> getPosts(int category_id, String limit) {
		List<Post> posts = new ArrayList<>();
		SQLiteDatabase db = this.getReadableDatabase();
		String table = TABLE_POSTS + "," + TABLE_POST_CATEGORY;
		String selection = KEY_CATEGORY_ID + "=? AND " + TABLE_POSTS + "." + KEY_LANGUAGE + "=? AND " + KEY_POST_ID + "=" + TABLE_POSTS + "." + KEY_ID;
		String[] selectionArgs = {String.valueOf(category_id), getLanguage()};
		String[] columns = new String[]{KEY_ID, KEY_POST_TITLE, KEY_POST_CONTENT, KEY_LANGUAGE, KEY_POST_FEATURED_IMAGE};
		Cursor cur = db.query(table, columns, selection, selectionArgs, null, null, KEY_POST_DATE + " DESC", limit);
		if (cur.moveToFirst()) {
			do {
				Post post = new Post();
				post.setID(cur.getInt(cur.getColumnIndex(KEY_ID)));
				post.setPost_title(cur.getString(cur.getColumnIndex(KEY_POST_TITLE)));
				post.setPost_category(category_id);
				// HTML is reduced to plain text the same way as in getPosts(int).
				String htmlString = cur.getString(cur.getColumnIndex(KEY_POST_CONTENT));
				Spanned spanned = Html.fromHtml(htmlString);
				htmlString = spanned.toString();
				post.setPost_content(htmlString);
				post.setPost_featured_image(cur.getString(cur.getColumnIndex(KEY_POST_FEATURED_IMAGE)));
				posts.add(post);
			} while (cur.moveToNext());
		}
		cur.close();
		closeDB();
		Log.d(LOG, String.valueOf(posts.size()));
		return posts;
	}

	/**
	 * Matches on post_type alone, with no language or category filter and no ordering. Type and
	 * language are selected, but only id and featured image are copied into each Post.
	 */
	public List<Post> getPosts(String type) {
		List<Post> posts = new ArrayList<>();
		SQLiteDatabase db = this.getReadableDatabase();
		String selection = KEY_POST_TYPE + "=?";
		String[] selectionArgs = {type};
		String[] columns = new String[]{KEY_ID, KEY_POST_TYPE, KEY_LANGUAGE, KEY_POST_FEATURED_IMAGE};
		Cursor cur = db.query(TABLE_POSTS, columns, selection, selectionArgs, null, null, null);
		if (cur.moveToFirst()) {
			do {
				Post post = new Post();
				post.setID(cur.getInt(cur.getColumnIndex(KEY_ID)));
				post.setPost_featured_image(cur.getString(cur.getColumnIndex(KEY_POST_FEATURED_IMAGE)));
				posts.add(post);
			} while (cur.moveToNext());
		}
		closeDB();
		return posts;
	}

	/*
	 * Posts of type "post" dated before the given "yyyy-MM-dd HH:mm:ss" time; only id and
	 * featured image are read.
	 */
	public List<Post> getPostsBefore(String date) {
		List<Post> posts = new ArrayList<>();
		SQLiteDatabase db = this.getReadableDatabase();
		// A date passed without the time part is a prefix of every full value on that day, so it
		// compares lower than all of them, and that day's posts are excluded.
		String selection = KEY_POST_TYPE + "=? AND " + KEY_POST_DATE + "<?";
		String[] selectionArgs = {"post", date};
		Cursor cur = db.query(TABLE_POSTS, new String[]{KEY_ID, KEY_POST_FEATURED_IMAGE}, selection, selectionArgs, null, null, null);
		if (cur.moveToFirst()) {
			do {
				Post post = new Post();
				post.setID(cur.getInt(cur.getColumnIndex(KEY_ID)));
				post.setPost_featured_image(cur.getString(cur.getColumnIndex(KEY_POST_FEATURED_IMAGE)));
				posts.add(post);
			} while (cur.moveToNext());
		}
		closeDB();
		return posts;
	}

	/**
	 * Deletes the same rows that getPostsBefore returns for the same date. Calling getPostsBefore
	 * first lets a caller collect the ids and featured image values before the rows are removed.
	 */
	public void deletePostsBefore(String date) {
		SQLiteDatabase db = this.getWritableDatabase();
		String selection = KEY_POST_TYPE + "=? AND " + KEY_POST_DATE + "<?";
		String[] selectionArgs = {"post", date};
		db.delete(TABLE_POSTS, selection, selectionArgs);
		closeDB();
	}

	public Post getAboutPost(int category_id) {
		// Unlike getPosts, this has no language filter and keeps post_content as stored HTML.
		// Limit "1" keeps only the newest linked post by post_date; a category with no linked post
		// gives an empty Post.
		SQLiteDatabase db = this.getReadableDatabase();
		String table = TABLE_POSTS + "," + TABLE_POST_CATEGORY;
		String selection = KEY_CATEGORY_ID + "=? AND " + KEY_POST_ID + "=" + TABLE_POSTS + "." + KEY_ID;
		String[] selectionArgs = {String.valueOf(category_id)};
		String[] columns = new String[]{KEY_ID, KEY_POST_TITLE, KEY_POST_CONTENT, KEY_POST_FEATURED_IMAGE};
		Cursor cur = db.query(table, columns, selection, selectionArgs, null, null, KEY_POST_DATE + " DESC", "1");
		Post post = new Post();
		if (cur.moveToFirst()) {
			post.setID(cur.getInt(cur.getColumnIndex(KEY_ID)));
			post.setPost_title(cur.getString(cur.getColumnIndex(KEY_POST_TITLE)));
			post.setPost_category(category_id);
			String htmlString = cur.getString(cur.getColumnIndex(KEY_POST_CONTENT));
			post.setPost_content(htmlString);
		}
		closeDB();
		return post;
	}

	/*
	 * Updating a post.
	 */
	public void updatePost(Post post) {
		// Writes only the excerpt column; every other column keeps its stored value.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_POST_EXCERPT, post.getPost_excerpt());
		try {
			// The int id is concatenated into the where clause, so no quoting is needed. An id
			// with no row updates nothing and raises no error.
			db.update(TABLE_POSTS, values, KEY_ID + "=" + post.getID(), null);
			Log.d(LOG, "Post table updated");
		} catch (Exception e) {
			Log.e(LOG, "post table update error" + e.getMessage());
		}
		closeDB();
	}

	/*
	 * Create a category in the database.
	 */
	public void createCategory(Category category) {
		// An id that already exists makes insert return -1 rather than throw. The result is not
		// checked, so the stored category stays as it was.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_ID, category.getId());
		values.put(KEY_SLUG, category.getSlug());
		values.put(KEY_TERM, category.getTerm());
		values.put(KEY_MENU_ORDER, category.getMenu_order());

		try {
			db.insert(TABLE_CATEGORIES, null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		closeDB();
	}

	/*
	 * Get a category from the database.
	 */
	public Category getCategory(int category_id) {
		// A missing id gives a Category from the no-argument constructor with no fields set.
		SQLiteDatabase db = this.getReadableDatabase();
		String selection = KEY_ID + "=?";
		String[] selectionArgs = {String.valueOf(category_id)};
		String[] columns = new String[]{KEY_ID, KEY_SLUG, KEY_TERM, KEY_MENU_ORDER};
		Cursor cur = db.query(TABLE_CATEGORIES, columns, selection, selectionArgs, null, null, null);
		Category category = new Category();
		if (cur.moveToFirst()) {
			category.setId(cur.getInt(cur.getColumnIndex(KEY_ID)));
			category.setSlug(cur.getString(cur.getColumnIndex(KEY_SLUG)));
			category.setTerm(cur.getString(cur.getColumnIndex(KEY_TERM)));
			category.setMenu_order(cur.getInt(cur.getColumnIndex(KEY_MENU_ORDER)));
		}
		closeDB();
		return category;
	}

	/*
	 * Get a category from the database.
	 */
	public Category getCategory(String slug) {
		// Slug is not unique in the schema and no order is given, so if slugs repeat, the first
		// row the cursor returns is the one used.
		SQLiteDatabase db = this.getReadableDatabase();
		String selection = KEY_SLUG + "=?";
		String[] selectionArgs = {slug};
		String[] columns = new String[]{KEY_ID, KEY_SLUG, KEY_TERM, KEY_MENU_ORDER};
		Cursor cur = db.query(TABLE_CATEGORIES, columns, selection, selectionArgs, null, null, null);
		Category category = new Category();
		if (cur.moveToFirst()) {
			category.setId(cur.getInt(cur.getColumnIndex(KEY_ID)));
			category.setSlug(cur.getString(cur.getColumnIndex(KEY_SLUG)));
			category.setTerm(cur.getString(cur.getColumnIndex(KEY_TERM)));
			category.setMenu_order(cur.getInt(cur.getColumnIndex(KEY_MENU_ORDER)));
		}
		closeDB();
		return category;
	}

	/*
	 * Get categories from the database.
	 */
	public List<Category> getCategories() {
		List<Category> categories = new ArrayList<>();
		SQLiteDatabase db = this.getReadableDatabase();
		String[] columns = new String[]{KEY_ID, KEY_SLUG, KEY_TERM, KEY_MENU_ORDER};
		// Ordered by menu_order ascending; rows with equal menu_order come back in no defined
		// order.
		Cursor cur = db.query(TABLE_CATEGORIES, columns, null, null, null, null, KEY_MENU_ORDER);
		if (cur.moveToFirst()) {
			do {
				Category category = new Category();
				category.setId(cur.getInt(cur.getColumnIndex(KEY_ID)));
				category.setSlug(cur.getString(cur.getColumnIndex(KEY_SLUG)));
				category.setTerm(cur.getString(cur.getColumnIndex(KEY_TERM)));
				category.setMenu_order(cur.getInt(cur.getColumnIndex(KEY_MENU_ORDER)));
				categories.add(category);
			} while (cur.moveToNext());
		}
		closeDB();
		return categories;
	}

	/**
	 * Does not check for an existing pair, so calling it twice stores two identical link rows;
	 * checkPostCategory tests for the pair first.
	 */
	public void createPostCategory(int post_id, int category_id) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_POST_ID, post_id);
		initialValues.put(KEY_CATEGORY_ID, category_id);

		SQLiteDatabase db = this.getWritableDatabase();
		try {
			db.insert(TABLE_POST_CATEGORY, null, initialValues);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d(LOG, "PostCategory successfully created");
		closeDB();
	}

	/*
	 * Create a player in the database.
	 */
	public void createPlayer(Player player) {
		// player_name and player_image are NOT NULL, and id is the primary key. A null name or
		// image, or an id already stored, makes insert fail with -1, which is ignored here.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_ID, player.getId());
		initialValues.put(KEY_PLAYER_CATEGORY, player.getPlayerCategory());
		initialValues.put(KEY_TEAM_ID, player.getTeamId());
		initialValues.put(KEY_PLAYER_IS_PLAYING, player.getPlayerIsPlaying());
		initialValues.put(KEY_PLAYER_ROLE, player.getPlayerRole());
		initialValues.put(KEY_PLAYER_NAME, player.getPlayerName());
		initialValues.put(KEY_PLAYER_IMAGE, player.getPlayerImage());
		initialValues.put(KEY_PLAYER_ACHIEVEMENT, player.getPlayerAchievement());
		initialValues.put(KEY_PLAYER_DESCRIPTION, player.getPlayerDescription());
		initialValues.put(KEY_PLAYER_DOB, player.getPlayerDOB());
		initialValues.put(KEY_PLAYER_BATTING_STYLE, player.getPlayerBattingStyle());
		initialValues.put(KEY_PLAYER_BOWLING_STYLE, player.getPlayerBowlingStyle());

		SQLiteDatabase db = this.getWritableDatabase();
		try {
			db.insert(TABLE_PLAYERS, null, initialValues);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d(LOG, "Player successfully created");
		closeDB();
	}

	/*
	 * get all players from database.
	 */
	public List<Player> getPlayers() {
		List<Player> playerList = new ArrayList<Player>();
		Player player;
		SQLiteDatabase db = this.getReadableDatabase();
		// Only four columns are read, enough for the four-argument Player constructor; the
		// remaining player fields come only from getPlayer.
		String[] columns = new String[] {KEY_ID, KEY_PLAYER_CATEGORY, KEY_PLAYER_NAME, KEY_PLAYER_IMAGE};
		Cursor cur = db.query(TABLE_PLAYERS, columns, null, null, null, null, null);
		if (cur.moveToFirst()) {
			do {
				// The constructor takes image before name, which is not the order of the columns
				// array, so the arguments must keep this order.
				player = new Player(cur.getInt(cur.getColumnIndex(KEY_ID)),
						cur.getInt(cur.getColumnIndex(KEY_PLAYER_CATEGORY)),
						cur.getString(cur.getColumnIndex(KEY_PLAYER_IMAGE)),
						cur.getString(cur.getColumnIndex(KEY_PLAYER_NAME)));
				playerList.add(player);
			} while (cur.moveToNext());
		}
		cur.close();
		closeDB();
		return playerList;
	}

	/*
	 * get the players of a category from database.
	 */
	public List<Player> getPlayers(int category) {
		List<Player> playerList = new ArrayList<Player>();
		Player player;
		SQLiteDatabase db = this.getReadableDatabase();
		// Matches the player_category column, which holds the id that createPlayer took from
		// getPlayerCategory().
		String selection = KEY_PLAYER_CATEGORY + "=?";
		String[] selectionArgs = {String.valueOf(category)};
		String[] columns = new String[] {KEY_ID, KEY_PLAYER_CATEGORY, KEY_PLAYER_NAME, KEY_PLAYER_IMAGE};
		Cursor cur = db.query(TABLE_PLAYERS, columns, selection, selectionArgs, null, null, null);
		if (cur.moveToFirst()) {
			do {
				player = new Player(cur.getInt(cur.getColumnIndex(KEY_ID)),
						cur.getInt(cur.getColumnIndex(KEY_PLAYER_CATEGORY)),
						cur.getString(cur.getColumnIndex(KEY_PLAYER_IMAGE)),
						cur.getString(cur.getColumnIndex(KEY_PLAYER_NAME)));
				playerList.add(player);
			} while (cur.moveToNext());
		}
		closeDB();
		return playerList;
	}

	/*
	 * get a player from database.
	 */
	public Player getPlayer(int id) {
		// A missing id returns the Player built by the no-argument constructor on the next lines.
		Player player;
		SQLiteDatabase db = this.getReadableDatabase();
		String selection = KEY_ID + "=?";
		String[] selectionArgs = {String.valueOf(id)};
		String[] columns = new String[] {KEY_ID, KEY_PLAYER_CATEGORY, KEY_TEAM_ID, KEY_PLAYER_NAME, KEY_PLAYER_IMAGE, KEY_PLAYER_IS_PLAYING,
				KEY_PLAYER_ROLE, KEY_PLAYER_DESCRIPTION, KEY_PLAYER_ACHIEVEMENT, KEY_PLAYER_DOB, KEY_PLAYER_BATTING_STYLE, KEY_PLAYER_BOWLING_STYLE};
		Cursor cur = db.query(TABLE_PLAYERS, columns, selection, selectionArgs,
				null, null, null);
		player = new Player();
		if (cur.moveToFirst()) {
			// Twelve values go to this constructor by position, with role, image and name passed
			// as strings in this order; any change to the Player constructor must follow it.
			player = new Player(cur.getInt(cur.getColumnIndex(KEY_ID)),
					cur.getInt(cur.getColumnIndex(KEY_PLAYER_CATEGORY)),
					cur.getInt(cur.getColumnIndex(KEY_TEAM_ID)),
					cur.getInt(cur.getColumnIndex(KEY_PLAYER_IS_PLAYING)),
					cur.getString(cur.getColumnIndex(KEY_PLAYER_ROLE)),
					cur.getString(cur.getColumnIndex(KEY_PLAYER_IMAGE)),
					cur.getString(cur.getColumnIndex(KEY_PLAYER_NAME)),
					cur.getString(cur.getColumnIndex(KEY_PLAYER_DESCRIPTION)),
					cur.getString(cur.getColumnIndex(KEY_PLAYER_ACHIEVEMENT)),
					cur.getString(cur.getColumnIndex(KEY_PLAYER_DOB)),
					cur.getString(cur.getColumnIndex(KEY_PLAYER_BATTING_STYLE)),
					cur.getString(cur.getColumnIndex(KEY_PLAYER_BOWLING_STYLE))
			);
		}
		closeDB();
		return player;
	}

	/*
	 * Create a player category in the database.
	 */
	public void createPlayerCategory(PlayerCategory category) {
		// The table has no primary key, so this insert adds a row even when the id is already
		// stored; checkPlayerCategory tests for it first.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_ID, category.getId());
		values.put(KEY_CATEGORY_NAME, category.getCategory_name());

		try {
			db.insert(TABLE_PLAYER_CATEGORIES, null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d(LOG, "PlayerCategory successfully created");
		closeDB();
	}

	/*
	 * Get a player category from the database.
	 */
	public PlayerCategory getPlayerCategory(int category_id) {
		// If several rows share the id, the first row the cursor returns is used.
		SQLiteDatabase db = this.getReadableDatabase();
		String selection = KEY_ID + "=?";
		String[] selectionArgs = {String.valueOf(category_id)};
		String[] columns = new String[]{KEY_ID, KEY_CATEGORY_NAME};
		Cursor cur = db.query(TABLE_PLAYER_CATEGORIES, columns, selection, selectionArgs, null, null, null);
		PlayerCategory category = new PlayerCategory();
		if (cur.moveToFirst()) {
			category.setId(cur.getInt(cur.getColumnIndex(KEY_ID)));
			category.setCategory_name(cur.getString(cur.getColumnIndex(KEY_CATEGORY_NAME)));
		}
		closeDB();
		return category;
	}

	/*
	 * Get player categories from the database.
	 */
	public List<PlayerCategory> getPlayerCategories() {
		List<PlayerCategory> categories = new ArrayList<>();
		SQLiteDatabase db = this.getReadableDatabase();
		String[] columns = new String[]{KEY_ID, KEY_CATEGORY_NAME};
		// No ORDER BY is given, so the list order is whatever order SQLite returns, and ids stored
		// more than once appear more than once.
		Cursor cur = db.query(TABLE_PLAYER_CATEGORIES, columns, null, null, null, null, null);
		if (cur.moveToFirst()) {
			do {
				PlayerCategory category = new PlayerCategory();
				category.setId(cur.getInt(cur.getColumnIndex(KEY_ID)));
				category.setCategory_name(cur.getString(cur.getColumnIndex(KEY_CATEGORY_NAME)));
				categories.add(category);
			} while (cur.moveToNext());
		}
		closeDB();
		return categories;
	}

	/*
	 * Create an image in the database.
	 */
	public void createGalleryImage(GalleryImage galleryImage) {
		// post_title and guid are NOT NULL and id is the primary key, so a null title, a null guid
		// or a repeated id makes the insert fail silently.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_ID, galleryImage.getId());
		initialValues.put(KEY_POST_TITLE, galleryImage.getPostTitle());
		initialValues.put(KEY_GUID, galleryImage.getGuid());
		initialValues.put(KEY_ALBUM_ID, galleryImage.getAlbum_id());

		SQLiteDatabase db = this.getWritableDatabase();
		try {
			db.insert(TABLE_GALLERY_IMAGES, null, initialValues);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d(LOG, "GalleryImage successfully created");
		closeDB();
	}

	/*
	 * get the images of an album from database.
	 */
	public List<GalleryImage> getGalleryImages(int album_id) {
		List<GalleryImage> imageList = new ArrayList<>();
		GalleryImage image;
		SQLiteDatabase db = this.getReadableDatabase();
		// album_id has no index or constraint, so an album with no stored images just gives an
		// empty list.
		String selection = KEY_ALBUM_ID + "=?";
		String[] selectionArgs = {String.valueOf(album_id)};
		String[] columns = new String[] {KEY_ID, KEY_POST_TITLE, KEY_GUID, KEY_ALBUM_ID};
		Cursor cur = db.query(TABLE_GALLERY_IMAGES, columns, selection, selectionArgs, null, null, null);
		if (cur.moveToFirst()) {
			do {
				image = new GalleryImage(cur.getInt(cur.getColumnIndex(KEY_ID)),
						cur.getString(cur.getColumnIndex(KEY_POST_TITLE)),
						cur.getString(cur.getColumnIndex(KEY_GUID)),
						cur.getInt(cur.getColumnIndex(KEY_ALBUM_ID)));
				imageList.add(image);
			} while (cur.moveToNext());
		}
		closeDB();
		return imageList;
	}

	/*
	 * get all gallery images from database.
	 */
	public List<GalleryImage> getGalleryImages() {
		// Returns every image across all albums in no defined order, built with the same
		// four-argument constructor as the album query.
		List<GalleryImage> imageList = new ArrayList<>();
		GalleryImage image;
		SQLiteDatabase db = this.getReadableDatabase();
		String[] columns = new String[] {KEY_ID, KEY_POST_TITLE, KEY_GUID, KEY_ALBUM_ID};
		Cursor cur = db.query(TABLE_GALLERY_IMAGES, columns, null, null, null, null, null);
		if (cur.moveToFirst()) {
			do {
				image = new GalleryImage(cur.getInt(cur.getColumnIndex(KEY_ID)),
						cur.getString(cur.getColumnIndex(KEY_POST_TITLE)),
						cur.getString(cur.getColumnIndex(KEY_GUID)),
						cur.getInt(cur.getColumnIndex(KEY_ALBUM_ID)));
				imageList.add(image);
			} while (cur.moveToNext());
		}
		closeDB();
		return imageList;
	}

	/*
	 * Create a fixture in the database.
	 */
	public void createFixture(Fixture fixture) {
		// The fixture's getFixture_id() value becomes the primary key, and team_A and team_B are
		// NOT NULL, so a null team name makes the insert fail.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_ID, fixture.getFixture_id());
		initialValues.put(KEY_FIXTURE_NAME, fixture.getFixture_name());
		initialValues.put(KEY_GROUND, fixture.getGround());
		initialValues.put(KEY_START_DATE, fixture.getStart_date());
		initialValues.put(KEY_START_TIME, fixture.getStart_time());
		initialValues.put(KEY_TEAM_A, fixture.getTeam_A());
		initialValues.put(KEY_TEAM_B, fixture.getTeam_B());
		initialValues.put(KEY_TOURNAMENT_ID, fixture.getTournament_id());
		initialValues.put(KEY_TOURNAMENT_NAME, fixture.getTournament());

		SQLiteDatabase db = this.getWritableDatabase();
		try {
			db.insert(TABLE_FIXTURES, null, initialValues);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d(LOG, "Fixture successfully created");
		closeDB();
	}

	/*
	 * Get a fixture from the database.
	 */
	public Fixture getFixture(int fixture_id) {
		// A missing id gives an empty Fixture; tournament_id and both team names are read only
		// here, not by the list methods.
		SQLiteDatabase db = this.getReadableDatabase();
		String selection = KEY_ID + "=?";
		String[] selectionArgs = {String.valueOf(fixture_id)};
		String[] columns = new String[]{KEY_ID, KEY_FIXTURE_NAME, KEY_START_DATE,
				KEY_START_TIME, KEY_GROUND, KEY_TOURNAMENT_NAME, KEY_TEAM_A, KEY_TEAM_B, KEY_TOURNAMENT_ID};
		Cursor cur = db.query(TABLE_FIXTURES, columns, selection, selectionArgs, null, null, null);
		Fixture fixture = new Fixture();
		if (cur.moveToFirst()) {
			fixture.setFixture_id(cur.getInt(cur.getColumnIndex(KEY_ID)));
			fixture.setFixture_name(cur.getString(cur.getColumnIndex(KEY_FIXTURE_NAME)));
			fixture.setStart_time(cur.getString(cur.getColumnIndex(KEY_START_TIME)));
			fixture.setStart_date(cur.getString(cur.getColumnIndex(KEY_START_DATE)));
			fixture.setGround(cur.getString(cur.getColumnIndex(KEY_GROUND)));
			fixture.setTournament(cur.getString(cur.getColumnIndex(KEY_TOURNAMENT_NAME)));
			fixture.setTeam_A(cur.getString(cur.getColumnIndex(KEY_TEAM_A)));
			fixture.setTeam_B(cur.getString(cur.getColumnIndex(KEY_TEAM_B)));
			fixture.setTournament_id(cur.getInt(cur.getColumnIndex(KEY_TOURNAMENT_ID)));
		}
		closeDB();
		return fixture;
	}

	/*
	 * Get fixtures from the database.
	 */
	public List<Fixture> getFixtures() {
		List<Fixture> fixtures = new ArrayList<>();
		SQLiteDatabase db = this.getReadableDatabase();

		String[] columns = new String[]{KEY_ID, KEY_FIXTURE_NAME,
				KEY_TOURNAMENT_NAME, KEY_GROUND, KEY_START_DATE, KEY_START_TIME};
		// start_date is text, so the sort is text order. It matches calendar order only when dates
		// are stored year first and zero-padded.
		Cursor cur = db.query(TABLE_FIXTURES, columns, null, null, null, null, KEY_START_DATE);
		if (cur.moveToFirst()) {
			do {
				Fixture fixture = new Fixture();
				fixture.setFixture_id(cur.getInt(cur.getColumnIndex(KEY_ID)));
				fixture.setFixture_name(cur.getString(cur.getColumnIndex(KEY_FIXTURE_NAME)));
				fixture.setTournament(cur.getString(cur.getColumnIndex(KEY_TOURNAMENT_NAME)));
				fixture.setGround(cur.getString(cur.getColumnIndex(KEY_GROUND)));
				fixture.setStart_date(cur.getString(cur.getColumnIndex(KEY_START_DATE)));
				fixture.setStart_time(cur.getString(cur.getColumnIndex(KEY_START_TIME)));
				fixtures.add(fixture);
			} while (cur.moveToNext());
		}
		closeDB();
		return fixtures;
	}

	/*
	 * Get the fixtures of a tournament from the database.
	 */
	public List<Fixture> getFixtures(String tournament) {
		// Unlike getFixtures(), no ORDER BY is given, so the list comes back in whatever order
		// SQLite returns.
		List<Fixture> fixtures = new ArrayList<>();
		SQLiteDatabase db = this.getReadableDatabase();
		String selection = KEY_TOURNAMENT_NAME + "=?";
		String[] selectionArgs = {tournament};
		String[] columns = new String[]{KEY_ID, KEY_FIXTURE_NAME,
				KEY_TOURNAMENT_NAME, KEY_GROUND, KEY_START_DATE, KEY_START_TIME};
		Cursor cur = db.query(TABLE_FIXTURES, columns, selection, selectionArgs, null, null, null);
		if (cur.moveToFirst()) {
			do {
				Fixture fixture = new Fixture();
				fixture.setFixture_id(cur.getInt(cur.getColumnIndex(KEY_ID)));
				fixture.setFixture_name(cur.getString(cur.getColumnIndex(KEY_FIXTURE_NAME)));
				fixture.setTournament(cur.getString(cur.getColumnIndex(KEY_TOURNAMENT_NAME)));
				fixture.setGround(cur.getString(cur.getColumnIndex(KEY_GROUND)));
				fixture.setStart_date(cur.getString(cur.getColumnIndex(KEY_START_DATE)));
				fixture.setStart_time(cur.getString(cur.getColumnIndex(KEY_START_TIME)));
				fixtures.add(fixture);
			} while (cur.moveToNext());
		}
		closeDB();
		return fixtures;
	}

	/*
	 * Get fixture tournaments from the database.
	 */
	public List<String> getFixtureTournaments() {
		List<String> tournaments = new ArrayList<>();
		SQLiteDatabase db = this.getReadableDatabase();
		boolean distinct = true;
		String[] columns = new String[]{KEY_TOURNAMENT_NAME};
		// DISTINCT returns each tournament name once, with the order taken from start_date. SQLite
		// treats all NULL names as equal, so there is at most one null entry.
		Cursor cur = db.query(distinct, TABLE_FIXTURES, columns, null, null, null, null, KEY_START_DATE, null);
		if (cur.moveToFirst()) {
			do {
				tournaments.add(cur.getString(cur.getColumnIndex(KEY_TOURNAMENT_NAME)));
			} while (cur.moveToNext());
		}
		cur.close();
		closeDB();
		return tournaments;
	}

	/*
	 * Create a scorecard in the database.
	 */
	public void createScorecard(Scorecard scorecard) {
		// team_A and team_B are NOT NULL, and id, taken from getScorecard_id(), is the primary
		// key; a null team or a repeated id makes insert return -1, which is ignored.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_ID, scorecard.getScorecard_id());
		initialValues.put(KEY_TEAM_A, scorecard.getTeam_A());
		initialValues.put(KEY_TEAM_B, scorecard.getTeam_B());
		initialValues.put(KEY_FIXTURE_ID, scorecard.getFixture_id());
		initialValues.put(KEY_ADD_DATE, scorecard.getAdd_date());
		initialValues.put(KEY_FALL_WICKET_TEAM_A, scorecard.getFall_wicket_team_A());
		initialValues.put(KEY_FALL_WICKET_TEAM_B, scorecard.getFall_wicket_team_B());
		initialValues.put(KEY_MAN_OF_THE_MATCH, scorecard.getMan_of_the_match());
		initialValues.put(KEY_MATCH_NAME, scorecard.getMatch_name());
		initialValues.put(KEY_MATCH_SUMMARY, scorecard.getMatch_summary());
		initialValues.put(KEY_SCORECARD_SUMMARY, scorecard.getScorecard_summary());
		initialValues.put(KEY_RESULTS, scorecard.getResults());
		initialValues.put(KEY_TOSS, scorecard.getToss());
		initialValues.put(KEY_TOURNAMENT_NAME, scorecard.getTournament_name());

		SQLiteDatabase db = this.getWritableDatabase();
		try {
			db.insert(TABLE_SCORECARDS, null, initialValues);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d(LOG, "Scorecard successfully created");
		closeDB();
	}

	/*
	 * Get a scorecard from the database.
	 */
	public Scorecard getScorecard(int scorecard_id) {
		// Only id and scorecard_summary are read; a missing id gives an empty Scorecard with
		// neither set.
		SQLiteDatabase db = this.getReadableDatabase();
		String selection = KEY_ID + "=?";
		String[] selectionArgs = {String.valueOf(scorecard_id)};
		String[] columns = new String[]{KEY_ID, KEY_SCORECARD_SUMMARY};
		Cursor cur = db.query(TABLE_SCORECARDS, columns, selection, selectionArgs, null, null, null);
		Scorecard scorecard = new Scorecard();
		if (cur.moveToFirst()) {
			scorecard.setScorecard_id(cur.getInt(cur.getColumnIndex(KEY_ID)));
			scorecard.setScorecard_summary(cur.getString(cur.getColumnIndex(KEY_SCORECARD_SUMMARY)));
		}
		closeDB();
		return scorecard;
	}

	/*
	 * Get all scorecards from the database.
	 */
	public List<Scorecard> getScorecards() {
		List<Scorecard> scorecards = new ArrayList<>();
		SQLiteDatabase db = this.getReadableDatabase();
		// List rows carry only id, match name, tournament and results; the full summary comes from
		// getScorecard.
		String[] columns = new String[]{KEY_ID, KEY_MATCH_NAME, KEY_TOURNAMENT_NAME, KEY_RESULTS};
		Cursor cur = db.query(TABLE_SCORECARDS, columns, null, null, null, null, null);
		if (cur.moveToFirst()) {
			do {
				Scorecard scorecard = new Scorecard();
				scorecard.setScorecard_id(cur.getInt(cur.getColumnIndex(KEY_ID)));
				scorecard.setMatch_name(cur.getString(cur.getColumnIndex(KEY_MATCH_NAME)));
				scorecard.setTournament_name(cur.getString(cur.getColumnIndex(KEY_TOURNAMENT_NAME)));
				scorecard.setResults(cur.getString(cur.getColumnIndex(KEY_RESULTS)));
				scorecards.add(scorecard);
			} while (cur.moveToNext());
		}
		closeDB();
		return scorecards;
	}

	/*
	 * Get the scorecards of a tournament from the database.
	 */
	public List<Scorecard> getScorecards(String tournament) {
		List<Scorecard> scorecards = new ArrayList<>();
		SQLiteDatabase db = this.getReadableDatabase();
		String selection = KEY_TOURNAMENT_NAME + "=?";
		String[] selectionArgs = {tournament};
		String[] columns = new String[]{KEY_ID, KEY_MATCH_NAME, KEY_TOURNAMENT_NAME, KEY_RESULTS};
		Cursor cur = db.query(TABLE_SCORECARDS, columns, selection, selectionArgs, null, null, null);
		if (cur.moveToFirst()) {
			do {
				Scorecard scorecard = new Scorecard();
				scorecard.setScorecard_id(cur.getInt(cur.getColumnIndex(KEY_ID)));
				scorecard.setMatch_name(cur.getString(cur.getColumnIndex(KEY_MATCH_NAME)));
				scorecard.setTournament_name(cur.getString(cur.getColumnIndex(KEY_TOURNAMENT_NAME)));
				scorecard.setResults(cur.getString(cur.getColumnIndex(KEY_RESULTS)));
				scorecards.add(scorecard);
			} while (cur.moveToNext());
		}
		closeDB();
		return scorecards;
	}

	/*
	 * Get scorecard tournaments from the database.
	 */
	public List<String> getScorecardTournaments() {
		List<String> tournaments = new ArrayList<>();
		SQLiteDatabase db = this.getReadableDatabase();
		boolean distinct = true;
		String[] columns = new String[]{KEY_TOURNAMENT_NAME};
		// DISTINCT with no ORDER BY, so names come back once each in no defined order.
		Cursor cur = db.query(distinct, TABLE_SCORECARDS, columns, null, null, null, null, null, null);
		if (cur.moveToFirst()) {
			do {
				tournaments.add(cur.getString(cur.getColumnIndex(KEY_TOURNAMENT_NAME)));
			} while (cur.moveToNext());
		}
		cur.close();
		closeDB();
		return tournaments;
	}

	/*
	 * search posts from the database.
	 */
	public List<Post> searchPosts(String query) {
		List<Post> postList = new ArrayList<Post>();
		Post post;
		SQLiteDatabase db = this.getReadableDatabase();
		String selection = KEY_POST_TITLE + " LIKE ? AND " + KEY_LANGUAGE + "=?";
		// The query is wrapped in % on both sides, so "ind" matches any title containing those
		// letters anywhere. A % or _ inside the query also acts as a wildcard, and SQLite's LIKE
		// ignores case for ASCII letters by default. An empty query matches every title in the
		// current language.
		String[] selectionArgs = {"%" + query + "%", getLanguage()};
		String[] columns = new String[] {KEY_ID, KEY_POST_TITLE, KEY_POST_CONTENT, KEY_LANGUAGE, KEY_POST_FEATURED_IMAGE};
		Cursor cur = db.query(TABLE_POSTS, columns, selection, selectionArgs, null, null, KEY_POST_DATE + " DESC");
		if (cur.moveToFirst()) {
			do {
				post = new Post();
				post.setID(cur.getInt(cur.getColumnIndex(KEY_ID)));
				post.setPost_title(cur.getString(cur.getColumnIndex(KEY_POST_TITLE)));
				String htmlString = cur.getString(cur.getColumnIndex(KEY_POST_CONTENT));
				Spanned spanned = Html.fromHtml(htmlString);
				htmlString = spanned.toString();
				post.setPost_content(htmlString);
				post.setPost_featured_image(cur.getString(cur.getColumnIndex(KEY_POST_FEATURED_IMAGE)));
				postList.add(post);
			} while (cur.moveToNext());
		}
		cur.close();
		closeDB();
		Log.d(LOG, String.valueOf(postList.size()));
		return postList;
	}
}
