/*
 * Envelope typing response as a Recharge list; Gson leaves it null when the key is absent.
 */
package com.elbedor.data.response;

import com.elbedor.data.model.Recharge;

import java.util.List;

/**
 * wallet: the gym's wallet packages.
 */
public class RechargeResponse extends BaseResponse {

    private List<Recharge> response;

    public List<Recharge> getResponse() {
        return response;
    }
}
