/*
 * Reads video metadata from one JSON document. The metadata covers the title, duration, DASH
 * manifest and license servers, language, posters, chapters, captions, alternate hosts and player
 * UI options. The constructor parses the text once, and every accessor reads from that single
 * parsed object. getPlayerOption calls most of the other readers and packs their results into one
 * PlayerOption, after first merging caller-supplied parameters into the "options" object. Missing
 * optional keys usually fall back to opt* defaults, while required ones raise JSONException,
 * either declared or rethrown unchecked through sneakyThrow.
 */
package com.ralronia.aegis.core.meta;

import android.util.Base64;
import android.util.Log;

import com.google.common.collect.Lists;
import com.ralronia.aegis.core.language.VdoUtils;
import com.ralronia.aegis.media.Caption;
import com.ralronia.aegis.media.Chapter;
import com.ralronia.aegis.media.PlayerOption;
import com.ralronia.aegis.media.Posters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final public class MetaParser {

    /**
     * The parsed metadata root. The reference is final, but getPlayerOption may write caller
     * parameters into a nested "options" object, so the contents can change after construction.
     */
    final private JSONObject json;

    /**
     * Parses eagerly. Null or malformed input fails here as an undeclared JSONException rather
     * than producing a parser with empty data.
     */
    @SuppressWarnings("SameParameterValue")
    public MetaParser(final String jsonString) {
        super();
        try {
            // Null is turned into a JSONException so that it leaves through the same unchecked
            // rethrow path as a syntax error.
            if(jsonString == null)
                throw new JSONException("null not allowed");
            json = new JSONObject(jsonString);
        } catch(final JSONException e) {
            throw sneakyThrow(e);
        }
    }

    public Double getAspectRatio() {
        // optDouble yields NaN, not null, when the key is absent or not numeric, so callers must
        // test with isNaN.
        return json.optDouble("aspectRatio");
    }

    public String getDescription() {
        // Yields "" when the key is absent.
        return json.optString("description");
    }

    public int getDesiredBitrate() {
        // Yields 0 when the key is absent.
        return json.optInt("desiredBitrate");
    }

    public long getDuration() {
        // Duration is stored in whole seconds and returned in milliseconds. The 1000L literal
        // makes the product a long, so 3,000,000 s gives 3,000,000,000 ms without int overflow.
        // optInt drops any fraction first: 90.7 becomes 90000.
        return json.optInt("duration") * 1000L;
    }

    /**
     * Collects integer codes from dash.errorCodesAL3. This never returns null. A missing dash
     * object or array, or a non-integer entry, is logged and yields whatever was collected before
     * the failure, possibly an empty list.
     */
    public ArrayList getErrorCodes() {
        final ArrayList errorCodes = new ArrayList();
        try {
            final JSONArray errorCodesArr = json.getJSONObject("dash").getJSONArray("errorCodesAL3");
            for (int i = 0; i < errorCodesArr.length(); i++) {
                errorCodes.add(errorCodesArr.getInt(i));
            }
        } catch (final Exception e) {
            VdoUtils.logDebugMessage("MetaParser", Log.getStackTraceString(e));
            return errorCodes;
        }
        return errorCodes;
    }

    /**
     * A missing "dash" object throws. The server array is returned serialized as JSON text, and
     * null means only that the key is absent.
     */
    public String getFallbackLicenseServers() throws JSONException {
        final JSONObject dashJSONObject = json.getJSONObject("dash");
        if(dashJSONObject.has("fallbackLicenseServers"))
            return dashJSONObject.getJSONArray("fallbackLicenseServers").toString();
        else
            return null;
    }

    /**
     * Null means the key is absent. A present value is returned through optString's string
     * conversion.
     */
    public String getIntegrityCloudId() {
        if(json.has("integrityCloudId"))
            return json.optString("integrityCloudId");
        else
            return null;
    }

    /**
     * Returns a default-constructed LanguageInfo when "language" is absent or is not an object.
     * Otherwise each subfield that is missing becomes "".
     */
    public LanguageInfo getLanguage() {
        LanguageInfo languageInfo = new LanguageInfo();
        final String langFrameRegion = "language";
        // getJSONObject throws when "language" is not an object. The catch below then keeps the
        // default instance.
        if(json.has(langFrameRegion)) try {
            final JSONObject langObj = json.getJSONObject(langFrameRegion);
            final String langId = langObj.optString("id");
            final String langName = langObj.optString("name");
            final String lang = langObj.optString("language");
            final String langHash = langObj.optString("hash");
            final String direction = langObj.optString("direction");
            // 1 for right-to-left, 0 otherwise
            final int langDirection = "rtl".equals(direction) ? 1 : 0;
            languageInfo = new LanguageInfo(langId, langName, lang, langDirection, langHash);
        } catch(final JSONException e) {
            VdoUtils.logDebugMessage("MetaParser", Log.getStackTraceString(e));
        }
        return languageInfo;
    }

    /**
     *
     * @return an array of poster urls, or null if no posters obj present in meta
     * @throws JSONException if poster obj is malformed
     */
    public String[] getPosterUrls() throws JSONException {
        // optJSONArray also returns null when "posters" exists but is not an array, so that case
        // reads the same as no posters.
        final JSONArray postersArr = json.optJSONArray("posters");
        if(postersArr == null)
            return null;
        final String[] posters = new String[postersArr.length()];
        // Each entry must be an object with a "url". A bad entry throws out of the method, so no
        // partially filled array is ever returned.
        for(int i = 0; i < postersArr.length(); i++)
            posters[i] = postersArr.getJSONObject(i).getString("url");
        return posters;
    }

    /**
     * Reads the same array as getPosterUrls but also requires an integer "height" on every entry.
     * It returns a fresh mutable list, which getPlayerOption may append a thumbnail to.
     */
    public ArrayList getPosters() throws JSONException {
        final JSONArray postersArr = json.optJSONArray("posters");
        if(postersArr == null)
            return null;
        ArrayList posters = new ArrayList();
        for(int i = 0; i< postersArr.length(); i++) {
            posters.add(new Posters(postersArr.getJSONObject(i).getString("url") ,postersArr.getJSONObject(i).getInt("height")));
        }
        return posters;
    }

    /**
     * "tech" is required. If it is absent or not an array, the JSONException is rethrown
     * unchecked.
     */
    public String[] getTech() {
        try {
            final JSONArray techArr = json.getJSONArray("tech");
            final String[] techStr = new String[techArr.length()];
            for(int i = 0; i < techArr.length(); i++)
                techStr[i] = techArr.getString(i);
            return techStr;
        } catch(final JSONException e) {
            throw sneakyThrow(e);
        }
    }

    public String getTitle() {
        return json.optString("title");
    }

    public String getWidevineLicenseServer() throws JSONException {
        // Every level of dash.licenseServers["com.widevine.alpha"] must exist, or JSONException is
        // thrown.
        return json.getJSONObject("dash").getJSONObject("licenseServers").getString("com.widevine.alpha");
    }

    /**
     * Only the "dash" block carries a pathName. Any other adaptation, including null, yields null
     * without reading the JSON.
     */
    private String getPathName(final String adaptation) throws JSONException {
        if(adaptation == null)
            return null;
        else if("dash".equals(adaptation))
            return json.getJSONObject(adaptation).getString("pathName");
        else
            return null;
    }

    /**
     * Appends to the caller's list and returns that same list. A null list returns null, and
     * absent chapters leave the list unchanged.
     */
    public ArrayList loadChapters(final ArrayList chapters) throws JSONException {
        if(chapters == null)
            return null;
        final JSONArray chapterArray = json.optJSONArray("chapters");
        if(chapterArray != null) {
            for(int i = 0; i < chapterArray.length(); i++) {
                // A non-object entry throws out of the method. Chapters added before it stay in
                // the caller's list.
                final JSONObject chapterObject = chapterArray.getJSONObject(i);
                String title;
                try {
                    // A missing title becomes "" so that the chapter is still added.
                    title = chapterObject.getString("title");
                } catch(JSONException e) {
                    VdoUtils.logDebugMessage("MetaParser", Log.getStackTraceString(e));
                    title = "";
                }
                String startTime;
                try {
                    // A missing startTime likewise becomes "" instead of dropping the chapter.
                    startTime = chapterObject.getString("startTime");
                } catch(Exception e) {
                    VdoUtils.logDebugMessage("MetaParser", Log.getStackTraceString(e));
                    startTime = "";
                }
                final Chapter chapter = new Chapter(title, startTime);
                chapters.add(chapter);
            }
        }
        return chapters;
    }

    /**
     * Only "dash" can carry tokenInUrl. A missing block, a null adaptation or any lookup error all
     * give false.
     */
    public boolean isTokenInUrl(final String adaptation) {
        try {
            if(adaptation == null)
                return false;
            else if("dash".equals(adaptation))
                return json.getJSONObject(adaptation).optBoolean("tokenInUrl", false);
            else
                return false;
        } catch(final Exception e) {
            return false;
        }
    }

    /**
     * Gets dash or hls playlist url for a specific media
     * @param adaptation "dash" or "h6"
     * @return the manifest url for "dash" or "h6"; for anything else, an empty string is returned
     * @throws JSONException if url could not be parsed from meta
     */
    public String getManifest(final String adaptation) {
        // Both "dash" and "h6" are accepted. A missing adaptation block returns "", but a block
        // without "manifest" throws unchecked.
        try {
            if(adaptation == null)
                return "";
            else if("dash".equals(adaptation) || "h6".equals(adaptation)) {
                if(!json.has(adaptation))
                    return "";
                return json.getJSONObject(adaptation).getString("manifest");
            } else
                return "";
        } catch(final JSONException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Falls back to a bullet separator and the labels ["kbps", "MB"] when qualityTrackLabels is
     * absent or not an object. A JSONException from parseTrackLabels gives the same fallback.
     */
    private QualityTrackLabel parseQualityLabels(final JSONObject playerConfig){
        final String separator = "\u2022";
        // A fresh list is built on each call, so separate results never share label storage.
        final ArrayList<String> labels = new ArrayList<>(Lists.newArrayList("kbps", "MB"));
        final String qualityTrackLabels = "qualityTrackLabels";
        final QualityTrackLabel qualityTrackLabel;
        if(playerConfig.has(qualityTrackLabels))
            try {
                qualityTrackLabel = parseTrackLabels(playerConfig.getJSONObject(qualityTrackLabels));
            } catch(final JSONException e) {
                return new QualityTrackLabel(separator, labels);
            }
        else
            return new QualityTrackLabel(separator, labels);
        return qualityTrackLabel;
    }

    private Boolean isSaveOfflineEnabled(final JSONObject playerConfig) {
        // Saving offline stays enabled unless the flag is explicitly false.
        return playerConfig.optBoolean("enableSaveOffline", true);
    }

    /**
     * A non-empty caller value wins. Otherwise the metadata's scrubbingPreviewUrl is used, or ""
     * when that is absent too.
     */
    public String getScrubbingPreviewUrl(final String scrubbingPreviewUrl) {
        if(scrubbingPreviewUrl==null || scrubbingPreviewUrl.isEmpty())
            return json.optString("scrubbingPreviewUrl", "");
        return scrubbingPreviewUrl;
    }

    /**
     * Turns a space-separated padding string into four floats. For example, "4px 8px" becomes "4
     * 8" after replacement and trim, splits into [4, 8], and returns {8, 4, 8, 4}. Null, blank, a
     * three-value string or any unparsable token gives all zeros.
     */
    private static float[] parsePadding(final String padding){
        if (padding == null || padding.trim().isEmpty()) {
            return new float[]{0, 0, 0, 0};
        }
        final ArrayList<Float> paddingValues = new ArrayList<>();
        // "px" is swapped for a space so that "4px8px" still splits into two tokens. "\\s+"
        // collapses the resulting runs of spaces.
        final String[] parts = padding.replace("px", " ").trim().split("\\s+");
        for (String part : parts) {
            try {
                paddingValues.add(Float.valueOf(part.trim()));
            } catch (NumberFormatException e) {
                // One bad token discards every value, not just that one.
                return new float[]{0, 0, 0, 0};
            }
        }

        switch (paddingValues.size()) {
            case 1: // Single value: applies to all sides
                return new float[]{
                        paddingValues.get(0),
                        paddingValues.get(0),
                        paddingValues.get(0),
                        paddingValues.get(0)
                };
            // With two values, the second fills slots 0 and 2 and the first fills slots 1 and 3.
            case 2:
                return new float[]{
                        paddingValues.get(1),
                        paddingValues.get(0),
                        paddingValues.get(1),
                        paddingValues.get(0)
                };
            case 4:
                return new float[]{
                        paddingValues.get(0),
                        paddingValues.get(1),
                        paddingValues.get(2),
                        paddingValues.get(3)
                };
            // Three values, or more than four, are not mapped and give zeros.
            default:
                return new float[]{0, 0, 0, 0};
        }
    }

    /**
     * Returns null for a null list and also when "captions" is absent. This differs from
     * loadChapters, which returns the list unchanged in that case.
     */
    public ArrayList loadCaptions(final ArrayList captions) {
        if(captions == null)
            return null;
        final JSONArray captionArray = json.optJSONArray("captions");
        if(captionArray == null)
            return null;
        try {
            for(int i = 0; i < captionArray.length(); i++) {
                final JSONObject captionObj = captionArray.getJSONObject(i);
                final boolean isDefault = captionObj.optBoolean("isDefault", false);
                String name = null;
                try {
                    // captionName is optional and stays null when missing.
                    name = captionObj.getString("captionName");
                } catch(JSONException e) {
                    VdoUtils.logDebugMessage("MetaParser", Log.getStackTraceString(e));
                }
                // url, lang and label are required. A missing one throws unchecked, and captions
                // added before it remain in the caller's list.
                final Caption caption = new Caption(
                        captionObj.getString("url"),
                        captionObj.getString("lang"),
                        captionObj.getString("label"),
                        isDefault,
                        name);
                captions.add(caption);
            }
        } catch(JSONException e) {
            throw sneakyThrow(e);
        }
        return captions;
    }
    
    /**
     * Decodes dash.mediaString from Base64 into UTF-8 text. A missing "mediaString" throws a
     * checked JSONException, but undecodable content returns null. Non-"dash" adaptations and a
     * missing dash block also return null.
     */
    public String decodeMediaString(final String adaptation) throws JSONException {
        if(adaptation == null)
            return null;
        else if("dash".equals(adaptation) && json.has(adaptation)) {
            final String mediaString = json.getJSONObject(adaptation).getString("mediaString");
            try {
                return new String(Base64.decode(mediaString, Base64.NO_WRAP), "UTF-8");
            } catch(Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Returns null when captionGlobalStyles is absent, and also when it is present but not an
     * object.
     */
    private CaptionStyle parseCaptionStyles(final JSONObject playerConfig){
        CaptionStyle captionStyles=null;
        final String captionGlobalStyles = "captionGlobalStyles";
        if(playerConfig.has(captionGlobalStyles))
            try {
                JSONObject captionStylesObj = playerConfig.getJSONObject(captionGlobalStyles);
                String color = captionStylesObj.optString("color");
                String backgroundColor = captionStylesObj.optString("backgroundColor");
                String padding = captionStylesObj.optString("padding");
                // captionMaxFont defaults to 0. The scale factor has no default, so a missing
                // value becomes NaN after the float cast.
                Float captionMaxFont = (float)captionStylesObj.optDouble("captionMaxFont", 0);
                Float captionScaleFactor = (float)captionStylesObj.optDouble("captionScaleFactor");
                // An absent padding reads as "", which parsePadding maps to four zeros.
                float[] paddingValues = parsePadding(padding);
                captionStyles = new CaptionStyle(color, backgroundColor, paddingValues[0], paddingValues[1], paddingValues[2], paddingValues[3], captionMaxFont, captionScaleFactor);
            } catch(final JSONException e) {
                return captionStyles;
            }
        else
            return null;
        return captionStyles;
    }
    /**
     * Uses "" as the scrubbing preview URL, which makes getScrubbingPreviewUrl fall back to the
     * metadata value.
     */
    public PlayerOption getPlayerOption(final String assetId, final HashMap playerParams){
        return getPlayerOption(assetId,playerParams,"");
    }
    /**
     * Passes a null thumbnail, so the poster list comes from the metadata alone.
     */
    public PlayerOption getPlayerOption(final String assetId, final HashMap playerParams, final String scrubbingPreviewUrl){
      return getPlayerOption(assetId,playerParams,scrubbingPreviewUrl,null);
    }
    /**
     * Builds the full PlayerOption. Any JSONException from the readers it calls is rethrown
     * unchecked.
     */
    public PlayerOption getPlayerOption(final String assetId, final HashMap playerParams, final String scrubbingPreviewUrl, final Posters thumbnail) {
        try {
            // A missing playerConfig or options object becomes an empty object, so every opt*
            // default below applies.
            JSONObject playerConfig = json.optJSONObject("playerConfig");
            playerConfig = playerConfig == null ? new JSONObject() : playerConfig;
            JSONObject optionsObj = playerConfig.optJSONObject("options");
            optionsObj = optionsObj == null ? new JSONObject() : optionsObj;
            // apply customPlayerParams if any
            if(playerParams != null) {
                // Caller parameters overwrite options keys of the same name, and each key must be
                // a String or the cast fails. When "options" existed in the metadata, these writes
                // land in the held JSON and are visible to later calls.
                for (Object e : playerParams.entrySet()) {
                    Map.Entry entry = (Map.Entry) e;
                    optionsObj.put((String) entry.getKey(), entry.getValue());
                }
            }
            JSONArray playbackSpeedOptions = optionsObj.optJSONArray("playbackSpeedOptions");
            playbackSpeedOptions = playbackSpeedOptions == null ? new JSONArray() : playbackSpeedOptions;
            final ArrayList playbackSpeeds = new ArrayList();
            for (int i = 0; i < playbackSpeedOptions.length(); i++) {
                // Each speed is parsed from its string form, so numbers and numeric strings both
                // work. A non-numeric entry throws NumberFormatException, which the catch below
                // does not handle.
                playbackSpeeds.add(Double.parseDouble(playbackSpeedOptions.get(i).toString()));
            }
            // audioOnly is required at the root. If it is absent, the call fails with an unchecked
            // JSONException.
            final boolean audioOnly = json.getBoolean("audioOnly");
            final boolean enableSaveOffline = isSaveOfflineEnabled(optionsObj);
            // Arguments are positional and must match ControlsConfig's parameter order.
            // skipDuration is given in seconds and converted to milliseconds, so the default of 10
            // becomes 10000. Quality labels and caption styles are read from the options object.
            final ControlsConfig controlsConfig = new ControlsConfig(
                    optionsObj.optString("primaryColor", "#FF4081"),
                    optionsObj.optBoolean("showTimeText", true),
                    optionsObj.optBoolean("showPlayPauseBtn", true),
                    optionsObj.optBoolean("showProgressBar", true),
                    optionsObj.optBoolean("showSpeedControl", true),
                    optionsObj.optBoolean("showQualityControl", true),
                    optionsObj.optBoolean("showCaptionsControl", true),
                    optionsObj.optBoolean("enableCaptionSearch", true),
                    optionsObj.optBoolean("showFullScreen", true),
                    optionsObj.optBoolean("showVolume", true),
                    optionsObj.optBoolean("showForward", true),
                    optionsObj.optBoolean("showBackward", true),
                    optionsObj.optBoolean("hideControlsOnPause", false),
                    optionsObj.optBoolean("enableLockControls", true),
                    optionsObj.optBoolean("enableDoubleTapSkip", true),
                    optionsObj.optBoolean("enableAutoResumeLocal", true),
                    optionsObj.optBoolean("confirmBeforeAutoResume", true),
                    enableSaveOffline,
                    optionsObj.optInt("skipDuration", 10) * 1000,
                    optionsObj.optBoolean("showReplayAtEnd", true),
                    optionsObj.optBoolean("showScrubbingPreview", false),
                    optionsObj.optBoolean("showChapters", true),
                    optionsObj.optBoolean("enablePiP", false),
                    optionsObj.optBoolean("enableChromecast", false),
                    optionsObj.optBoolean("showCastWhenDeviceReady", false),
                    false,
                    optionsObj.optBoolean("conserveSpeedAcrossSession", false),
                    optionsObj.optBoolean("conserveSelectedCaptionLanguage",false),
                    applyCollapsedSettings(new ArrayList<String>(), optionsObj),
                    playbackSpeeds,
                    parseQualityLabels(optionsObj),
                    parseCaptionStyles(optionsObj)
            );
            final String playerId = optionsObj.optString("id", "");
            final String playerTheme = optionsObj.optString("theme", "");
            final PlayerConfig playerConfigObj = new PlayerConfig(playerId, playerTheme, controlsConfig);
            // getPosters throws if any poster lacks a url or height, which aborts the whole build.
            ArrayList posters =getPosters();

            // The thumbnail is appended after the metadata posters, or becomes the only entry when
            // the metadata has none.
            if(thumbnail!=null && posters!=null){
                posters.add(thumbnail);
            } else if(thumbnail!=null){
                posters=new ArrayList();
                posters.add(thumbnail);
            }

            return new PlayerOption(
                    assetId,
                    getTitle(),
                    getDuration(),
                    getAspectRatio(),
                    audioOnly,
                    loadChapters(new ArrayList()),
                    loadCaptions(new ArrayList()),
                    posters,
                    playerConfigObj,
                    getScrubbingPreviewUrl(scrubbingPreviewUrl)
            );
        } catch(final JSONException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Appends the entries of collapseInSettings to the given list. A null list returns a new empty
     * list. When the array is absent or empty, the list is returned before "feedback" and
     * "aboutPlayer" can be added. For example, ["speed"] with enableReportBug true and no branding
     * key gives ["speed", "feedback", "aboutPlayer"].
     */
    public ArrayList applyCollapsedSettings(final ArrayList list, final JSONObject playerConfig) throws JSONException {
        ArrayList collapsedItems = list;
        if(collapsedItems == null)
            return new ArrayList<String>();
        final JSONArray settingsCollapsed = playerConfig.optJSONArray("collapseInSettings");
        if(settingsCollapsed != null && settingsCollapsed.length() != 0){
            for(int i = 0; i < settingsCollapsed.length(); i++) {
                final String menu = settingsCollapsed.getString(i);
                collapsedItems.add(menu);
            }
        } else {
            return collapsedItems;
        }
        if (playerConfig.optBoolean("enableReportBug", false)) {
            collapsedItems.add("feedback");
        }
        // This flag is read from the metadata root, not from the options object, and defaults to
        // true.
        if (json.optBoolean("ralroniaBranding", true)){
            collapsedItems.add("aboutPlayer");
        }
        return collapsedItems;
    }

    /**
     * Builds one base URL per alternate host by appending the DASH path name. For example, host
     * "h" with pathName "p" gives "h/p/". When altHosts is present but the dash block or its
     * pathName is missing, this throws.
     */
    public ArrayList<String> getAltHosts() throws JSONException {
        if(!json.has("altHosts"))
            return new ArrayList<>();
        final String pathName = getPathName("dash");
        final JSONArray altHostsArr = json.getJSONArray("altHosts");
        final ArrayList<String> url = new ArrayList<String>(altHostsArr.length());
        for(int i = 0; i < altHostsArr.length(); i++) {
            url.add(altHostsArr.getString(i) + "/" + pathName + "/");
        }
        return url;
    }

    private QualityTrackLabel parseTrackLabels(final JSONObject object) throws JSONException {
        // Both "separator" and "label" are required. Values of the wrong type fail the cast with
        // ClassCastException, not JSONException.
        final String separator = (String)object.get("separator");
        final JSONArray labels = (JSONArray) object.get("label");
        final ArrayList<String> labelsList = new ArrayList<>();
        for(int i=0;i<labels.length();i++){
            labelsList.add(labels.getString(i));
        }
        return new QualityTrackLabel(separator, labelsList);
    }

    // rethrows a checked exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast is erased at runtime, so the original exception propagates unchanged. The
        // RuntimeException return type only lets callers write "throw sneakyThrow(e)" to satisfy
        // the compiler's return checks.
        throw (T) thrown;
    }
}
