/*
 * Holds release settings for a channel: version, publishing and file-permission flags, and a
 * payment note.
 */
package com.ixrenia.dubbing.model;

public class VersionController {
    public String versonName;
    public String channel;
    public int id;
    public int isPublising;//是否正在上线
    public int filePermission;//是否请求设备文件权限
    public int versionCode;//版本号
    public String payNote;//付费说明
}
