package com.belrinia.cricketlok.model;

/**
 * One drawer row: the category it opens and the resource id of its icon.
 */
public class NavDrawerItem {
    private Category category;
    private int icon;

    public NavDrawerItem(Category category, int icon) {
        this.category = category;
        this.icon = icon;
    }

    public Category getCategory() {
        return category;
    }

    public int getIcon() {
        return icon;
    }
}
