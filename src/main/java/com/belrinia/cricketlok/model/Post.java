/*
 * Data holder for one post: ints for id, parent, author and category, and strings for content,
 * title, excerpt, guid, type, language, name and featured image. The four timestamp fields are
 * Dates, but their setters take text and parse it with the pattern yyyy-MM-dd HH:mm:ss, while
 * their getters return the parsed Date. A Date read from a getter therefore has to be formatted
 * back to that text before it can be passed to the matching setter. The other setters store their
 * argument as given.
 */
package com.belrinia.cricketlok.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Post {
    /**
     * A new Post has ID, parent, author and category at 0 and every object field null.
     */
    private int ID;
    private int post_parent;
    private int post_author;


    private Date post_modified;
    private Date post_modified_gmt;
    private String post_content;
    private String post_title;
    private String post_excerpt;

    private String guid;
    private String post_type;
    private String post_language;
    private Date post_date;
    private Date post_date_gmt;
    private String post_name;
    private int post_category;
    private String post_featured_image;



    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getPost_parent() {
        return post_parent;
    }

    public void setPost_parent(int post_parent) {
        this.post_parent = post_parent;
    }

    public int getPost_author() {
        return post_author;
    }

    public void setPost_author(int post_author) {
        this.post_author = post_author;
    }


    public String getPost_content() {
        return post_content;
    }

    public void setPost_content(String post_content) {
        this.post_content = post_content;
    }

    public String getPost_title() {
        return post_title;
    }

    public void setPost_title(String post_title) {
        this.post_title = post_title;
    }

    public String getPost_excerpt() {
        return post_excerpt;
    }

    public void setPost_excerpt(String post_excerpt) {
        this.post_excerpt = post_excerpt;
    }


    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) { this.guid = guid; }

    public String getPost_type() {
        return post_type;
    }

    public void setPost_type(String post_type) { this.post_type = post_type; }


    public String getPost_language() {
        return post_language;
    }

    public void setPost_language(String post_language) {
        this.post_language = post_language;
    }


    public Date getPost_modified() {
        return post_modified;
    }

    public void setPost_modified(String post_modified) {

        // A new formatter is created on each call, so no SimpleDateFormat instance is shared
        // between threads.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // If parsing fails, the catch only prints the stack trace. post_modified then keeps its
        // previous value, which is null on a new Post, and the caller gets no signal. For example,
        // text with only yyyy-MM-dd and no time part throws ParseException here.
        try {
            this.post_modified = dateFormat.parse(post_modified);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public Date getPost_modified_gmt() {
        return post_modified_gmt;
    }

    public void setPost_modified_gmt(String post_modified_gmt) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // The pattern has no time-zone part, so the formatter reads the text in the JVM's
            // default time zone, the same way as the non-GMT setters.
            this.post_modified_gmt = dateFormat.parse(post_modified_gmt);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public Date getPost_date() {
        return post_date;
    }

    public void setPost_date(String post_date) {

        // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
        // failing. For example, month 13 becomes the first month of the following year.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            this.post_date = dateFormat.parse(post_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public Date getPost_date_gmt() {
        return post_date_gmt;
    }

    public void setPost_date_gmt(String post_date_gmt) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            this.post_date_gmt = dateFormat.parse(post_date_gmt);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public String getPost_name() {
        return post_name;
    }

    public void setPost_name(String post_name) {
        this.post_name = post_name;
    }

    public int getPost_category() {
        return post_category;
    }

    public void setPost_category(int post_category) {
        this.post_category = post_category;
    }

    public String getPost_featured_image() {
        return post_featured_image;
    }

    public void setPost_featured_image(String post_featured_image) { this.post_featured_image = post_featured_image; }
}
