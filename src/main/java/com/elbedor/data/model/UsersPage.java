package com.elbedor.data.model;

import java.util.List;

/**
 * One page of the users list.
 */
public class UsersPage {

    /**
     * The page's entries sit under "data" inside the response object.
     */
    private List<Customer> data;

    public List<Customer> getData() {
        return data;
    }
}
