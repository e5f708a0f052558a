package com.alritor.appmanager.models;

import java.io.File;

/**
 * Constants to be used across classes.
 */
public class DeviceConstants {
    /* Directories and files */
    public static final String DC_LOG_DIR = File.separator + "Logs";
}
