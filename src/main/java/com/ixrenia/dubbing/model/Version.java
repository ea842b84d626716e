/*
 * Holds one app version's code, name, release notes, download URL and channel.
 */
package com.ixrenia.dubbing.model;

public class Version {
    public int id;
    public int versionCode;
    public String versionName;
    public String versionContent;
    public String downloadUrl;
    public String channel;

}
