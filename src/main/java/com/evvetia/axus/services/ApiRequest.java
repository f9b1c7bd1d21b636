/*
 * Sends HTTP requests and returns the answer as bytes or as a Gson-parsed object. post wraps fetch
 * in an Observable that runs only when subscribed and decodes the UTF-8 answer into answerType.
 * fetch sends a GET when given no fields and a url-encoded form POST otherwise, and throws
 * IOException for any status outside 200–299.
 */
package com.evvetia.axus.services;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import rx.Observable;

/**
 * Posts form fields to the API server and reads its JSON answer; any answer but 2xx is an error.
 */
public class ApiRequest {
    private static final Gson gson = new Gson();

    /**
     * fields are name, value pairs; a null value is left out.
     */
    public static <T> Observable<T> post(String url, Class<T> answerType, String... fields) {
        // An IOException from fetch reaches the subscriber through onError.
        return Observable.fromCallable(() -> gson.fromJson(new String(fetch(url, fields), "UTF-8"), answerType));
    }

    /**
     * GET without fields, else a form POST.
     */
    public static byte[] fetch(String url, String... fields) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (fields.length > 0) {
                StringBuilder form = new StringBuilder();
                // Fields must come in name, value pairs; an odd count throws
                // ArrayIndexOutOfBoundsException at the last name.
                for (int i = 0; i < fields.length; i += 2) {
                    if (fields[i + 1] != null) {
                        // Only values are URL-encoded and names go as given; for example "a", "x
                        // y", "b", null gives "a=x+y".
                        form.append(form.length() == 0 ? "" : "&").append(fields[i]).append('=')
                                .append(URLEncoder.encode(fields[i + 1], "UTF-8"));
                    }
                }
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.toString().getBytes("UTF-8"));
                }
            }
            // Integer division groups statuses by hundreds: 204 gives 2 and passes, while 304
            // gives 3 and throws.
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException(url + " answered " + connection.getResponseCode());
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    answer.write(buffer, 0, n);
                }
            }
            return answer.toByteArray();
        } finally {
            // Runs after both success and throw, so the connection is always released.
            connection.disconnect();
        }
    }
}
