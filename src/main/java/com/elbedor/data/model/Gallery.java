package com.elbedor.data.model;

/**
 * An item of the gym's news (also the shape of gallery and video entries): title, html text,
 * image and creation date.
 */
public class Gallery {

    private int id;
    private String name;
    /**
     * HTML text, shown through TextTransformer.fromHtml.
     */
    private String desc;
    private String image;
    /**
     * "yyyy-MM-dd HH:mm:ss", the form Tools.convertToDateTime reads.
     */
    private String created_at;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getImage() {
        return image;
    }

    public String getCreated_at() {
        return created_at;
    }
}
