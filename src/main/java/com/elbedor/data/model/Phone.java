package com.elbedor.data.model;

import java.io.Serializable;

/**
 * One of the gym's phone numbers (its mobiles entries).
 */
public class Phone implements Serializable {

    private int id;
    /**
     * Text, so leading zeros and a leading '+' stay as sent.
     */
    private String phone;

    public int getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }
}
