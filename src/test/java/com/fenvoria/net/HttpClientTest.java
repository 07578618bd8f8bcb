/*
 * Exercises HttpClient against a local JDK HttpServer, with a fresh server for every test. The
 * single handler answers /echo with a JSON description of the request, /gzip with a gzip-encoded
 * object, /empty with an empty 200, and any other path with a 404. It counts every request in
 * hits, so a test can check how many attempts reached the server.
 */
package com.fenvoria.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private HttpServer server;
    private String url;
    private final AtomicInteger hits = new AtomicInteger();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS pick a free port; the real port is read back after start to build
        // url.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            String path = exchange.getRequestURI().getPath();
            byte[] body = new byte[0];
            int status = 200;
            if (path.equals("/echo")) {
                // The method, Content-Type header and raw request body are spliced into a JSON
                // string as they are, so the assertions can compare them literally.
                body = ("{\"method\":\"" + exchange.getRequestMethod() + "\",\"type\":\""
                        + exchange.getRequestHeaders().getFirst("Content-Type") + "\",\"body\":\""
                        + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) + "\"}")
                        .getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/gzip")) {
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                    gzip.write("{\"ok\":true}".getBytes(StandardCharsets.UTF_8));
                }
                body = zipped.toByteArray();
                // The header is sent with the zipped bytes, so the client has to honour
                // Content-Encoding before it can parse the result.
                exchange.getResponseHeaders().set("Content-Encoding", "gzip");
            } else if (!path.equals("/empty")) {
                status = 404;
                body = "missing".getBytes(StandardCharsets.UTF_8);
            }
            // A length of -1 tells HttpServer that no body follows, which is what /empty sends; a
            // length of 0 would mean a chunked body instead.
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        url = "http://localhost:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void getHasNoBodyAndPostIsUrlEncoded() throws Exception {
        JSONObject get = new HttpClient().get(url + "/echo").getJSONObject();
        assertEquals("GET", get.getString("method"));
        assertEquals("", get.getString("body"));

        JSONObject post = new HttpClient().post(url + "/echo",
                new QueryParam[]{new QueryParam("a b", "1&2"), new QueryParam("x", "y")}).getJSONObject();
        assertEquals("POST", post.getString("method"));
        assertEquals("application/x-www-form-urlencoded", post.getString("type"));
        // Names and values are form-encoded and the pairs joined with &: the space becomes + and &
        // becomes %26.
        assertEquals("a+b=1%262&x=y", post.getString("body"));
    }

    @Test
    public void statusOtherThan200IsTriedOnceThenThrown() {
        try {
            new HttpClient().post(url + "/missing", new QueryParam[0]);
            fail();
        } catch (Exception e) {
            // The message is expected to start with the status code and a fixed text. The later
            // hits count of 1 then shows the 404 was not retried.
            assertTrue(e.getMessage(), e.getMessage().startsWith("404|The URI requested is invalid"));
        }
        assertEquals(1, hits.get());
    }

    @Test
    public void gzipBodyIsReadAndEmptyBodyIsAnEmptyObject() throws Exception {
        assertTrue(new HttpClient().get(url + "/gzip").getJSONObject().getBoolean("ok"));
        // An empty 200 body is expected to parse as an object with no keys rather than failing.
        assertEquals(0, new HttpClient().get(url + "/empty").getJSONObject().length());
    }
}
