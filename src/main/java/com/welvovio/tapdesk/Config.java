/*
 * Holds fixed server locations: a base URL read from a system property with a fallback, and API
 * and point-of-sale paths appended to it.
 */
package com.welvovio.tapdesk;

public class Config {
    // The school server's base URL, set with -Dtapdesk.server=http://host:port/
    public static final String WEB_URL=System.getProperty("tapdesk.server", "http://172.16.2.114/");
    /**
     * Endpoint names are appended directly, so the base URL must end with a slash.
     */
    public static final String API_URL=WEB_URL+"api/index.php/";
    public static final String POS_URL=WEB_URL+"pos/";
    public static final String DROPBOX_PATH = "";

    public static final String DROPBOX_NAME = "dropbox/wasomi_cloud_app";
    public static final String DROPBOX_ACCESS_TOKEN = "YOUR_DROPBOX_ACCESS_TOKEN";
}
