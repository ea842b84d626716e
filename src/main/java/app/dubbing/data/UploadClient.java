/*
 * Uploads one local file to OSS asynchronously with the stored STS credentials and reports the
 * outcome through UploadCallback. upload reads the credentials from AliyunOssManager and fails at
 * once when none are saved. Otherwise it builds a fresh OSSClient for each call and hands a put
 * request to the SDK. The SDK's completion callback is translated into UploadCallback's two
 * methods.
 */
package app.dubbing.data;

import android.content.Context;

import app.dubbing.core.data.AliyunOssManager;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.ixrenia.dubbing.model.AliyunOSS;

/**
 * Puts a file into the OSS bucket of the credentials from getAliyunOSSUser, asynchronously.
 */
public class UploadClient {

    private final UploadCallback callback;

    public interface UploadCallback {
        /**
         * Receives a text description of the failure: either the missing-credentials message or
         * the SDK's client or service exception.
         */
        void onFailure(String clientException);

        void onSuccess(String name);
    }

    public UploadClient(UploadCallback callback) {
        this.callback = callback;
    }

    public void upload(Context context, String objectKey, String filePath) {
        AliyunOSS aliyunOss = AliyunOssManager.getInstance().getAliyunOss();
        if (aliyunOss == null) {
            // Reported synchronously on the calling thread, before any client is built.
            callback.onFailure("no OSS credentials");
            return;
        }
        ClientConfiguration configuration = new ClientConfiguration();
        configuration.setHttpDnsEnable(false);
        OSSClient client = new OSSClient(context.getApplicationContext(), aliyunOss.endpoint,
                new OSSStsTokenCredentialProvider(aliyunOss.accessKeyId, aliyunOss.accessKeySecret,
                        aliyunOss.securityToken), configuration);
        // objectKey becomes the object's name in the bucket; filePath is the local file the SDK
        // sends.
        PutObjectRequest request = new PutObjectRequest(aliyunOss.bucketName, objectKey, filePath);
        // UploadCallback is called directly from these SDK callbacks, with no hop to the main
        // thread.
        client.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Reports the object key the request was made with.
                callback.onSuccess(request.getObjectKey());
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException,
                                  ServiceException serviceException) {
                // The client exception is preferred when both are present; if both are null,
                // String.valueOf yields the text "null".
                callback.onFailure(String.valueOf(clientException != null ? clientException : serviceException));
            }
        });
    }
}
