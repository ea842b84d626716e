/*
 * Joins Pluto's domain and the project segment into the base URL, fixed once at class load.
 */
package com.ixrenia.dubbing.logic;

import com.ixrenia.pluto.Pluto;

public class BaseParam {
    public static String API_PROJECT = "dubbing";
    public static final String DOMAIN_API_PROJECT = Pluto.URL_DOMAIN + API_PROJECT + "/";
}
