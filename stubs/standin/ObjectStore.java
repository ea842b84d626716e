/*
 * Stand-in for the Aliyun OSS object store, served by ApiServer: getAliyunOSSUser hands out these
 * credentials and this loopback endpoint; a PUT signed with them stores the object, any other is
 * refused.
 */
package standin;

import com.ixrenia.pluto.Pluto;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class ObjectStore {

    public static final String BUCKET = "dubbing-audio";
    private static final String ACCESS_KEY_ID = "STS." + UUID.randomUUID().toString().replace("-", "");
    private static final String ACCESS_KEY_SECRET = UUID.randomUUID().toString().replace("-", "");
    private static final String SECURITY_TOKEN = UUID.randomUUID().toString();

    static Map<String, String> credentials() {
        URI domain = URI.create(Pluto.URL_DOMAIN);
        Map<String, String> oss = new HashMap<>();
        oss.put("accessKeyId", ACCESS_KEY_ID);
        oss.put("accessKeySecret", ACCESS_KEY_SECRET);
        oss.put("securityToken", SECURITY_TOKEN);
        oss.put("endpoint", domain.getScheme() + "://" + domain.getAuthority());
        oss.put("bucketName", BUCKET);
        return oss;
    }

    /**
     * Stores the body under "bucket/key" and answers 200, or 403 unless the request carries the
     * security token and is signed (OSS signature version 1) with the credentials handed out.
     */
    static int put(HttpExchange exchange, String object, byte[] body) throws IOException {
        Headers headers = exchange.getRequestHeaders();
        StringBuilder toSign = new StringBuilder("PUT\n");
        for (String name : new String[]{"Content-MD5", "Content-Type", "Date"}) {
            toSign.append(headers.getFirst(name) == null ? "" : headers.getFirst(name)).append('\n');
        }
        TreeMap<String, String> ossHeaders = new TreeMap<>();
        headers.forEach((name, values) -> {
            if (name.toLowerCase().startsWith("x-oss-")) {
                ossHeaders.put(name.toLowerCase(), values.get(0));
            }
        });
        ossHeaders.forEach((name, value) -> toSign.append(name).append(':').append(value).append('\n'));
        toSign.append(exchange.getRequestURI().getPath());
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(ACCESS_KEY_SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String signature = Base64.getEncoder().encodeToString(mac.doFinal(toSign.toString().getBytes(StandardCharsets.UTF_8)));
            if (!("OSS " + ACCESS_KEY_ID + ":" + signature).equals(headers.getFirst("Authorization"))
                    || !SECURITY_TOKEN.equals(headers.getFirst("x-oss-security-token"))) {
                return 403;
            }
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        ApiServer.OBJECTS.put(object, body);
        return 200;
    }
}
