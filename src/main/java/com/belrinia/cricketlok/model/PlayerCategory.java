package com.belrinia.cricketlok.model;

/**
 * A player category, shown in the players screen's action bar list.
 */
public class PlayerCategory {
    private int id;
    private String category_name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }
}
