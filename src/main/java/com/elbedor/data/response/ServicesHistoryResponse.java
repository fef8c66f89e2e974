package com.elbedor.data.response;

import com.elbedor.data.model.Services;

import java.util.List;

/**
 * services/history: a member's point deductions, newest first.
 */
public class ServicesHistoryResponse extends BaseResponse {

    /**
     * Filled from the "response" key; null when the answer has none.
     */
    private List<Services> response;

    public List<Services> getResponse() {
        return response;
    }
}
