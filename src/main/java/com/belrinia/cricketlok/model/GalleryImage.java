/*
 * Holds one image of an album: the image's id, title, URL (guid) and the id of the album it
 * belongs to. An empty constructor leaves fields for the setters, and the other sets all four.
 */
package com.belrinia.cricketlok.model;

/**
 * One image of a gallery album; guid is the image's URL.
 */
public class GalleryImage {
    private int id;
    private String postTitle;
    private String guid;
    /**
     * Ties the image to its album.
     */
    private int album_id;

    public GalleryImage() {
    }

    public GalleryImage(int id, String postTitle, String guid, int album_id) {
        this.id = id;
        this.postTitle = postTitle;
        this.guid = guid;
        this.album_id = album_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public void setPostTitle(String postTitle) {
        this.postTitle = postTitle;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public int getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(int album_id) {
        this.album_id = album_id;
    }
}
