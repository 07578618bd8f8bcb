/*
 * Sends HTTP GET or form-encoded POST requests through HttpURLConnection and retries any attempt
 * that fails or returns a status other than 200. Each attempt sets timeouts, adds the stored
 * headers, writes the body for POST, and wraps the connection in an HttpResponse. On status 200
 * that response goes straight back to the caller. Once every attempt has failed, an exception is
 * thrown whose message is "status|text", with the last caught exception as its cause.
 */
package com.fenvoria.net;

import com.fenvoria.exception.CrashUtils;
import com.fenvoria.utils.CalviFenLog;

import java.io.OutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HttpClient implements Serializable {
    /**
     * Static, so every constructor call overwrites it and all instances share one tag.
     */
    private static String logTag = null;
    /**
     * Every entry is added to each connection, and the constructor asks for gzip, which
     * HttpResponse unwraps.
     */
    private Map<String, String> header = new HashMap<>();
    /**
     * Extra attempts after the first, so 0 means exactly one attempt.
     */
    private int retryCount = 0;
    /**
     * Pause in milliseconds after each attempt that does not end with status 200.
     */
    private int threadSleep = 200;
    /**
     * Both timeouts are in milliseconds and are passed to the connection as they are; for
     * HttpURLConnection, 0 means no limit and a negative value throws.
     */
    private int connectTimeout = 5000;
    private int readTimeout = 5000;

    public HttpClient() {
        this.header.put("Accept-Encoding", "gzip");
        String fullClassName = getClass().getCanonicalName();
        // For the class com.fenvoria.net.HttpClient this yields "Request HttpClient".
        logTag = "Request "
                + fullClassName.substring(fullClassName.lastIndexOf(".") + 1,
                        fullClassName.length());
    }

    /**
     * Passing null params turns this into a GET, because the method is chosen by whether params is
     * null.
     */
    public final HttpResponse post(String url, QueryParam[] params) throws Exception {
        return request(url, params);
    }

    public final HttpResponse get(String url) throws Exception {
        return  request(url, null);
    }

    private HttpResponse request(String url, QueryParam[] params)throws Exception {
        return request(url, params, params == null ? "GET" : "POST");
    }

    private HttpResponse request(String url, QueryParam[] params, String method) throws Exception {
        HttpResponse response = null;
        OutputStream os = null;
        String errorMessage = null;
        int statusCode = -1;
        Exception cause = null;
        // With retryCount 2 the loop runs three times: i = 0, 1 and 2.
        int retry = this.retryCount + 1;
        for (int i = 0; i < retry; i++) {
            try {
                if (this.connectTimeout > 0) {
                    // These are JVM-wide properties, so they also set the defaults for other
                    // connections in the process; values of 0 or below leave the properties
                    // unchanged.
                    System.setProperty("sun.net.client.defaultConnectTimeout",
                            String.valueOf(this.connectTimeout));
                }
                if (this.readTimeout > 0) {
                    System.setProperty("sun.net.client.defaultReadTimeout",
                            String.valueOf(this.readTimeout));
                }
                HttpURLConnection con = (HttpURLConnection) new URL(url)
                        .openConnection();
                con.setConnectTimeout(this.connectTimeout);
                con.setReadTimeout(this.readTimeout);
                con.setDoInput(true);

                addRequestHeader(con);

                // A non-null params array forces POST even when another method string is passed.
                if ((method.equals("POST")) || ((params != null))) {
                    con.setRequestMethod("POST");
                    con.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded");
                    con.setDoOutput(true);
                    String encoded_content = paramsToString(params);
                    // The encoded form is percent-escaped ASCII, so the UTF-8 byte count used for
                    // Content-Length matches the text length.
                    byte[] bytes = encoded_content.getBytes("UTF-8");
                    con.setRequestProperty("Content-Length",
                            Integer.toString(bytes.length));
                    os = con.getOutputStream();
                    os.write(bytes);
                    os.flush();
                    os.close();
                } else if (method.equals("DELETE")) {
                    con.setRequestMethod("DELETE");
                } else {
                    con.setRequestMethod("GET");
                }
                // The HttpResponse constructor reads the status and opens the body stream, which
                // sends the request; the getResponseCode call below returns the status it already
                // read.
                response = new HttpResponse(con);
                statusCode = con.getResponseCode();

                // Only 200 counts as success, so a 201 or 204 is retried like an error.
                if (statusCode == 200) {
                    break;
                }
                // A non-200 connection is released before the next attempt.
                con.disconnect();

                if (os != null) try {
                    os.close();
                } catch (Exception ignored) {
                }
          }
          catch (Exception ex)
          {
            CrashUtils.printThrowableInfo(ex);
            cause = ex;
          }
          finally
          {
            if (os != null) {
              try {
                os.close();
              }
              catch (Exception ignored)
              {
              }
            }
          }

          try
          {
            // This pause follows every attempt that did not break out, including the last, so the
            // final exception arrives threadSleep milliseconds later.
            CalviFenLog.d(logTag, "http request sleeping " + this.threadSleep + " millisecs for next retry");
            Thread.sleep(this.threadSleep);
          } catch (InterruptedException e) {
            // Keep the interrupt for the caller and stop retrying.
            Thread.currentThread().interrupt();
            break;
          }
        }
        // -1 means every attempt threw before a status was read, giving "-1|" with the last
        // exception as the cause. A 304 gives "304|null", and unlisted codes get an empty text.
        if (statusCode != 200) {
            errorMessage = "";
            switch (statusCode) {
            case 304:
                errorMessage = null;
                break;
            case 406:
                errorMessage = "Returned by the Search API when an invalid format is specified in the request.";

                break;
            case 500:
                errorMessage = "Something is broken.  Please post to the group so the team can investigate.";

                break;
            case 400:
                errorMessage = "The request was invalid.  An accompanying error message will explain why. This is the status code will be returned during rate limiting.";

                break;
            case 401:
                errorMessage = "Authentication credentials were missing or incorrect.";

                break;
            case 403:
                errorMessage = "The request is understood, but it has been refused.  An accompanying error message will explain why.";

                break;
            case 404:
                errorMessage = "The URI requested is invalid or the resource requested, such as a user, does not exists.";

                break;
            case 502:
                errorMessage = "server is down or being upgraded.";

                break;
            case 503:
                errorMessage = "Service Unavailable: The servers are up, but overloaded with requests. Try again later. The search and trend methods use this to indicate when you are being rate limited.";
            }

            // A 404, for example, gives "404|The URI requested is invalid...". The cause is the
            // last exception caught by any attempt, even if a later attempt returned a status.
            throw new Exception(statusCode + "|" + errorMessage, cause);
        }
        // The body is still unread here; HttpResponse reads it on first use.
        return response;
    }

    private void addRequestHeader(HttpURLConnection con) {
        // addRequestProperty appends rather than replaces, so a header the connection already
        // holds gains a second value.
        Iterator<String> it = this.header.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            con.addRequestProperty(key, this.header.get(key));
        }
    }

    /**
     * Builds key=value pairs joined by "&", each URL-encoded in UTF-8; for example, key "a b" with
     * value "x&y" gives "a+b=x%26y". Null params give an empty body, and a null key or value makes
     * URLEncoder throw.
     */
    private static String paramsToString(QueryParam[] params) {
        StringBuilder buf = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (int j = 0; j < params.length; j++) {
            if (j != 0) {
                buf.append("&");
            }
            try {
                buf.append(URLEncoder.encode(params[j].key, "UTF-8")).append("=").append(
                        URLEncoder.encode(params[j].value, "UTF-8"));

            } catch (UnsupportedEncodingException ignored) {
            }
        }
        return buf.toString();
    }

    /**
     * Takes effect from the next request; the value is not checked.
     */
    public final void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public final void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }
}
