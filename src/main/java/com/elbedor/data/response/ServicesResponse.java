/*
 * Envelope typing response as a Services list; Gson leaves it null when the key is absent.
 */
package com.elbedor.data.response;

import com.elbedor.data.model.Services;

import java.util.List;

/**
 * services: the gym's services.
 */
public class ServicesResponse extends BaseResponse {

    private List<Services> response;

    public List<Services> getResponse() {
        return response;
    }
}
