package com.elbedor.data.response;

/**
 * Answer that nothing reads.
 */
public class CountriesResponse {
}
