/*
 * Performs HTTP(S) GET, POST and download requests with HttpURLConnection through one shared
 * request method, timing each through Monitor.RequestTimer. HTTPS connections get a lazily created
 * TLS socket factory shared by the instance. Responses with code 200 are streamed either into
 * memory or into a file.
 */
package app.network.ss;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * Each call returns { status as a String, body }. Status stays "-1" when no response code arrives,
 * and turns "-1" when the body can't be read to its end.
 * Body is a byte[] only for a 200 read into memory; otherwise it is null.
 */
public final class NetworkClient
  extends HttpClient
{
  /**
   * Created once on first HTTPS use with double-checked locking; volatile makes the finished
   * factory visible to other threads.
   */
  private volatile SSLSocketFactory socketFactory;

  private Object[] request(String path, byte[] body, String sessionId, String savePath, boolean isPost)
  {
    Monitor.RequestTimer timer = new Monitor.RequestTimer();

    HttpURLConnection connection = null;

    int status = -1;

    InputStream input = null;
    OutputStream requestStream = null;
    OutputStream out = null;
    Object result = null;
    try
    {
      connection = (HttpURLConnection)new URL(path).openConnection();
      if (connection instanceof HttpsURLConnection)
      {
        if (this.socketFactory == null) {
          synchronized (NetworkClient.class) {
            if (this.socketFactory == null) {
              SSLContext sslContext = SSLContext.getInstance("TLS");

              // Null arguments let the TLS context use the platform's default key managers, trust
              // managers and random source.
              sslContext.init(null, null, null);

              this.socketFactory = sslContext.getSocketFactory();
            }
          }
        }
        ((HttpsURLConnection)connection).setSSLSocketFactory(this.socketFactory);
      }

      connection.setConnectTimeout(10000);
      connection.setReadTimeout(5000);

      connection.setRequestProperty("Accept", "*/*");
      connection.setRequestProperty("Connection", "Keep-Alive");
      connection.setRequestProperty("User-Agent", "ByteDance-MSSDK");
      connection.setRequestProperty("Content-Type", "application/octet-stream");

      // A null or blank session id sends no cookie.
      if ((sessionId != null) && (sessionId.trim().length() > 0)) {
        connection.setRequestProperty("Cookie", String.format("sessionid=%s", sessionId));
      }

      // The timer starts after the headers are set, so the measured time covers sending the body
      // and waiting for the response code.
      timer.start(path);

      if (isPost) {
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        requestStream = new DataOutputStream(connection.getOutputStream());
        requestStream.write(body);
        requestStream.flush();
      }
      else
      {
        requestStream = null;
      }
      status = connection.getResponseCode();
      // Any response code counts as success for timing, including error codes such as 404. If
      // reading the body then fails, reportFailure also runs for the same request with that code.
      timer.reportSuccess(connection.getHeaderField("x-tt-logid"), status);

      if (status == 200) {
        input = new BufferedInputStream(connection.getInputStream());
        // With a save path, the body goes to that file and result stays null.
        if (savePath != null) {
          out = new FileOutputStream(savePath);
        }
        else
        {
          out = new ByteArrayOutputStream();
        }
        int read;
        byte[] buffer = new byte[256];

        while (true) {
          read = input.read(buffer);
          // End of stream is -1; with a 256-byte buffer, read never returns 0, so the loop ends
          // only there.
          if (read <= 0) {
            break;
          }
          out.write(buffer, 0, read);
        }
        out.flush();
        byte[] data;
        if ((out instanceof ByteArrayOutputStream)) {
          data = ((ByteArrayOutputStream)out).toByteArray();
        } else {
          data = null;
        }
        out.close();
        result = data;
      } else {
        input = null;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      timer.reportFailure(connection != null ? connection.getHeaderField("x-tt-logid") : null, status);
      // The code from a failed body read is replaced by -1, so callers can't tell it from a
      // connection failure.
      status = -1;
    } finally {
      closeQuietly(input);
      closeQuietly(requestStream);
      closeQuietly(out);
      if (connection != null)
        try {
          connection.disconnect();
        } catch (Exception e) {
          e.printStackTrace();
        }
    }
    return new Object[] { String.valueOf(status), result };
  }

  @Override
  public final Object[] get(String url, String sessionId)
  {
    return request(url, null, sessionId, null, false);
  }

  @Override
  public final Object[] post(String url, byte[] body, String sessionId)
  {
    return request(url, body, sessionId, null, true);
  }

  /**
   * Downloads never send a session cookie.
   */
  @Override
  public final Object[] download(String url, String location)
  {
    return request(url, null, null, location, false);
  }
}
