/*
 * Uploads stored crash records as one JSON array and clears them from the local database once the
 * server accepts the batch. doWork reads the records through DbAdapter. It computes the values
 * shared by every entry once: device id, package name, one UTC upload timestamp and the toolkit
 * JSON. It then builds one object per record, adding device details from DeviceInfo and the
 * record's own fields. uploadCrashLogs sends the array in a single POST and reports whether the
 * status was 200; only then is the crash log cleared. Every shown path returns Result.success().
 */
package com.ralronia.aegis.workers;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.ralronia.aegis.core.model.PlaybackConfig;
import com.ralronia.aegis.core.offline.DbAdapter;
import com.ralronia.aegis.core.session.SessionManager3;
import com.ralronia.aegis.core.ui.PlayerUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrashLogSyncer extends Worker {

    private static final String TAG = CrashLogSyncer.class.getCanonicalName();

    public CrashLogSyncer(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Uses the same protocol as the usage uploader: a UTF-8 JSON POST, true only for status 200,
     * false for any other code, and IOException on connection or stream failure.
     */
    private boolean uploadCrashLogs(JSONArray params) throws IOException {
        URL url = new URL("https://stats.example/api/crash/log");

        HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
        urlConnection.setDoOutput(true);
        urlConnection.setRequestMethod("POST");
        urlConnection.setRequestProperty("Content-Type", "application/json");
        OutputStreamWriter wr = new OutputStreamWriter(urlConnection.getOutputStream(),"UTF-8");
        wr.write(params.toString());
        wr.flush();
        wr.close();
        urlConnection.connect();
        int responseCode = urlConnection.getResponseCode();

        // The body is read only for the log line.
        if (responseCode == HttpURLConnection.HTTP_OK) {
            // download ok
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
        final DbAdapter dbAdapter = DbAdapter.getInstance(context);

        List<PlaybackConfig> playbackConfigs = dbAdapter.getCrashLogs();

        String deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String packageName = getApplicationContext().getPackageName();
        JSONArray crashLogArray = new JSONArray();

        JSONObject jsonToolkit = null;
        TimeZone tz = TimeZone.getTimeZone("UTC");
        // The pattern prints a literal Z, so the UTC zone set below is required; a moment at
        // 10:05:00 UTC prints with time part T10:05:00Z, and without setTimeZone local time would
        // be printed under that Z.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US); // Quoted "Z" to indicate UTC, no timezone offset
        df.setTimeZone(tz);
        // Formatted once before the loop, so every entry in one batch carries the same
        // upload_time.
        String dateAsISO = df.format(new Date());
        // If the toolkit cannot be serialized, jsonToolkit stays null and entries are sent without
        // a toolkit key instead of failing the job.
        try {
            jsonToolkit = PlayerUtils.INSTANCE.toJson();
        } catch (JSONException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }

        for (PlaybackConfig config : playbackConfigs) {
            // one object per crash log entry
            JSONObject sdkEventUpdateParams = new JSONObject();
            try {
                sdkEventUpdateParams.put("device_id", deviceId);
                sdkEventUpdateParams.put("package_name", packageName);
                // The record's stored fields are read through the PlaybackConfig getters: token is
                // sent as sdk_version, url as stack_trace, path as crash_time, label as crash_data
                // and the enabled flag as is_handled.
                sdkEventUpdateParams.put("sdk_version", config.getToken());

                sdkEventUpdateParams.put("dev", DeviceInfo.device);
                sdkEventUpdateParams.put("man", DeviceInfo.manufacturer);
                sdkEventUpdateParams.put("model", DeviceInfo.model);
                sdkEventUpdateParams.put("brand", DeviceInfo.brand);
                sdkEventUpdateParams.put("prod", DeviceInfo.product);

                sdkEventUpdateParams.put("type", DeviceInfo.getType(context));
                sdkEventUpdateParams.put("primary_abi", DeviceInfo.getPrimaryAbi());
                sdkEventUpdateParams.put("secondary_abi", DeviceInfo.getSecondaryAbi());

                sdkEventUpdateParams.put("is_debug", DeviceInfo.isDebug(context));
                sdkEventUpdateParams.put("is_signed", DeviceInfo.isSigned(context));
                sdkEventUpdateParams.put("vendor", DeviceInfo.getVendor(context));
                sdkEventUpdateParams.put("api_level", Build.VERSION.SDK_INT);

                sdkEventUpdateParams.put("stack_trace", config.getUrl());
                sdkEventUpdateParams.put("crash_time", config.getPath());
                sdkEventUpdateParams.put("crash_data", config.getLabel());

                sdkEventUpdateParams.put("upload_time", dateAsISO);
                sdkEventUpdateParams.put("is_handled", config.isEnabled());
                // This is the session id current when the upload runs, read from the
                // SessionManager3 instance, not a value stored with the record.
                sdkEventUpdateParams.put("sdkSessionId", SessionManager3.getInstance().getSessionId());
                if (jsonToolkit != null) {
                    sdkEventUpdateParams.put("toolkit", jsonToolkit);
                }
                // The object is appended only after every put succeeds; a JSONException on any
                // field leaves that record out of the array.
                crashLogArray.put(sdkEventUpdateParams);
            } catch (JSONException e) {
                Log.e(TAG, e.getLocalizedMessage());
            }
        }

        // The array is empty when there were no records or every record failed to build, and the
        // job then finishes without a network call.
        if(crashLogArray.length() == 0) {
            return Result.success();
        }

        // On IOException the error is logged, the job still reports success and the crash log is
        // not cleared.
        try {
            if (uploadCrashLogs(crashLogArray)) {
                dbAdapter.clearCrashLog();
            }
            return Result.success();

        } catch (IOException e) {
            Log.e(TAG, e.getLocalizedMessage());
            return Result.success();
        }
    }
}
