/*
 * Uploads the per-function usage counts kept in the local database and deletes them once the
 * server accepts them. doWork reads the stored entries through DbAdapter and folds them into one
 * JSON object keyed by description and name. It wraps that object with device and app fields and
 * hands it to uploadUsageLog for a single POST. The counts are cleared only when that POST returns
 * HTTP 200. Every shown path returns Result.success(), so a failed run is not retried by
 * WorkManager.
 */
package com.ralronia.aegis.workers;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.ralronia.aegis.core.language.VdoUtils;
import com.ralronia.aegis.core.model.MediaDescriptor;
import com.ralronia.aegis.core.offline.DbAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * worker (for WorkManager) that uploads the stored api usage counts
 * and clears them once the upload succeeds
 */
public class ApiUsageDataSyncer extends Worker {
    private static final String TAG = ApiUsageDataSyncer.class.getCanonicalName();

    public ApiUsageDataSyncer(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Sends the JSON as a UTF-8 POST body and returns true only for status 200; any other code,
     * other 2xx ones included, gives false, while connection or stream errors throw IOException to
     * doWork.
     */
    private boolean uploadUsageLog(JSONObject jsonObject) throws IOException {
        URL url = new URL("https://stats.example/api/usage/log/");

        HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
        urlConnection.setDoOutput(true);
        urlConnection.setRequestMethod("POST");
        urlConnection.setRequestProperty("Content-Type", "application/json");
        OutputStreamWriter wr = new OutputStreamWriter(urlConnection.getOutputStream(),"UTF-8");
        wr.write(jsonObject.toString());
        wr.flush();
        wr.close();
        urlConnection.connect();
        int responseCode = urlConnection.getResponseCode();

        // The response body is read only to be logged and does not change the result.
        if (responseCode == HttpURLConnection.HTTP_OK) {
            //Download OK
            InputStream in = urlConnection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder result = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
            reader.close();
            String data = result.toString();
            Log.i(TAG, "response: " + data);
            return true;
        } else {
            Log.e(TAG, "error response code = " + responseCode);
            return false;
        }
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        DbAdapter dbAdapter = DbAdapter.getInstance(getApplicationContext());

        List<MediaDescriptor> usageLogs = dbAdapter.getUsageLogs();

        JSONObject params = new JSONObject();

        JSONObject fns = new JSONObject();

        // Each entry becomes one key of the form description.name mapped to its priority;
        // JSONObject.put replaces an existing key, so when two entries share description and name
        // only the later value is sent.
        for (MediaDescriptor descriptor : usageLogs) {
            try {
                fns.put(String.format("%s.%s", descriptor.getDescription(), descriptor.getName()), descriptor.priority);
            } catch (JSONException e) {
                VdoUtils.logDebugMessage(TAG, Log.getStackTraceString(e));
            }
        }
        // With no stored logs the job ends here, before the device id lookup or any network call.
        if (usageLogs.size() == 0) {
            return Result.success();
        }
        String deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        String packageName = getApplicationContext().getPackageName();

        // A JSONException here is only logged, and the upload still goes ahead with the fields
        // added before it.
        try {
            params.put("device_id", deviceId);
            params.put("package_name", packageName);
            params.put("sdk_version", "1.28.10");
            params.put("os", "android");
            params.put("device_type", DeviceInfo.getType(context));
            params.put("api_level", Build.VERSION.SDK_INT);

            params.put("fns", fns);
        } catch (JSONException e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }

        // On IOException nothing is cleared, so the logs stay stored for a later run.
        try {
            if (uploadUsageLog(params)) {
                dbAdapter.clearUsageLog();
            }
            return Result.success();
        } catch (IOException e) {
            VdoUtils.logDebugMessage(TAG, Log.getStackTraceString(e));
            return Result.success();
        }
    }
}
