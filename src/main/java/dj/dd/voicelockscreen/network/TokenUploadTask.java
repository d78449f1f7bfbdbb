/*
 * Registers a device token with a server. doInBackground builds a two-field form, posts it to a
 * fixed path under AppConfig.serverUrl and records the HTTP status. It then reads the reply body
 * into one string and parses it as a JSON object. A failure while sending logs and returns early,
 * leaving statusCode at 0 and resultJson null; a failure while reading or parsing is dropped
 * silently.
 */
package dj.dd.voicelockscreen.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import dj.dd.voicelockscreen.api.AppConfig;
import dj.dd.voicelockscreen.constants.AppInfo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Sends the app id and the given token as a form POST from a background thread. The status and
 * parsed reply stay in fields, and onPostExecute does not use them.
 */
public class TokenUploadTask extends AsyncTask<String,Void,Void>{
    /**
     * Built when the task is constructed, so a later change to AppConfig.serverUrl does not reach
     * an existing task.
     */
    private String serverUrl = AppConfig.serverUrl + "/service/GS/prank_studio";
    Context context;
    JSONObject resultJson;
    InputStream responseStream;
    int statusCode;

    public TokenUploadTask(Context context)
    {
        this.context=context;
    }

    /**
     * Expects the token as the first argument. Calling execute with no argument, or with a null
     * token, throws at the log call, which sits outside both try blocks.
     */
    @Override
    protected Void doInBackground(String... params) {
        // The token itself is not written to the log
        Log.e("Token", "received, length " + params[0].length());
        HttpClient client;
        HttpResponse response;
        client = new DefaultHttpClient();
        HttpPost post = new HttpPost(serverUrl);

        try
        {
            List <NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("app_id", AppConfig.appId));
            nameValuePairs.add(new BasicNameValuePair("device_token", params[0]));
            Log.e("token check", "parameters: " + nameValuePairs.size());
            post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            response = client.execute(post);
            statusCode=response.getStatusLine().getStatusCode();
        }
        catch(Exception e)
        {
            Log.e("Fail1",e.toString());
            return null;
        }

        try
        {
            responseStream = response.getEntity().getContent();
            // Each byte is decoded as one ISO-8859-1 char. readLine drops line breaks, so a
            // multi-line reply is joined without separators before parsing.
            BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null)
            {
                sb.append(line);
                System.out.println(sb);
            }
            responseStream.close();
            // A reply that is not a single JSON object throws here, and resultJson stays null.
            resultJson=new JSONObject(sb.toString());
            Log.e("result",resultJson.toString());
        }

        catch(Exception e){
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);



    }
}
