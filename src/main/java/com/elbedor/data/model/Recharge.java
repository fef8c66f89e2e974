package com.elbedor.data.model;

import java.io.Serializable;

/**
 * A wallet package: buying it adds its points to a member's wallet; a member's wallet_object is
 * the package last bought.
 */
public class Recharge implements Serializable {

    private int id;
    private String name;
    /**
     * Text as sent, for display only.
     */
    private String price;
    /**
     * Whole points added to the wallet when the package is bought.
     */
    private int points;
    private String image;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public int getPoints() {
        return points;
    }

    public String getImage() {
        return image;
    }
}
