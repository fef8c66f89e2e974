package com.elbedor.data.response;

import com.elbedor.data.model.Customer;

/**
 * login: the signed-in customer (the token comes in the error block).
 */
public class LoginResponse extends BaseResponse {

    /**
     * The token isn't here; read it from getError().getToken().
     */
    private Customer response;

    public Customer getResponse() {
        return response;
    }
}
