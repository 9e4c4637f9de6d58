package com.ixvilix.friendsjoin.Model;

/**
 * One group under "groups". The database fills the fields by name through the no-argument
 * constructor.
 */
public class Groups {

    private String name, description, link, publisher, groupimage, groupid, category;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getGroupimage() {
        return groupimage;
    }

    public String getGroupid() {
        return groupid;
    }

    public String getCategory() {
        return category;
    }
}
