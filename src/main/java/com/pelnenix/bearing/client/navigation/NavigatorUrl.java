/*
 * Formats detail deep links from a table name and an oid.
 */
package com.pelnenix.bearing.client.navigation;

/**
 * Builds the app's nx:// navigation URLs.
 */
public class NavigatorUrl {

    /**
     * For example, "events" and "42" give "nx://detail?table_name=events&oid=42".
     */
    public static String detailUrlWithTableNameAndOid(String tableName, String oid) {
        // Values go in as given, unescaped; a null argument becomes the text "null".
        return String.format("nx://detail?table_name=%s&oid=%s", tableName, oid);
    }
}
