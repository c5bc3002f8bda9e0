package com.welvovio.tapdesk;

public class Config {
    public static final String WEB_URL="http://172.16.2.114/";
    public static final String API_URL="http://172.16.2.114/api/index.php/";
    public static final String POS_URL="http://172.16.2.114/pos/";
    public static final String DROPBOX_PATH = "";

    public static final String DROPBOX_NAME = "dropbox/wasomi_cloud_app";
    public static final String DROPBOX_ACCESS_TOKEN = "YOUR_DROPBOX_ACCESS_TOKEN";
}
