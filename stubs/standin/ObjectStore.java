/*
 * Stand-in for the Aliyun OSS object store, served by ApiServer: getAliyunOSSUser hands out these
 * credentials and this loopback endpoint; a PUT signed with them stores the object, any other is
 * refused.
 */
package standin;

import com.ixrenia.pluto.Pluto;
import com.sun.net.httpserver.HttpExchange;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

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

    /** Stores the body under "bucket/key" and answers 200, or 403 for foreign credentials. */
    static int put(HttpExchange exchange, String object, byte[] body) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("OSS " + ACCESS_KEY_ID + ":")
                || !SECURITY_TOKEN.equals(exchange.getRequestHeaders().getFirst("x-oss-security-token"))) {
            return 403;
        }
        ApiServer.OBJECTS.put(object, body);
        return 200;
    }
}
