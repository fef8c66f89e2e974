package com.elbedor.data.model;

/**
 * A gym service bought with wallet points. In services/history each entry is one deduction: id
 * is the entry, service_id the service it paid for, is_refunded 1 once it was refunded.
 */
public class Services {

    private int id;
    private String name;
    /**
     * Points taken from the wallet for this service or entry.
     */
    private int points;
    private int service_id;
    private String created_at;
    /**
     * Missing keys stay 0 under Gson, so an entry without is_refunded reads as not refunded.
     */
    private int is_refunded;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPoints() {
        return points;
    }

    public int getService_id() {
        return service_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getIs_refunded() {
        return is_refunded;
    }
}
