/*
 * Envelope whose response Gson fills with a single Gallery; null when absent.
 */
package com.elbedor.data.response;

import com.elbedor.data.model.Gallery;

/**
 * news/show: one news item.
 */
public class GalleryDetailsResponse extends BaseResponse {

    private Gallery response;

    public Gallery getResponse() {
        return response;
    }
}
