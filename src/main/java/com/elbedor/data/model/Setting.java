/*
 * Plain Gson model of one gym: Gson fills the private fields straight from the JSON keys of the
 * same name. Settings writes the whole object back to JSON and rebuilds it, so renaming a field
 * breaks both the server mapping and any copy already stored on the device.
 */
package com.elbedor.data.model;

import java.io.Serializable;
import java.util.List;

/**
 * A gym's profile and settings (gyms/show, the gym list): texts in the asked language plus the
 * en_/ar_ pairs the update form edits, contacts, social links, the rate with its comments, and
 * the features that decide which tabs and drawer rows the app shows.
 */
public class Setting implements Serializable {

    private int id;
    private String name;
    private String logo;
    private String cover;
    private String about;
    private String story;
    private String address;
    private String email;
    private String mobile;
    /**
     * The gym's phone list as Phone entries; null when the answer carries no mobiles key, so
     * callers check before looping.
     */
    private List<Phone> mobiles;
    private String facebook;
    private String twitter;
    private String youtube;
    private String instagram;
    private String whats;
    /**
     * Average rate as a float; a missing key leaves it at 0.
     */
    private float rate;
    private List<Comment> comments;
    /**
     * Tools.checkFeature tests names against this list with contains, and a null list counts as no
     * features, so checkFeature returns false for every name.
     */
    private List<String> features;
    private String en_name;
    private String ar_name;
    private String en_about;
    private String ar_about;
    private String en_address;
    private String ar_address;
    private String en_story;
    private String ar_story;
    /**
     * capacity, lat and lng stay strings as the server sends them; any parsing to numbers, and its
     * failure on null or bad text, is the caller's to handle.
     */
    private String capacity;
    private String lat;
    private String lng;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getCover() {
        return cover;
    }

    public String getAbout() {
        return about;
    }

    public String getStory() {
        return story;
    }

    public String getAddress() {
        return address;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public List<Phone> getMobiles() {
        return mobiles;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getTwitter() {
        return twitter;
    }

    public String getYoutube() {
        return youtube;
    }

    public String getInstagram() {
        return instagram;
    }

    public String getWhats() {
        return whats;
    }

    public float getRate() {
        return rate;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public List<String> getFeatures() {
        return features;
    }

    public String getEn_name() {
        return en_name;
    }

    public String getAr_name() {
        return ar_name;
    }

    public String getEn_about() {
        return en_about;
    }

    public String getAr_about() {
        return ar_about;
    }

    public String getEn_address() {
        return en_address;
    }

    public String getAr_address() {
        return ar_address;
    }

    public String getEn_story() {
        return en_story;
    }

    public String getAr_story() {
        return ar_story;
    }

    public String getCapacity() {
        return capacity;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
