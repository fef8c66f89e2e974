package com.elbedor.data.response;

import com.elbedor.data.model.UsersPage;

/**
 * users: one page of users.
 */
public class UsersResponse extends BaseResponse {

    /**
     * A wrapper object; the users themselves are in getResponse().getData().
     */
    private UsersPage response;

    public UsersPage getResponse() {
        return response;
    }
}
