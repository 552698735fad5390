package org.ralteno.messenger;

/**
 * Build settings. API_BASE_URL can be given with -Dapi.url and must end with "/".
 */
public class BuildVars {

    public static boolean LOGS_ENABLED = false;

    public static String API_BASE_URL = System.getProperty("api.url", "http://127.0.0.1:8080/");

    /**
     * Sent as the "api-key" header of every API request.
     */
    public static String API_KEY = "sample-api-key";

    /**
     * AES-128 key (16 chars) of the response fields that go through Security.decrypt. It must
     * match the server's cipher key.
     */
    public static String CIPHER_KEY = "tT8kQ2vX9mL4pR7z";
}
