/*
 * Stand-in for the maker's framework (com.ixrenia.pluto, not served): one server call. It reads
 * the Param class's URL and WHAT, sends the parameters off the main thread (GET as a query, POST
 * as a form), reads the envelope {success, content, errorMsg} and posts a Message with what = WHAT
 * to the handler: the Result itself when the model is Result, else the content as the model
 * class, and null when the call fails or carries no content. An address that settings.properties
 * maps (the story service) is reached at its local address.
 */
package com.ixrenia.pluto.logic;

import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixrenia.pluto.Pluto;
import com.ixrenia.pluto.model.Result;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogicManager {

    public enum LogicManagerType {
        POST__MODEL__ONLY_NETWORK,
        GET__MODEL__ONLY_NETWORK
    }

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Gson GSON = new Gson();

    private final Handler handler;
    private final Class<?> model;
    private final LogicManagerType type;
    private final Map<String, Object> params = new LinkedHashMap<>();
    private String url;
    private int what;

    public LogicManager(Handler handler, Class<?> model, LogicManagerType type) {
        this.handler = handler;
        this.model = model;
        this.type = type;
    }

    public LogicManager setParamClass(Class<?> paramClass) {
        try {
            url = (String) paramClass.getField("URL").get(null);
            what = paramClass.getField("WHAT").getInt(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(paramClass.getName(), e);
        }
        return this;
    }

    public LogicManager setParam(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public void execute() {
        EXECUTOR.execute(() -> handler.sendMessage(handler.obtainMessage(what, request())));
    }

    private Object request() {
        try {
            String query = encode(params);
            boolean post = type == LogicManagerType.POST__MODEL__ONLY_NETWORK;
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    post ? resolve(url) : resolve(url) + "?" + query).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(30000);
            if (post) {
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(query.getBytes(StandardCharsets.UTF_8));
                }
            }
            String body;
            try (InputStream in = connection.getInputStream()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            if (model == Result.class) {
                return GSON.fromJson(body, Result.class);
            }
            JsonObject envelope = GSON.fromJson(body, JsonObject.class);
            JsonElement content = envelope.get("content");
            if (content == null || content.isJsonNull()) {
                return null;
            }
            return GSON.fromJson(content, model);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String resolve(String url) {
        String mapped = Pluto.SETTINGS.getProperty("story.service");
        if (mapped != null && url.startsWith(mapped)) {
            return Pluto.SETTINGS.getProperty("story.service.local") + url.substring(mapped.length());
        }
        return url;
    }

    private static String encode(Map<String, Object> params) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            if (param.getValue() == null) {
                continue;
            }
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(URLEncoder.encode(param.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(String.valueOf(param.getValue()), StandardCharsets.UTF_8));
        }
        return query.toString();
    }
}
