package com.elbedor.data.response;

import com.elbedor.data.model.Gallery;

import java.util.List;

/**
 * news (also galleries, videos): a page of items.
 */
public class GalleryResp extends BaseResponse {

    /**
     * Filled from the "response" key; null when the answer has none.
     */
    private List<Gallery> response;

    public List<Gallery> getResponse() {
        return response;
    }
}
