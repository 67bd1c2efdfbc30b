/*
 * Downloads a page over HTTP in the background and hands it to a notifier on the UI thread as an
 * InputStream. doInBackground fetches the URL given as the first execute argument, cleans the body
 * and wraps it in a stream, and onPostExecute passes it on. Any failure is printed and delivered
 * as a null stream, so the notifier must cope with null.
 */
package com.fentalix.tool;

import android.os.AsyncTask;

import com.interfaces.GetHtmlFormNetOverNotifier;

import java.io.InputStream;
import java.net.URI;

import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class GetHtmlFromNetTask extends AsyncTask<String, Void, InputStream> {

    public GetHtmlFromNetTask(GetHtmlFormNetOverNotifier getHtmlFormNetOverNotifier) {
        mGetHtmlFormNetOverNotifier = getHtmlFormNetOverNotifier;
    }

    @Override
    protected InputStream doInBackground(String... params) {
        // Only the first argument is used, and calling execute with no arguments throws here.
        return getHtml(params[0]);
    }

    @Override
    protected void onPostExecute(InputStream result) {
        mGetHtmlFormNetOverNotifier.onGetHtmlFormNetOver(result);
    }

    private InputStream getHtml(String url) {
        InputStream is = null;
        DefaultHttpClient httpclient = new DefaultHttpClient();
        try {
            URI uri = new URI(url);
            HttpGet httpget = new HttpGet(uri);
            ResponseHandler<String> responseHandler = new BasicResponseHandler();

            // BasicResponseHandler throws on a non-2xx status, which lands in the catch and yields
            // a null result.
            String responseBody = httpclient.execute(httpget, responseHandler);
            // Every "amp;" is removed, so "&amp;" becomes "&". Any other literal "amp;" in the
            // text goes too.
            String tempHtml = responseBody.replace("amp;", "");
            String resultHtml = new String(tempHtml.getBytes("UTF-8"));
            is = StringUtils.changeStringToInputStream(resultHtml);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on both success and failure so the client's connections are released.
            httpclient.getConnectionManager().shutdown();
        }
        return is;
    }

    private GetHtmlFormNetOverNotifier mGetHtmlFormNetOverNotifier;
}
