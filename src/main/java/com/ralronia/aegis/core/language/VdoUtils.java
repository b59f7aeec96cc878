/*
 * Collects static helpers for the player: checking source parameters, parsing watermark and
 * caption data, building the Base64 license request body and user agent, packing track indices,
 * and querying Widevine and secure decoders. No fields change after class load, so no state is
 * shared between calls and they can be made in any order. Several methods are thin aliases that
 * forward to another method here, and every log helper has an empty body, so each logging call in
 * the file is dropped.
 */
package com.ralronia.aegis.core.language;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaDrm;
import android.media.UnsupportedSchemeException;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.accessibility.CaptioningManager;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.common.util.NetworkTypeObserver;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager;
import androidx.media3.exoplayer.drm.DrmSession;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.drm.DummyExoMediaDrm;
import androidx.media3.exoplayer.drm.FrameworkMediaDrm;
import androidx.media3.exoplayer.drm.HttpMediaDrmCallback;
import androidx.media3.exoplayer.drm.OfflineLicenseHelper;
import androidx.media3.exoplayer.drm.UnsupportedDrmException;

import com.ralronia.aegis.core.integrity.IntegrityResult;
import com.ralronia.aegis.core.license.LicenseAnalytics;
import com.ralronia.aegis.core.license.LicenseRecord;
import com.ralronia.aegis.core.playback.DrmLicenseCallback;
import com.ralronia.aegis.core.ui.PlayerUtils;
import com.ralronia.aegis.core.watermark.TextWatermark;
import com.ralronia.aegis.media.Caption;
import com.ralronia.aegis.media.Track;
import com.ralronia.aegis.player.VdoInitParams;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class VdoUtils {

    private static final String TAG = "VdoUtils";

    /**
     * Lookup table for toHex; a nibble value from 0 to 15 indexes its lowercase hex digit.
     */
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    public static boolean isNullOrEmpty(String string) {
        return string == null || string.isEmpty();
    }

    /**
     * The three log helpers have empty bodies, so arguments such as Log.getStackTraceString are
     * still computed but never written anywhere.
     */
    public static void logTrace(String tag, String msg) {
        // no-op
    }

    public static void logDebugMessage(String tag, String msg) {
        // no-op
    }

    public static void logError(String tag, String msg) {
        // no-op
    }

    /**
     * Returns true only for a plain URL source: mediaUrl must be non-empty and neither the otp
     * plus playbackInfo pair nor the token plus mediaId pair may be complete. For example, otp set
     * with playbackInfo null and a URL present gives true, because the otp pair is incomplete.
     */
    public static boolean hasValidSource(VdoInitParams params) {
        boolean isOtpValid = params.otp != null && params.playbackInfo != null;
        boolean isTokenValid = params.token != null && params.mediaId != null;
        boolean isUrlValid = params.mediaUrl != null && !params.mediaUrl.isEmpty();
        return !(isOtpValid || isTokenValid) && isUrlValid;
    }

    public static boolean isPlayingWithParams(Player player, VdoInitParams params) {
        MediaItem item = player.getCurrentMediaItem();
        if (item == null) {
            return false;
        }
        // A null playbackInfo is treated as offline playback, so it is compared with the offline
        // flag stored on the current item.
        boolean isOffline = params.playbackInfo == null;
        LicenseRecord lr = toPlaybackParams(item);
        if (lr == null) {
            return false;
        }
        // All three must hold: the player is READY, the item's offline flag matches, and the
        // params rebuilt from the item equal the given ones.
        return player.getPlaybackState() == Player.STATE_READY && lr.isOffline() == isOffline
                && lr.getInitParams().equals(params);
    }

    /**
     * Rebuilds a LicenseRecord from the item's metadata extras and returns null when the item, the
     * extras, mediaId or metaData are missing.
     */
    public static LicenseRecord toPlaybackParams(MediaItem item) {
        if (item == null) {
            return null;
        }
        LicenseRecord lr = null;
        Bundle extras = item.mediaMetadata.extras;
        if (extras != null) {
            // Bundle.getBoolean yields false when the key is absent, so items without the flag
            // count as online.
            boolean isOffline = extras.getBoolean("isOffline");
            String mediaId = item.mediaMetadata.extras.getString("mediaId");
            String metaData = item.mediaMetadata.extras.getString("metaData");
            VdoInitParams params = PlayerUtils.extractParams(item);
            if (mediaId != null && metaData != null) {
                lr = new LicenseRecord(isOffline, metaData, mediaId, params);
            }
        }
        return lr;
    }

    public static String getNetworkTypeName(Context context) {
        int type = NetworkTypeObserver.getInstance(context).getNetworkType();
        switch (type) {
            case C.NETWORK_TYPE_2G:
                return "2g";
            case C.NETWORK_TYPE_3G:
                return "3g";
            case C.NETWORK_TYPE_4G:
                return "4g";
            case C.NETWORK_TYPE_5G_NSA:
            case C.NETWORK_TYPE_5G_SA:
                return "5g";
            case C.NETWORK_TYPE_WIFI:
                return "wifi";
            case C.NETWORK_TYPE_CELLULAR_UNKNOWN:
                return "cellular";
            // Ethernet is reported under the same "other" name as unrecognised transports.
            case C.NETWORK_TYPE_ETHERNET:
            case C.NETWORK_TYPE_OTHER:
                return "other";
            case C.NETWORK_TYPE_OFFLINE:
                return "offline";
            case C.NETWORK_TYPE_UNKNOWN:
            default:
                return "unknown";
        }
    }

    public static String getPackageName2(Context context) {
        return context == null ? null : context.getApplicationContext().getPackageName();
    }

    /**
     * Keeps only entries of type "rtext" and skips any other type. A null or empty input gives an
     * empty array without parsing.
     */
    public static TextWatermark[] parseWatermarks(String strWatermarks) throws JSONException {
        if (strWatermarks == null || strWatermarks.isEmpty()) {
            return new TextWatermark[0];
        }

        // A string that is not a JSON array throws out of the method, while a bad single entry is
        // skipped by the inner catch.
        JSONArray arr = new JSONArray(strWatermarks);
        ArrayList<TextWatermark> watermarks = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            try {
                JSONObject wObj = arr.getJSONObject(i);
                String type = wObj.getString("type");
                if (!type.equals("rtext")) {
                    continue;
                }

                String text = wObj.getString("text");
                String color = wObj.has("color") ? wObj.getString("color") : "#FFFFFF";
                // Accepts both "0xRRGGBB" and "#RRGGBB" forms; for example "0xFF0000" becomes
                // "#FF0000" before Color.parseColor.
                color = color.replace("0x", "#");
                int colorInt;
                try {
                    colorInt = Color.parseColor(color);
                } catch (IllegalArgumentException ignored) {
                    logDebugMessage(TAG, Log.getStackTraceString(ignored));
                    colorInt = Color.WHITE;
                }

                // Missing keys take defaults: alpha 1.0, size 0, interval 20000, skip 0, and empty
                // x and y references.
                double alpha = wObj.has("alpha") ? wObj.getDouble("alpha") : 1.0;
                int size = wObj.has("size") ? wObj.getInt("size") : 0;
                int interval = wObj.has("interval") ? wObj.getInt("interval") : 20000;
                int skip = wObj.has("skip") ? wObj.getInt("skip") : 0;
                String xRef = wObj.has("x") ? wObj.getString("x") : "";
                String yRef = wObj.has("y") ? wObj.getString("y") : "";

                logTrace(TAG, String.format(Locale.US, "wm: %s, %d, %f, %d, %d, %d", text, colorInt, alpha, size, interval, skip));
                watermarks.add(new TextWatermark(text, colorInt, alpha, size, interval, skip, xRef, yRef));
            } catch (JSONException e) {
                logDebugMessage(TAG, Log.getStackTraceString(e));
            }
        }
        if (watermarks.size() > 0) {
            return watermarks.toArray(new TextWatermark[0]);
        } else {
            return new TextWatermark[0];
        }
    }

    /**
     * Compares only the first two dot-separated numbers and ignores the rest. Each string needs at
     * least two dots; "1.4.1" against "1.4.7" gives true, and against "1.5.0" gives false.
     */
    private static boolean isSameMajorMinor(String one, String two) {
        if (one == null)
            return false;
        if (two == null)
            return false;
        int end = two.indexOf(".");
        int twoMajor = Integer.parseInt(two.substring(0, end));
        int start = end + 1;
        end = two.indexOf(".", start);
        int twoMinor = Integer.parseInt(two.substring(start, end));

        end = one.indexOf(".");
        int oneMajor = Integer.parseInt(one.substring(0, end));
        start = end + 1;
        end = one.indexOf(".", start);
        int oneMinor = Integer.parseInt(one.substring(start, end));

        return (twoMinor == oneMinor) && (twoMajor == oneMajor);
    }

    /**
     * Reads MediaLibraryInfo.VERSION by reflection and throws a RuntimeException unless its major
     * and minor parts are 1.4. Callers are stopped at that point when a different library line is
     * on the classpath.
     */
    public static void verifyMedia3Version() {
        String version;
        try {
            version = (String) Class.forName("androidx.media3.common.MediaLibraryInfo").getField("VERSION").get(null);
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException e) {
            Log.e("VdoPlayer", e.getClass().getSimpleName() + ": " + e.getMessage());
            version = "none";
        }
        if (!isSameMajorMinor("1.4.1", version)) {
            throw new RuntimeException("Unexpected Media3 version. Expected 1.4.1, but found " + version);
        }
    }

    /**
     * This method and the next few simply forward to the matching methods further down and add no
     * behaviour.
     */
    public static void checkMedia3Version() {
        verifyMedia3Version();
    }

    public static void log(String tag, String msg) {
        logDebugMessage(tag, msg);
    }

    public static String decodeMediaId(String base64) throws UnsupportedEncodingException, JSONException {
        return decodeVideoId(base64);
    }

    public static String[] filterWithWildcards(String[] values, String[] filters) {
        return applyFilters(values, filters);
    }

    public static int getGroupIndex(int indexPair) {
        return unpackGroupIndex(indexPair);
    }

    public static int getTrackIndex(int indexPair) {
        return unpackTrackIndex(indexPair);
    }

    public static int resolveColor(Context context, int styleRes, int attr) {
        return getThemeColor(context, styleRes, attr);
    }

    /**
     * Gets the current package name through ActivityThread by reflection, then reads DEBUG from
     * that package's BuildConfig class. Any failure, including a missing class or field, yields
     * false.
     */
    public static boolean isDebugBuild() {
        try {
            Class<?> c = Class.forName(Class.forName("android.app.ActivityThread").getMethod("currentPackageName")
                    .invoke(null) + ".BuildConfig");
            Field f = c.getField("DEBUG");
            f.setAccessible(true);
            return f.getBoolean(null);
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Same DEBUG lookup as isDebugBuild but uses the given context's package name. It returns
     * false for a null context or a failed lookup.
     */
    public static boolean isPackageDebug(Context context) {
        if (context == null)
            return false;

        String name = context.getPackageName() + ".BuildConfig";
        try {
            Field f = Class.forName(name).getField("DEBUG");
            return f.getBoolean(null);
        } catch (Exception e) {
            return false;
        }
    }

    public static String getErrorMessage(String serverResponse) {
        try {
            // optString returns an empty string when the JSON is valid but has no "message" key;
            // only unparseable input reaches the fixed fallback text.
            return new JSONObject(serverResponse).optString("message");
        } catch (JSONException e) {
            logDebugMessage(TAG, Log.getStackTraceString(e));
        }
        return "Invalid video parameters";
    }

    /**
     * Returns true for non-null values that are the same as per {@link Object#equals(Object)}
     * and also when both values are null.
     */
    public static boolean areEqual(Object o1, Object o2) {
        return Objects.equals(o1, o2);
    }

    /**
     * Returns the raw 16-byte MD5 digest; md5Hex further down gives the hex string form.
     */
    public static byte[] md5(byte[] input) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        digest.update(input);
        return digest.digest();
    }

    /**
     * @param strBase64 base64 string. No newline characters.
     * @return string of binary characters
     */
    public static String toBinaryFromBase64(String strBase64) {
        StringBuilder bits = new StringBuilder();
        for (byte b : Base64.decode(strBase64.getBytes(), Base64.NO_WRAP))
            bits.append(String.format("%8s", Integer.toBinaryString(b & 0xFF)).replace(' ', '0'));
        return bits.toString();
    }

    /**
     * @param jwt jwt token
     * @return security level ("L1" or "L3")
     */
    public static String getSecurityLevel(String jwt) {
        String m = toBinaryFromBase64(jwt);
        // Checks the two characters at bit positions 6 and 7, the last two bits of the first
        // decoded byte. When both are 1 the result is "L3"; otherwise it is "L1".
        return m.startsWith("11", 6) ? "L3" : "L1";
    }

    /**
     * Returns the boolean at dash.enforceAL3. Invalid JSON, a missing "dash" object or a missing
     * key all give false.
     */
    public static boolean isAL3Enforced(String serverResponse) {
        try {
            JSONObject root = new JSONObject(serverResponse);
            JSONObject dash = root.getJSONObject("dash");
            return dash.getBoolean("enforceAL3");
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Returns true when splitting on dots gives exactly two parts, such as "abc.def". Trailing
     * empty parts are dropped by String.split.
     */
    public static boolean isJwtFormat(String token) {
        if (token == null) return false;
        String[] parts = token.split("\\.");
        return parts.length == 2;
    }

    public static String toHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            byte b = bytes[i];
            // For byte 0xAB the high nibble (b & 0xFF) >>> 4 is 10, giving 'a', and the low nibble
            // b & 0x0F is 11, giving 'b'.
            chars[i * 2] = HEX_DIGITS[(b & 0xFF) >>> 4];
            chars[i * 2 + 1] = HEX_DIGITS[b & 0x0F];
        }
        return new String(chars);
    }

    public static String truncate(String str, int i) {
        // Null gives "NULLSTRING", and a length of zero or less gives "INVALIDINDEX". Otherwise it
        // returns at most i characters, so truncate("abcdef", 3) is "abc" and truncate("ab", 3) is
        // "ab".
        return str == null ? "NULLSTRING" : (i <= 0) ? "INVALIDINDEX" : str.substring(0, Math.min(str.length(), i));
    }

    /**
     * The URL must end with the ":authToken" placeholder, or IllegalArgumentException is thrown.
     * For example "/lic/:authToken" with token "t1" gives "/lic/t1".
     */
    public static String replaceAuthToken(String url, String token) {
        if (url == null || token == null || !url.endsWith(":authToken"))
            throw new IllegalArgumentException();
        // String.replace substitutes every occurrence of the placeholder, not just the trailing
        // one.
        return url.replace(":authToken", token);
    }

    public static void setCronetSupport(Context context, boolean supported) {
        LanguageStore.getInstance(context).setBoolean("cronetSupport", supported);
    }

    /**
     * Wraps the id as {"videoId": id} and Base64-encodes it. DEFAULT flags insert line breaks in
     * long output, and decodeVideoId reverses this.
     */
    public static String encodeVideoId(String videoId) throws UnsupportedEncodingException, JSONException {
        if (videoId == null || videoId.isEmpty())
            throw new IllegalArgumentException();
        JSONObject jo = new JSONObject();
        jo.put("videoId", videoId);
        return new String(Base64.encode(jo.toString().getBytes(), Base64.DEFAULT), "UTF-8");
    }

    public static String decodeVideoId(String base64) throws UnsupportedEncodingException, JSONException {
        if (base64 == null || base64.isEmpty())
            throw new IllegalArgumentException();
        // Decodes with the same DEFAULT flags, parses the JSON and returns its "videoId"; input
        // that is not JSON or has no such key throws JSONException.
        byte[] jsonBytes = Base64.decode(base64, Base64.DEFAULT);
        JSONObject jo = new JSONObject(new String(jsonBytes, "UTF-8"));
        return jo.getString("videoId");
    }

    /**
     * Returns false when a Widevine MediaDrm cannot be created or any exception occurs. Otherwise
     * it returns true only when DrmInfo reports L1 or L3, in any case.
     */
    public static boolean isWidevineSupported() {
        try {
            MediaDrm wvDrm = new MediaDrm(C.WIDEVINE_UUID);
            try {
                // Widevine must report L1 or L3
                String sl = DrmInfo.getSecurityLevel(wvDrm);
                return "L1".equalsIgnoreCase(sl) || "L3".equalsIgnoreCase(sl);
            } finally {
                // The MediaDrm is released in finally, so it is freed whether the level check
                // returns or throws.
                wvDrm.release();
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Builds the user agent from the app package, app version and device details.
     */
    public static String buildUserAgent(Context context, String appIdentifier) {
        String packageName = "?";
        String versionName = "?";

        if (context != null) {
            packageName = context.getPackageName();
            try {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                versionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                logDebugMessage(TAG, Log.getStackTraceString(e));
            }
        }

        String deviceMake = Build.MANUFACTURER + "_" + Build.MODEL;
        String appType = appIdentifier == null || appIdentifier.isEmpty() ? "" : appIdentifier + "/";
        // Produces "appIdentifier/package/versionName (Linux; Android release;
        // MANUFACTURER_MODEL)" followed by the fixed library token. The appIdentifier prefix is
        // omitted when it is empty, and "?" stands in for the package and version when context is
        // null.
        return appType + packageName + "/" + versionName + " (Linux; Android " + Build.VERSION.RELEASE + "; " + deviceMake + ") RalroNia_android_aegis/1.28.10";
    }

    public static String buildLicenseRequest(String appId, String otp, String playback, String mIdOrToken, String href,
                                             IntegrityResult iRes, byte[] licenseRequest, LicenseAnalytics licenseAnalytics)
            throws UnsupportedEncodingException, JSONException {

        JSONObject jo = new JSONObject();
        // A JWT-shaped otp sends "jwt" with the id from mIdOrToken; any other non-null otp sends
        // "otp" with "playbackInfo"; a null otp throws IllegalArgumentException.
        if (isJwtFormat(otp)) {
            jo.put("jwt", otp);
            jo.put("videoId", mIdOrToken);
        } else if (otp != null) {
            jo.put("otp", otp);
            jo.put("playbackInfo", playback);
        } else {
            throw new IllegalArgumentException("Secure media file. OTP required for secure playback.");
        }
        if (appId != null) {
            jo.put("packageName", appId);
        }
        jo.put("tech", "wv");
        if (href != null && !href.isEmpty()) {
            jo.put("href", href);
        }
        // The raw DRM license request bytes travel inside the JSON as unwrapped Base64.
        jo.put("licenseRequest", Base64.encodeToString(licenseRequest, Base64.NO_WRAP));
        // A valid result adds its token. An invalid but retryable result adds skippedIntegrity
        // and, when a message exists, its error code and message. A result that is neither adds
        // nothing.
        if (iRes != null) {
            if (iRes.isValid()) {
                jo.put("integrityToken", iRes.getToken());
            } else if (iRes.isRetryable()) {
                jo.put("skippedIntegrity", true);
                if (iRes.message != null && !iRes.message.isEmpty()) {
                    jo.put("attFailReason", iRes.errorCode);
                    // The message is parsed as JSON, so a non-JSON message makes the whole method
                    // throw JSONException.
                    jo.put("attError", new JSONObject(iRes.message));
                }
            }
        }
        if (licenseAnalytics != null && licenseAnalytics.getMeta() != null) {
            jo.put("meta", licenseAnalytics.getMeta());
        }
        // The finished JSON is UTF-8 encoded, then Base64-encoded without line breaks, so the
        // caller receives one opaque string.
        return Base64.encodeToString(jo.toString().getBytes("UTF-8"), Base64.NO_WRAP);
    }

    public static JSONObject getWidevineInfo() throws UnsupportedSchemeException {
        return DrmInfo.getDrmInfo();
    }

    /**
     * Lists decoders, never encoders, whose names contain "secure" in any case, with their
     * supported MIME types.
     */
    public static JSONArray getSecureDecoders() {
        JSONArray jsonArray = new JSONArray();
        MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
        MediaCodecInfo[] codecInfos = mediaCodecList.getCodecInfos();
        for (MediaCodecInfo codecInfo : codecInfos) {
            if (codecInfo.isEncoder())
                continue;
            if (!codecInfo.getName().toLowerCase().contains("secure"))
                continue;

            try {
                JSONObject secureDecoder = new JSONObject();
                secureDecoder.put("decoderName", codecInfo.getName());
                JSONArray jsonTypes = new JSONArray();
                String[] types = codecInfo.getSupportedTypes();
                for (String type : types) {
                    jsonTypes.put(type);
                }
                secureDecoder.put("supportedTypes", jsonTypes);
                jsonArray.put(secureDecoder);
            } catch (JSONException ignore) { // NOSONAR
            }
        }
        return jsonArray;
    }

    /**
     * Picks the first caption flagged default. Failing that, it picks the first caption whose
     * language equals the language of the system captioning locale. It returns null when neither
     * matches or when context is null and no caption is flagged.
     */
    public static Caption findDefaultCaption(Context context, List<Caption> captions) {
        Caption defCaption = null;

        for (Caption c : captions) {
            if (c.isDefault()) {
                defCaption = c;
                break;
            }
        }

        if (context != null && defCaption == null) {
            CaptioningManager captioningManager =
                    (CaptioningManager) context.getSystemService(Context.CAPTIONING_SERVICE);
            Locale locale = captioningManager.getLocale();
            if (locale != null) {
                String lang = locale.getLanguage();
                for (Caption c : captions) {
                    // The match is exact and case-sensitive against Locale.getLanguage, so a
                    // caption tagged "EN" does not match "en".
                    if (c.getLang().equals(lang)) {
                        defCaption = c;
                        break;
                    }
                }
            }
        }

        return defCaption;
    }

    /**
     * Exact, case-sensitive language match, the same comparison findDefaultCaption uses.
     */
    public static boolean hasCaptionLang(String lang, List<Caption> captions) {
        for (Caption c : captions) {
            if (c.getLang().equals(lang)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Invalid JSON throws, and an empty array gives an empty list.
     */
    public static ArrayList<String> parseStringArray(String strArray) throws JSONException {
        ArrayList<String> values = new ArrayList<>();
        JSONArray jArray = new JSONArray(strArray);
        for (int i = 0; i < jArray.length(); i++) {
            values.add(jArray.getString(i));
        }
        return values;
    }

    /**
     * "*" selects every value, a plain filter selects that value only if it is present, and "-x"
     * removes x. For example, values {a,b,c} with {"*","-b"} give {a,c}, and with {"b","z"} give
     * {b}.
     */
    public static String[] applyFilters(String[] values, String[] filters) {
        if (filters.length == 0) {
            // With no filters, the same input array is returned, not a copy.
            return values;
        }
        List<String> valueList = Arrays.asList(values);
        List<String> filterList = Arrays.asList(filters);
        List<String> excluded = new ArrayList<>();
        List<String> selected = new ArrayList<>();
        // "*" selects every value; an entry starting with "-" excludes that value
        boolean selectAll = filterList.contains("*");
        if (selectAll) {
            selected.addAll(valueList);
        }
        for (String filter : filterList) {
            if (filter.startsWith("-")) {
                excluded.add(filter.substring(1));
            } else if (!selectAll && valueList.contains(filter)) {
                selected.add(filter);
            }
        }
        // removeAll deletes every occurrence, so a value selected twice by duplicate filters is
        // still removed fully by one exclusion.
        selected.removeAll(excluded);
        return selected.toArray(new String[0]);
    }

    /**
     * Builds a URL from the protocol, path, query and fragment of subUrl and the host of baseUrl.
     * Ports and user info from either URL are not carried over, since only getHost is taken from
     * the base.
     */
    public static String replaceUrlHost(String subUrl, String baseUrl) throws MalformedURLException {
        URL url = new URL(subUrl);
        String host = new URL(baseUrl).getHost();
        String path = url.getPath();
        String protocol = url.getProtocol();
        String query = url.getQuery();
        String ref = url.getRef();
        return new URL(protocol + "://" + host + path + (query != null ? ("?" + query) : "") + (ref != null ? ("#" + ref) : "")).toString();
    }

    public static String getStateName(int playbackState) {
        switch (playbackState) {
            case Player.STATE_IDLE:
                return "STATE_IDLE";
            case Player.STATE_BUFFERING:
                return "STATE_BUFFERING";
            case Player.STATE_READY:
                return "STATE_READY";
            case Player.STATE_ENDED:
                return "STATE_ENDED";
            default:
                return "STATE_UNKNOWN";
        }
    }

    /**
     * A non-zero style resource is tried first. A colour of 0 from it, including transparent
     * black, counts as unset and falls through to the theme attribute.
     */
    public static int getThemeColor(Context context, int styleRes, int attr) {
        if (styleRes != 0) {
            TypedArray typedArray = context.obtainStyledAttributes(styleRes, new int[]{attr});
            int color = typedArray.getColor(0, 0);
            typedArray.recycle();
            if (color != 0) {
                return color;
            }
        }
        // fall back to the theme attribute
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attr, typedValue, true);
        // A theme attribute that points to a colour resource is resolved through Resources;
        // otherwise the inline value in typedValue.data is returned.
        if (typedValue.resourceId != 0) {
            return context.getResources().getColor(typedValue.resourceId);
        }
        return typedValue.data;
    }

    public abstract static class ViewIds {
        public static int newViewId() {
            // View.generateViewId hands out ids that do not collide with ids generated at build
            // time.
            return View.generateViewId();
        }
    }

    /**
     * Packs into 13 bits: the group index in bits 5 to 12 (up to 255) and the track index in bits
     * 0 to 4 (up to 31). Only the upper bounds are checked.
     */
    public static int packIndices(int groupIndex, int trackIndex) {
        if (groupIndex > 0xFF || trackIndex > 0x1F) {
            throw new IllegalArgumentException("indices too large: [" + groupIndex + ", " + trackIndex + "]");
        }
        // For example, group 3 and track 7 give (3 << 5) | 7 = 96 + 7 = 103.
        return (groupIndex << 5) | trackIndex;
    }

    public static int unpackGroupIndex(int indexPair) {
        // Reverses packIndices: 103 >> 5 is 3 and 103 & 0x1F is 7.
        return (indexPair >> 5) & 0xFF;
    }

    public static int unpackTrackIndex(int indexPair) {
        return indexPair & 0x1F;
    }

    /**
     * Passes 1, 2 and 3 through unchanged and maps any other value to -1.
     */
    public static int validateState(int state) {
        switch (state) {
            case 2:
                return 2;
            case 3:
                return 3;
            case 1:
                return 1;
            default:
                return -1;
        }
    }

    /**
     * Hands Track the packed group and track pair, the normalised state, the format fields and the
     * id. It also passes the raw trackIndex, so the caller must respect the packIndices limits or
     * it throws.
     */
    public static Track createTrack(int groupIndex, String id, int trackIndex, int state, Format trackFormat) {
        return new Track(
                packIndices(groupIndex, trackIndex),
                validateState(state),
                trackFormat.height,
                trackFormat.width,
                trackFormat.bitrate,
                trackFormat.language,
                trackFormat.label,
                trackFormat.codecs,
                trackFormat.containerMimeType,
                id,
                trackIndex
        );
    }

    /**
     * Labels the selected quality relative to the available bitrates. Auto selection, or a single
     * bitrate, gives "Auto"; otherwise the lowest gives "Lowest", the highest "Highest" and any
     * other "Middle". Missing inputs give an empty string.
     */
    public static String getQualityLabel(boolean isAutoSelect, Set<Integer> bitrates, Format selectedVideoFormat) {
        if (isAutoSelect) {
            return "Auto";
        } else if (selectedVideoFormat != null && bitrates != null) {
            int curBitrate = selectedVideoFormat.bitrate;
            if (bitrates.size() == 1) {
                return "Auto";
            } else {
                int minBr = Collections.min(bitrates);
                int maxBr = Collections.max(bitrates);
                // With bitrates {500, 1000, 2000} and a selected format at 1000, neither the min
                // nor the max matches, so the label is "Middle".
                if (minBr == curBitrate) {
                    return "Lowest";
                } else {
                    return maxBr == curBitrate ? "Highest" : "Middle";
                }
            }
        } else {
            return "";
        }
    }

    /**
     * Returns the language of the first selected track in the first text group that has one. This
     * can be null when that format has no language, and it is "" when no text track is selected.
     */
    public static String getSelectedTextLanguage(Tracks tracks) {
        if (tracks == null) {
            return "";
        }
        Format selectedTrackFormat = null;
        for (Tracks.Group group : tracks.getGroups()) {
            if (group.getType() == C.TRACK_TYPE_TEXT) {
                for (int i = 0; i < group.length; i++) {
                    if (group.isTrackSelected(i)) {
                        selectedTrackFormat = group.getTrackFormat(i);
                        break;
                    }
                }
            }
            // Checked after each group, so the scan stops at the first group that yielded a
            // selected text track.
            if (selectedTrackFormat != null) {
                return selectedTrackFormat.language;
            }
        }
        return "";
    }

    /**
     * Checks if resume position is valid.
     *
     * @param resumePos position, in milliseconds, to resume at
     * @param duration total duration, in milliseconds
     * @return true if resume position is valid for the given duration
     */
    public static boolean isResumePositionValid(long resumePos, long duration) {
        // video duration must be >= 5 minute
        if (duration < 300_000L) {
            return false;
        }

        // minimum resume must be 5% of duration, or 2 mins (which ever is lower)
        long minResumeThresh = Math.min((long) (duration * 0.05), 120_000L);
        // For a 600000 ms video the threshold is min(30000, 120000) = 30000. For 3600000 ms it is
        // min(180000, 120000) = 120000. Durations under 300000 ms were already rejected.
        if (resumePos < minResumeThresh) {
            return false;
        }

        // minimum amount of video left to watch must be 5% of duration, or 2 mins (whichever lower)
        long minTimeLeft = minResumeThresh;
        // The same threshold must remain after the position; for the 600000 ms case, positions
        // from 30000 to 570000 pass.
        return (duration - resumePos) >= minTimeLeft;
    }

    public static String md5Hex(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, and each digest byte is written as two
            // lowercase hex digits.
            byte[] messageDigest = digest.digest(s.getBytes());
            // convert to hex string
            StringBuilder hexString = new StringBuilder();
            for (byte b : messageDigest) {
                int both = b & 0xFF;
                String hex = Integer.toHexString(both);
                if (hex.length() == 1) {
                    hexString.append('0');
                }
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            // When MD5 is unavailable, the input string itself is returned instead of a hash.
            return s;
        }
    }

    /**
     * Asks a Widevine OfflineLicenseHelper how long the stored license identified by the key set
     * id remains valid. It returns the license and playback remaining seconds as the helper's
     * pair.
     */
    public static Pair<Long, Long> getLicenseRemainingSec(HttpDataSource.Factory factory, byte[] offlineLicenseKeySetId, PlayerUtils.SecurityLevel securityLevel) throws DrmSession.DrmSessionException {
        // L1 uses the framework's default provider. Any other level gets a provider that forces
        // the "securityLevel" property to L3, and it falls back to DummyExoMediaDrm when Widevine
        // cannot be created.
        DefaultDrmSessionManager drmSessionManager = new DefaultDrmSessionManager.Builder().setUuidAndExoMediaDrmProvider(C.WIDEVINE_UUID, securityLevel == PlayerUtils.SecurityLevel.L1 ? FrameworkMediaDrm.DEFAULT_PROVIDER : uuid -> {
            try {
                FrameworkMediaDrm md = FrameworkMediaDrm.newInstance(C.WIDEVINE_UUID);
                md.setPropertyString("securityLevel", "L3");
                return md;
            } catch (UnsupportedDrmException e) {
                return new DummyExoMediaDrm();
            }
        }).setLoadErrorHandlingPolicy(new DrmLicenseCallback.LicenseRetryPolicy()).setKeyRequestParameters(null).build(new HttpMediaDrmCallback(null, false, factory));
        OfflineLicenseHelper helper = new OfflineLicenseHelper(drmSessionManager, new DrmSessionEventListener.EventDispatcher());
        // Failures while opening the offline session surface as DrmSessionException to the caller.
        return helper.getLicenseDurationRemainingSec(offlineLicenseKeySetId);
    }
}
