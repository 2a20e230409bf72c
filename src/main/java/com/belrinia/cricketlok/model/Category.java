/*
 * Holds one drawer category: an id, its label (term), its slug and its place in the drawer
 * (menu_order). It has an empty constructor and one that sets all four fields.
 */
package com.belrinia.cricketlok.model;

/**
 * One drawer category: its id, label (term), API slug and place in the drawer (menu_order).
 */
public class Category {
    private int id;
    private String term;
    private String slug;
    private int menu_order;

    /**
     * Leaves every field at its default, for filling through the setters.
     */
    public Category() {
    }

    public Category(int id, String term, String slug, int menu_order) {
        this.id = id;
        this.term = term;
        this.slug = slug;
        this.menu_order = menu_order;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public int getMenu_order() {
        return menu_order;
    }

    public void setMenu_order(int menu_order) {
        this.menu_order = menu_order;
    }
}
