/*
 * Holds one feed post for the feed list. The picture field is paired with a separate has_picture
 * flag.
 */
package com.belrinia.cricketlok.model;

/**
 * One post of the page's feed: its text (status), formatted time and optional picture and link.
 */
public class FacebookFeedItem {
    /**
     * id, type and link can be set but have no getter here.
     */
    private String id;
    private String status;
    private String type;
    private String created_time;
    /**
     * Kept apart from picture, so a view can check the flag before loading the picture URL.
     */
    private boolean has_picture;
    private String picture;
    private String link;

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public boolean isHas_picture() {
        return has_picture;
    }

    public void setHas_picture(boolean has_picture) {
        this.has_picture = has_picture;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
