/*
 * Fetches a URL on AsyncTask's thread pool and hands the response text, or null, to a handler on
 * the UI thread. load is the only way to start a request: it builds a task and runs it at once,
 * doInBackground reads the whole body and keeps it only if it parses as a JSON object, and
 * onPostExecute passes the result on.
 */
package complex.shared;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

public class Http extends AsyncTask
{
    private String url;
    private IHandler handler;
    /**
     * Any failure, including a 3 second connect or read timeout, an HTTP error status, a non-JSON
     * body or a top-level JSON array, leaves result null; the streams are closed either way.
     */
    protected Object doInBackground(Object[] params)
    {
        String result = null;
        ByteArrayOutputStream baos = null;
        InputStream is = null;
        try {

            URLConnection urlConnection = (new URL(this.url)).openConnection();

            urlConnection.addRequestProperty("User-Agent", "Mozilla/5.0 (iPhone; CPU iPhone OS 10_0 like Mac OS X) AppleWebKit/602.1.38 (KHTML, like Gecko) Version/10.0 Mobile/14A5297c Safari/602.1");
            urlConnection.setConnectTimeout(3000); // millis
            urlConnection.setReadTimeout(3000); // millis
            urlConnection.connect();
            is = urlConnection.getInputStream();
            baos = new ByteArrayOutputStream();
            /* 32k buffer size */
            byte[] buffer = new byte[1 << 15];
            int len = 0;
            while ((len = is.read(buffer)) > 0) {
                baos.write(buffer, 0, len);
            }
            // Decodes with the platform's default charset.
            String text = new String(baos.toByteArray()); // bytearrayoutputstream -> string
            // Only a response that parses as JSON is returned
            new JSONObject(text);
            result = text;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Just to be safe - also in case of JSONException - close the connection.
            if (is != null) {
                try {
                    is.close();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }

            if (baos != null) {
                try {
                    baos.close();
                }
                catch (Exception ignored)
                {
                }
            }
        }
        return result;
    }

    protected  void onPostExecute(Object result)
    {
        // always called on the UI thread, and the param is the return object.
        if (this.handler != null) this.handler.invoke(result);

    }

    private Http(String url, IHandler handler)
    {
        this.url = url;
        this.handler = handler;
    }

    public static void load(String url, IHandler handler)
    {
        // The thread pool executor lets several requests run at once; doInBackground ignores the
        // null arguments.
        new Http(url, handler).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
    }
}
