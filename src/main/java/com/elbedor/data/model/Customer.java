package com.elbedor.data.model;

import java.io.Serializable;
import java.util.List;

/**
 * A user of the gym (member, admin, trainer or reception), as the server's "user" and "users"
 * answers carry it. A trainer's profile also lists the members' requests in users: there each
 * entry's id is the request id, user_id the member and status the request state (0 pending).
 * selected is only the push screen's pick mark.
 */
public class Customer implements Serializable {

    /**
     * Field names are the server's JSON keys; Settings also stores this object as Gson JSON, so a
     * rename leaves a customer saved earlier without that field.
     */
    private int id;
    private String name;
    private String user_name;
    private String member_id;
    private String email;
    private String mobile;
    private String image;
    /**
     * 1 member, 2 admin, 3 team (see Tools.getRoleID); 0 when absent.
     */
    private int role_id;
    private int gender;
    private String birth_date;
    private String position;
    private String bio;
    /**
     * price and wallet come as text and are kept as sent.
     */
    private String price;
    private String wallet;
    private Recharge wallet_object;
    private String member_type;
    private String expire_date;
    private int is_request;
    /**
     * Filled only in a trainer's profile. Each entry is a request, not a full user.
     */
    private List<Customer> users;
    /**
     * user_id and status are set only on those request entries.
     */
    private int user_id;
    private int status;
    /**
     * Not sent by the server, but Gson writes it with the rest when Settings stores the customer.
     */
    private boolean selected;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getMember_id() {
        return member_id;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getImage() {
        return image;
    }

    public int getRole_id() {
        return role_id;
    }

    public int getGender() {
        return gender;
    }

    public String getBirth_date() {
        return birth_date;
    }

    public String getPosition() {
        return position;
    }

    public String getBio() {
        return bio;
    }

    public String getPrice() {
        return price;
    }

    public String getWallet() {
        return wallet;
    }

    public Recharge getWallet_object() {
        return wallet_object;
    }

    public String getMember_type() {
        return member_type;
    }

    public String getExpire_date() {
        return expire_date;
    }

    public int getIs_request() {
        return is_request;
    }

    public List<Customer> getUsers() {
        return users;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getStatus() {
        return status;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
