/*
 * Holds two publisher name strings as static, non-final fields in the nested app class.
 */
package com.alritor.appmanager.utils;

public class Constants {

    public static final class app {

        public static String PUBLISHER_NAME1    = "pub:Sample Studio";
        public static String PUBLISHER_NAME2    = "Sample";
    }
}
