/*
 * Keeps one shared provider that parses a JSON dictionary into a map from numeric error codes to
 * ErrorEntry objects, a map of player UI strings, and a text direction flag. The first getInstance
 * call builds it and loads the English messages and the direction from what LanguageStore already
 * holds. Later calls to loadMessages or loadDirection that pass JSON save it to LanguageStore
 * under a key and parse it; calls that pass null parse the stored copy again. getErrorCodes
 * returns the live map, which each reload clears and refills in place, so earlier holders of the
 * map see the new contents.
 */
package com.ralronia.aegis.core.ui;

import android.content.Context;
import android.util.Log;

import com.ralronia.aegis.core.language.LanguageStore;
import com.ralronia.aegis.core.language.VdoUtils;
import com.ralronia.aegis.core.meta.ErrorEntry;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DictionaryProvider {

    private final static String TAG = "ErrorMdgProvider";

    private final Map<Integer, ErrorEntry> errorCodes = new HashMap<>();   // errorID -> ErrorEntry
    /**
     * Player UI strings keyed by their PLAYER_UI name, filled by loadMessages and read by
     * getMessage.
     */
    private final Map messages = new HashMap();

    // 0 = left-to-right, 1 = right-to-left
    private int direction = 0;

    /**
     * Assigned under the class lock in getInstance; peekInstance returns null until getInstance
     * has run once.
     */
    private static volatile DictionaryProvider instance;

    private DictionaryProvider() {}

    public static synchronized DictionaryProvider getInstance(Context context) {
        if (instance == null) {
            instance = new DictionaryProvider();
            // Null JSON makes both loaders fall back to LanguageStore, so if nothing is stored the
            // maps stay empty and the direction stays left-to-right.
            instance.loadMessages(context, null, "en");
            instance.loadDirection(context, null);
        }

        return instance;
    }

    // returns the current instance, if any
    public static synchronized DictionaryProvider peekInstance() {
        return instance;

    }

    public int getDirection() {
        return direction;
    }

    public void loadMessages(final Context context, final String errorMessage, final String script) {
        String jsonKey = "errors_message";
        String rawJson;

        Map parsedErrorCodes = new HashMap();
        Map installedLanguage = new HashMap();

        // The store key is the base name with the script appended; for example, script "en" gives
        // the key errors_messageen.
        jsonKey += script;

        final LanguageStore languageStore = LanguageStore.getInstance(context);

        // A non-null argument is saved even when empty, but an empty one is not parsed; the stored
        // value is read instead.
        if(errorMessage != null)
            languageStore.setString(jsonKey, errorMessage);

        rawJson = errorMessage;
        if (rawJson == null || rawJson.isEmpty())
            rawJson = languageStore.getString(jsonKey);

        if (rawJson != null && !rawJson.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(rawJson);
                JSONObject playerUiDictionary = jsonObject.getJSONObject("DICTIONARY")
                        .getJSONObject("PLAYER_UI");
                JSONObject errorCodesDictionary = jsonObject.getJSONObject("DICTIONARY")
                        .getJSONObject("ERROR_CODES");
                JSONObject errorCodesJsonObject = jsonObject.getJSONObject("ERROR_CODE_MAP");

                Iterator groupKeys = errorCodesJsonObject.keys();

                // Each group under ERROR_CODE_MAP lists numeric codes, and each code gets an
                // ErrorEntry that carries the group key and the group's message. A code that
                // appears in two groups keeps the entry from the group reached later in key
                // iteration.
                while(groupKeys.hasNext()) {
                    String grpKey = (String) groupKeys.next();
                    JSONArray errorCodesArray = errorCodesJsonObject.getJSONObject(grpKey)
                            .getJSONArray("codes");
                    // look up the group's message in the error codes dictionary
                    String errorGroupMessage = errorCodesDictionary.getString(grpKey);
                    // getString above throws when a group has no message in ERROR_CODES; control
                    // then jumps to the catch, and the remaining groups and all PLAYER_UI strings
                    // are skipped.
                    for (int i = 0; i < errorCodesArray.length(); i++) {
                        int code = errorCodesArray.getInt(i);
                        parsedErrorCodes.put(code, new ErrorEntry(code, grpKey, errorGroupMessage));
                    }
                }

                Iterator playerUiIterator = playerUiDictionary.keys();
                while(playerUiIterator.hasNext()) {
                    String grpKey = (String) playerUiIterator.next();
                    String errorGroupMessage1 = playerUiDictionary.optString(grpKey);
                    installedLanguage.put(grpKey, errorGroupMessage1);
                }

            } catch (Exception ex) {
                // Whatever was collected before a failure is kept, and those partial maps still
                // replace the stored ones below.
                VdoUtils.logDebugMessage(TAG, Log.getStackTraceString(ex));
            }

            // replace the stored maps with whatever was parsed
            errorCodes.clear();
            errorCodes.putAll(parsedErrorCodes);
            messages.clear();
            messages.putAll(installedLanguage);
        }

    }

    /**
     * Sets direction to 1 only when the JSON's DIRECTION field is exactly "rtl"; a missing field
     * or unparsable JSON gives 0, and with no JSON at all the previous value is kept.
     */
    public void loadDirection(Context context, String languageInfo) {
        String rawJson;
        String key = "LANGUAGE";
        String direction = "ltr";

        final LanguageStore store = LanguageStore.getInstance(context);
        if(languageInfo != null) {
            store.setString(key, languageInfo);
        }

        rawJson = languageInfo;
        if(rawJson == null || rawJson.isEmpty()) {
            rawJson = store.getString(key);
        }

        if (rawJson != null && !rawJson.isEmpty()) {
            try {
                JSONObject languageJson = new JSONObject(rawJson);
                direction = languageJson.optString("DIRECTION", "ltr");
            } catch (JSONException e) {
                VdoUtils.logDebugMessage(TAG, Log.getStackTraceString(e));
            }
            if ("rtl".equals(direction)) {
                this.direction = 1;
            }
            else {
                this.direction = 0;
            }
        }
    }

    public Map<Integer, ErrorEntry> getErrorCodes() {
        return errorCodes;
    }

    /**
     * Returns def when the key is absent or maps to null; for example, getMessage("PLAY", "Play")
     * gives "Play" before any dictionary has been loaded.
     */
    public String getMessage(String key, String def) {
        return (messages.get(key) == null ? def : (String)messages.get(key));
    }

}
