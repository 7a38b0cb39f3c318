/*
 * Downloads the ad configuration JSON from the address in the ads_config_url string resource,
 * using a new background thread for each call, then posts the outcome to the main looper. On
 * success the parsed object goes to the banner manager's parseBannerJSON before onADSGetted is
 * called. Network and parse failures are logged and end in onADSError. Connecting and reading each
 * time out after 15 seconds.
 */
package com.mirera.commandozx.handlers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mirera.commandozx.R;
import com.mirera.commandozx.manager.advertising.BannerManagerBase;
import com.mirera.commandozx.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the ad configuration (the address is the ads_config_url setting) off the main thread and
 * answers on the main thread.
 */
public class HttpRequestHandler {
    private static final String TAG = "HttpRequestHandler";
    private static final int TIMEOUT_MS = 15000;

    private final Context mContext;
    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whichever thread
     * started the request.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public interface IAdsRequestListener {
        void onADSGetted();

        void onADSError();
    }

    public HttpRequestHandler(Context context) {
        mContext = context;
    }

    public void getADSData(final BannerManagerBase bannerManager, final IAdsRequestListener listener) {
        // Read on the caller's thread, before the worker thread starts.
        final String address = mContext.getString(R.string.ads_config_url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = null;
                // Both an I/O error and malformed JSON leave json null, which the posted runnable
                // treats as an error.
                try {
                    json = new JSONObject(readText(address));
                } catch (IOException | JSONException e) {
                    Utils.writeLog(TAG, "getADSData: " + e);
                }
                // Copied into a final variable so the inner runnable can use it.
                final JSONObject result = json;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            // Parsing comes before onADSGetted, so the listener sees the banner
                            // manager already updated.
                            bannerManager.parseBannerJSON(result);
                            listener.onADSGetted();
                        } else {
                            listener.onADSError();
                        }
                    }
                });
            }
        }).start();
    }

    private String readText(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            // For HTTP error codes such as 404, getInputStream throws an IOException, which leads
            // to the error path.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the server declares.
            return out.toString("UTF-8");
        } finally {
            // disconnect runs in finally, on success and on failure alike.
            connection.disconnect();
        }
    }
}
