package com.ixvilix.friendsjoin.Model;

/**
 * One user under "users/<uid>", filled by the database through the no-argument constructor.
 */
public class User {

    private String name, email, userimage;

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getUserimage() {
        return userimage;
    }
}
