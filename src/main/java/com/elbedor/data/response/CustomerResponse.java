package com.elbedor.data.response;

import com.elbedor.data.model.Customer;

/**
 * user and user/update: one customer's profile.
 */
public class CustomerResponse extends BaseResponse {

    /**
     * Filled from the "response" key; null when the answer has none.
     */
    private Customer response;

    public Customer getResponse() {
        return response;
    }
}
