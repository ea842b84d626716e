/*
 * Holds access credentials, a security token, an endpoint and a bucket name for OSS access.
 */
package com.ixrenia.dubbing.model;

/**
 * 阿里云OSS使用的Token
 */
public class AliyunOSS {
    public String accessKeyId;
    public String accessKeySecret;
    public String securityToken;
    public String endpoint;
    public String bucketName;
}
