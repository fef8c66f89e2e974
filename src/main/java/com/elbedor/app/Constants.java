package com.elbedor.app;

/**
 * Server addresses. The server is a setting: the system property "elbedor.server" (Retrofit's
 * base URL, ending with '/'); uploaded images are served under its "uploads/".
 */
public class Constants {

    /**
     * Read once when the class loads; setting the property later changes nothing.
     */
    public static final String APP_BASE_URL = System.getProperty("elbedor.server", "http://localhost:8080/");
    public static final String APP_BASE_IMAGE_URL = APP_BASE_URL + "uploads/";
}
