/*
 * Blocking HTTP GET that returns the whole response body as text. It must be called off the main
 * thread, where Android refuses network calls.
 */
package com.misavio.mirror.json;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownloader {

    /**
     * GETs the url and returns the body as a UTF-8 string; a failed request or a status other
     * than 200 throws.
     */
    public static String download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // getResponseCode sends the request. Any code other than 200, including another 2xx
            // such as 204, becomes an IOException that names the code and the url.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads in 8 KB chunks until read returns -1; the whole body is kept in memory.
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            // Runs on return and on every throw, including the status error above.
            connection.disconnect();
        }
    }
}
