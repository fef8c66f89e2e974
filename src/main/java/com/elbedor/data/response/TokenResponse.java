package com.elbedor.data.response;

/**
 * Answer of the calls that only report success or failure (its error block).
 */
public class TokenResponse extends BaseResponse {
}
