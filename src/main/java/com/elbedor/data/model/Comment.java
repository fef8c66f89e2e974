package com.elbedor.data.model;

import java.io.Serializable;

/**
 * A member's review of the gym: the comment text, the rate given with it and who wrote it.
 */
public class Comment implements Serializable {

    /**
     * Field names are the server's JSON keys, which Gson fills by name, so renaming one leaves it
     * empty.
     */
    private int id;
    private String comment;
    private float rate;
    private String created_at;
    private Customer user;

    public int getId() {
        return id;
    }

    public String getComment() {
        return comment;
    }

    public float getRate() {
        return rate;
    }

    public String getCreated_at() {
        return created_at;
    }

    public Customer getUser() {
        return user;
    }
}
