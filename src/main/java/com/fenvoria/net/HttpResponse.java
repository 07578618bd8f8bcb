/*
 * Wraps one HttpURLConnection response and reads its body lazily, parsing it as JSON on request.
 * The constructor picks the error stream if there is one, otherwise the normal stream, and unwraps
 * gzip. getBody reads the text once, caches it, then closes the stream and disconnects, so both
 * JSON getters share the same cached text.
 */
package com.fenvoria.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpResponse
{
  private int responseCode;
  private HttpURLConnection connection;
  private InputStream inputStream;
  private String body = null;
  private boolean close = false;

  public HttpResponse(HttpURLConnection connection)
    throws IOException
  {
    this.connection = connection;
    this.responseCode = connection.getResponseCode();
    // The error stream is preferred, so for error statuses the body is the server's error text.
    this.inputStream = connection.getErrorStream();

    if (this.inputStream == null)
      this.inputStream = connection.getInputStream();
    // Unwrapping happens only when Content-Encoding is exactly "gzip".
    if ((this.inputStream != null) && 
      ("gzip".equals(connection.getContentEncoding())))
      this.inputStream = new GZIPInputStream(this.inputStream);
  }

  public final JSONArray getJSONArray()
    throws Exception
  {
    // A missing or empty body gives an empty array instead of a parse error.
    if ((getBody() == null) || (getBody().length() == 0))
    {
      return new JSONArray();
    }
    try
    {
      return new JSONArray(getBody());
    } catch (Exception jsone) {
      // Any failure is rethrown with the raw body appended, to help diagnose bad input.
      throw new Exception(jsone.getMessage() + ":" + this.body, jsone);
    }
  }

  public final JSONObject getJSONObject()
    throws Exception
  {
    if ((getBody() == null) || (getBody().length() == 0))
    {
      return new JSONObject();
    }
    try
    {
      return new JSONObject(getBody());
    } catch (JSONException jsone) {
      // Only JSONException is wrapped here; any other exception propagates unchanged.
      throw new Exception(jsone.getMessage() + ":" + this.body, jsone);
    }
  }

  private String getBody()
    throws Exception
  {
    // A cached body skips reading, so repeated calls return the same text.
    if (this.body == null)
      try {
        if (this.close) {
          throw new IllegalStateException("Stream has already been consumed.");
        }

        if (this.inputStream == null) {
          return null;
        }
        BufferedReader br = new BufferedReader(new InputStreamReader(
          this.inputStream, "UTF-8"));
        StringBuilder buf = new StringBuilder();
        String line;
        while ((line = br.readLine()) != null) {
          // readLine drops line endings and "\n" is added after each line, so "{}" comes back as
          // "{}\n".
          buf.append(line).append("\n");
        }
        this.body = buf.toString();
        this.inputStream.close();
        this.connection.disconnect();
        this.close = true; } catch (NullPointerException npe) {
      throw new Exception(npe.getMessage(), npe);
    } catch (IOException ioe) {
      throw new Exception(ioe.getMessage(), ioe);
    }

    return this.body;
  }
}
