package com.ralronia.aegis.core.playback2;

import android.util.Base64;

import com.ralronia.aegis.core.language.VdoUtils;
import com.ralronia.aegis.core.meta.MetaParser;
import com.ralronia.aegis.media.MediaInfo;
import com.ralronia.aegis.player.VdoInitParams;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A class containing various functionality related to playback tokens and auth tokens. Notable tasks
 * that it performs are:
 * <ul>
 * <li>generate an {@code initToken} and a {@code mediaInfo} from a given set of {@link VdoInitParams}
 * <li>replace the auth token placeholder in a template string
 * <li>extract the video id from an encoded token
 * </ul>
 */
 public abstract class PlaybackTokens {

  /**
   * Replaces the auth token {@code authToken} in the template string {@code stringTemplate} and
   * returns the new string.
   * @param stringTemplate a non-null template string that contains auth token placeholder ':authToken' at the end
   * @param authToken a non-null auth token string that replaces the auth token placeholder
   * @return the final string with auth token replacement
   */
  public static String replaceAuthToken(String stringTemplate, String authToken) {
    // The placeholder must end the template, but replace substitutes every occurrence, e.g.
    // "a:authToken/b:authToken" with "X" becomes "aX/bX".
    if(stringTemplate != null && authToken != null && stringTemplate.endsWith(":authToken")) {
      return stringTemplate.replace(":authToken", authToken);
    } else {
      throw new IllegalArgumentException();
    }
  }

  /**
   * Generates an {@code initToken} from the given {@link VdoInitParams}.
   *
   * @param initParams the source param object to generate initToken from
   * @return the initToken string
   */
  public static String buildInitToken(VdoInitParams initParams) throws UnsupportedEncodingException, JSONException {
    JSONObject json = new JSONObject();

    // A JWT-format token goes under "jwt", any other non-null token under "otp", and a null token
    // is rejected.
    if(initParams.token != null && VdoUtils.isJwtFormat(initParams.token)) {
      // this is a jwt token
      json.put("jwt", initParams.token);
    } else if(initParams.token != null) {
      // this is a otp token
      json.put("otp", initParams.token);
    } else {
      throw new IllegalArgumentException();
    }

    // put playback info
    json.put("playbackInfo", initParams.playbackInfo);

    // A null playbackInfo leaves the key out, since JSONObject.put with a null value removes it.
    // The output is URL-safe and unwrapped.
    byte[] bytes = json.toString().getBytes("UTF-8");
    int flags = Base64.NO_WRAP | Base64.URL_SAFE;
    String initToken = Base64.encodeToString(bytes, flags);
    return initToken;
  }

  public static String extractVideoId(String playbackToken) throws UnsupportedEncodingException, JSONException {
    if(playbackToken == null || playbackToken.isEmpty()) {
      throw new IllegalArgumentException();
    }

    // Decoded with DEFAULT flags rather than the URL-safe flags buildInitToken uses; the data must
    // be JSON with a "videoId" string or a JSONException is thrown.
    byte[] tokenData = Base64.decode(playbackToken, Base64.DEFAULT);
    JSONObject json = new JSONObject(new String(tokenData, "UTF-8"));
    return json.getString("videoId");
  }

  public static MediaInfo createMediaInfo(String meta, VdoInitParams initParams) throws UnsupportedEncodingException, JSONException {
    // initParams.playbackInfo must be a non-empty encoded token; null or empty throws
    // IllegalArgumentException.
    String videoId = extractVideoId(initParams.playbackInfo);
    MetaParser metaParser = new MetaParser(meta);
    MediaInfo mediaInfo = new MediaInfo(1, videoId,
            metaParser.getTitle(), metaParser.getDescription(),
            metaParser.getDuration());
    return mediaInfo;
  }
}
