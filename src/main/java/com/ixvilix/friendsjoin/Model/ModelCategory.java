package com.ixvilix.friendsjoin.Model;

/**
 * One cell of the Home grid: its picture, its title and the id that groups name as category.
 */
public class ModelCategory {

    private int image;
    private String title;
    private String id;

    public ModelCategory(int image, String title, String id) {
        this.image = image;
        this.title = title;
        this.id = id;
    }

    public int getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }
}
