/*
 * Stores language records as JSON strings in the private preference file com_ralronia_aegis, keyed
 * by each language's path, alongside plain string and boolean values. saveLanguage writes a record
 * under its path, and getLanguage reads it back only once an errors_message entry for that path
 * has been stored through setString.
 */
package com.ralronia.aegis.core.language;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ralronia.aegis.core.meta.LanguageInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Persists language strings into app's private sharedPrefs.
 */
public class LanguageStore {
    /**
     * Created on the first getInstance call and reused afterwards, so the Context passed on later
     * calls is ignored.
     */
    private static LanguageStore instance;

    private SharedPreferences prefs;

    public LanguageStore(Context context) {
        prefs = context.getSharedPreferences("com_ralronia_aegis", Context.MODE_PRIVATE);
    }

    /**
     * @return LanguageStore singleton instance.
     */
    public static LanguageStore getInstance(Context context) {
        if (instance == null) {
            instance = new LanguageStore(context);
        }
        return instance;
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void setString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void setBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * Returns null when nothing is stored under path, when the stored text is not valid JSON, or
     * when no errors_message entry exists for the record's language field.
     */
    public LanguageInfo getLanguage(String path) {
        LanguageInfo languageInfo = null;
        String languageString = prefs.getString(path, null);
        if (languageString != null) {
            try {
                JSONObject jsonObject = new JSONObject(languageString);
                String code = jsonObject.optString("id");
                String label = jsonObject.optString("name");
                String languagePath = jsonObject.optString("language");
                String description = jsonObject.optString("hash");
                // A direction of "rtl" gives 1; "ltr", any other text or a missing field gives 0.
                int isRtl = "rtl".equals(jsonObject.optString("direction")) ? 1 : 0;

                // only usable once the error messages for this language are stored
                String licenseErrorsString = getString("errors_message" + languagePath);
                // The key is errors_message joined directly to the path, e.g. path /ar gives
                // errors_message/ar.
                if (licenseErrorsString != null) {
                    languageInfo = new LanguageInfo(code, label, languagePath, isRtl, description);
                }
            } catch (JSONException e) { VdoUtils.logDebugMessage(LanguageStore.class.getName(), Log.getStackTraceString(e)); }
        }
        return languageInfo;
    }

    public void saveLanguage(LanguageInfo languageInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", languageInfo.getCode());
            jsonObject.put("name", languageInfo.getLabel());
            jsonObject.put("language", languageInfo.getPath());
            // "rtl" is written only when getVersion returns 1, which getLanguage reads back as 1.
            jsonObject.put("direction", languageInfo.getVersion() == 1 ? "rtl" : "ltr");
            jsonObject.put("hash", languageInfo.getDescription());
            setString(languageInfo.getPath(), jsonObject.toString());
        } catch (JSONException e) {}
    }
}
