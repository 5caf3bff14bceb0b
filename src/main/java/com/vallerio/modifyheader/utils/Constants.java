/*
 * Holds the app's fixed values as public static finals: a cookie name, HTTP and HTTPS port
 * numbers, connection and socket timeouts, messages for server and connectivity failures, two hex
 * color strings, an encoding, MIME type and HTML text, and labels for SSL and browser error
 * prompts.
 */
package com.vallerio.modifyheader.utils;

public class Constants {
    public static final String HM_COOKIE = "hmSSLCookie";
    public static final int PORT_NUMBER_HTTP = 8383;
    public static final int PORT_NUMBER_HTTPS = 443;
    /**
     * Both timeouts hold 120000 but are separate constants, so changing one leaves the other as it
     * is.
     */
    public static final int TIMEOUT_CONNECTION = 120000;
    public static final int TIMEOUT_SOCKET = 120000;
    public static final String VALUE_NONE = "";
    public static final String MSG_NO_RESPONSE_FROM_SERVER = "Sorry!! Server is not responding for now. We regret the inconvenience caused. Please try again later.";
    public static final String MSG_NO_INTERNET_ACCESS = "Application requires active internet connection. Please check network settings.";
    public static final String COL_CITRUS_BACKGROUND = "#eeeeee";
    public static final String COL_CITRUS_VIEW_TITLE = "#d0d0ce";

    public static final String URL_ENCODING = "utf-8";
    public static final String URL_MIME_TYPE = "text/html";
    public static final String LOADING_HTML_TEXT = "<h1>Loading...Please wait</h1>";

    // Error handling messages
    public static final String ERR_SSL_GO_BACK = "Go back";
    public static final String ERR_SSL_CONTINUE = "Continue";
    public static final String ERR_SECURITY_WARNING = "Security warning";
    public static final String ERR_SSL_WARNINGS_HEADER = "There are problems with the security certificate for this site.";
    public static final String ERROR_LABEL_BROWSER_FRAME_NETWORK = "Connection problem";
    public static final String ERROR_LABEL_FILE = "File problem";
    public static final String ERR_NEW_INCOGNITO_TAB = "New incognito tab";

}
