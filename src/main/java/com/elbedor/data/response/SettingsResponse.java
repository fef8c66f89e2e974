package com.elbedor.data.response;

import com.elbedor.data.model.Setting;

/**
 * gyms/show and gyms/update: the gym's profile and settings.
 */
public class SettingsResponse extends BaseResponse {

    /**
     * Filled from the "response" key; null when the answer has none.
     */
    private Setting response;

    public Setting getResponse() {
        return response;
    }
}
