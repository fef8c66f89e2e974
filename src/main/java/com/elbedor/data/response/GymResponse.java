package com.elbedor.data.response;

import com.elbedor.data.model.Setting;

import java.util.List;

/**
 * gyms: every gym to choose from.
 */
public class GymResponse extends BaseResponse {

    /**
     * One Setting per gym, the same shape gyms/show returns.
     */
    private List<Setting> response;

    public List<Setting> getResponse() {
        return response;
    }
}
