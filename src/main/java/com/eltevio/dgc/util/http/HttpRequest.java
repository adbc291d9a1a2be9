/*
 * send packs the method, URL, params, callback and current timeout into a new SendTask.
 * doInBackground returns either the response body String or an HttpException as a plain Object,
 * and onPostExecute routes on that type to onSuccess or onFailure on the main thread. Status codes
 * of 400 and above become failures carrying the code and body.
 */
package com.eltevio.dgc.util.http;

import android.os.AsyncTask;

import com.waychel.tools.exception.HttpException;
import com.waychel.tools.http.RequestParams;
import com.waychel.tools.http.ResponseInfo;
import com.waychel.tools.http.callback.RequestCallBack;
import com.waychel.tools.http.client.HttpClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * 网络请求：在后台线程发送（表单 POST，含 File 参数时为 multipart，GET 时参数放在地址上；值为 null 的参数不发送），在主线程回调。
 */
public class HttpRequest {

    /**
     * Milliseconds for both connect and read; copied into each task when it is sent, so a later
     * change leaves requests already sent untouched.
     */
    private int timeout = 15000;

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void send(HttpClient.HttpMethod method, String url, RequestParams params, RequestCallBack<String> callBack) {
        // AsyncTask.execute must be called on the main thread, and runs tasks one at a time on a
        // shared serial executor, so a slow request delays later ones.
        new SendTask(method, url, params, callBack, timeout).execute();
    }

    /**
     * Buffers the whole stream and decodes it as UTF-8; a null stream gives an empty string, and
     * the stream is closed once fully read.
     */
    public static String read(InputStream in) throws Exception {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        if (in != null) {
            byte[] bytes = new byte[4096];
            int n;
            while ((n = in.read(bytes)) != -1) {
                buffer.write(bytes, 0, n);
            }
            in.close();
        }
        return buffer.toString("UTF-8");
    }

    private static class SendTask extends AsyncTask<Void, Void, Object> {

        private final HttpClient.HttpMethod method;
        private final String url;
        private final RequestParams params;
        private final RequestCallBack<String> callBack;
        private final int timeout;

        SendTask(HttpClient.HttpMethod method, String url, RequestParams params, RequestCallBack<String> callBack, int timeout) {
            this.method = method;
            this.url = url;
            this.params = params;
            this.callBack = callBack;
            this.timeout = timeout;
        }

        @Override
        protected Object doInBackground(Void... voids) {
            try {
                Map<String, Object> values = params.getParams();
                boolean multipart = false;
                // A single File value anywhere switches the whole POST to multipart.
                for (Object value : values.values()) {
                    multipart |= value instanceof File;
                }
                // Skips File and null values; becomes the query string for GET and the body for a
                // plain POST.
                String form = encodeForm(values);
                String target = url;
                if (method == HttpClient.HttpMethod.GET && form.length() > 0) {
                    // Joins with & when the URL already has a query: "a?x=1" plus "y=2" gives
                    // "a?x=1&y=2".
                    target += (url.contains("?") ? "&" : "?") + form;
                }
                HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
                conn.setConnectTimeout(timeout);
                conn.setReadTimeout(timeout);
                if (method == HttpClient.HttpMethod.POST) {
                    conn.setDoOutput(true);
                    String boundary = "----dgc" + System.currentTimeMillis();
                    conn.setRequestProperty("Content-Type", multipart ? "multipart/form-data; boundary=" + boundary
                        : "application/x-www-form-urlencoded; charset=utf-8");
                    OutputStream out = conn.getOutputStream();
                    if (multipart) {
                        writeMultipart(out, values, boundary);
                    } else {
                        out.write(form.getBytes(StandardCharsets.UTF_8));
                    }
                    // The body must be complete and closed before getResponseCode, which sends the
                    // request and waits for the status.
                    out.close();
                }
                int code = conn.getResponseCode();
                // From 400 up, getInputStream would throw, so the error stream is read instead; it
                // may be null, which read turns into an empty string.
                InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                String body = read(in);
                if (code >= 400) {
                    // A 404 with body "not found" fails with the message "404 not found".
                    return new HttpException(code + " " + body, null);
                }
                return body;
            } catch (Exception e) {
                // Exceptions are returned, not thrown, so onPostExecute can report them on the
                // main thread; a null message becomes the text "null".
                return new HttpException("" + e.getMessage(), e);
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            if (result instanceof HttpException) {
                callBack.onFailure((HttpException) result, ((HttpException) result).getMessage());
            } else {
                callBack.onSuccess(new ResponseInfo<String>((String) result));
            }
        }

        /**
         * Keys and values are UTF-8 URL-encoded with spaces as +, in the map's iteration order:
         * q="a b" and n=3 give "q=a+b&n=3".
         */
        private static String encodeForm(Map<String, Object> values) throws Exception {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                if (entry.getValue() instanceof File || entry.getValue() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
            return sb.toString();
        }

        /**
         * Each non-null entry becomes a part: a boundary line, Content-Disposition with the key as
         * name, plus a filename and octet-stream type for files, a blank line, the content and a
         * CRLF; a closing boundary ends the body.
         */
        private static void writeMultipart(OutputStream out, Map<String, Object> values, String boundary) throws Exception {
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                StringBuilder head = new StringBuilder("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"");
                if (entry.getValue() instanceof File) {
                    File file = (File) entry.getValue();
                    head.append("; filename=\"").append(file.getName()).append("\"\r\nContent-Type: application/octet-stream");
                    out.write((head + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                    // Reads the whole file into memory before writing it.
                    out.write(Files.readAllBytes(file.toPath()));
                } else {
                    out.write((head + "\r\n\r\n" + entry.getValue()).getBytes(StandardCharsets.UTF_8));
                }
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
    }
}
