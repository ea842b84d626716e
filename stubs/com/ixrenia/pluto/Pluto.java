/*
 * Stand-in for the maker's framework (com.ixrenia.pluto, not served): its paths and the API domain,
 * which it reads from the settings file settings.properties.
 */
package com.ixrenia.pluto;

import android.os.Environment;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Pluto {
    public static final Properties SETTINGS = loadSettings();

    public static final String SDPATH = Environment.getExternalStorageDirectory().getPath() + "/dubbing/";
    public static final String APP_CACHE_FILE = "dubbing";
    public static final String URL_DOMAIN = SETTINGS.getProperty("api.domain");

    private static Properties loadSettings() {
        Properties settings = new Properties();
        try (InputStream in = Pluto.class.getResourceAsStream("/settings.properties")) {
            settings.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("settings.properties", e);
        }
        return settings;
    }
}
