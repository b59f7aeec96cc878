/*
 * Turns a stored DlServiceSpec into a DownloadSpec for one video. Type, location, manifest and
 * license URLs and token params are copied as they are. Title, description, duration and the
 * integrity cloud id come from parsing the "dss.meta" JSON, file names from URL last path
 * segments, track ids from "dss.dlopts", and the poster from the highest-numbered "dss.pos"
 * header. Malformed JSON in these values surfaces as a JSONException from buildDownloadSpec.
 */
package com.ralronia.aegis.core.offline;

import android.net.Uri;

import com.ralronia.aegis.core.language.CoreUtils;
import com.ralronia.aegis.core.meta.MetaParser;
import com.ralronia.aegis.media.MediaInfo;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpecReader {
  private final DlServiceSpec spec;
  private final String videoId;

  public SpecReader(DlServiceSpec spec, String id) {
    this.spec = spec;
    this.videoId = id;
  }

  /**
   * "dss.dlopts" must be present and hold a "tids" integer array; for example {"tids":[0,2]} gives
   * {0, 2}, while a null or empty string throws JSONException.
   */
  private int[] getTrackIds() throws JSONException {
    String optionsStr = spec.getValue("dss.dlopts");
    if (CoreUtils.isNullOrEmpty(optionsStr)) {
      throw new JSONException("empty options");
    }
    JSONObject options = new JSONObject(optionsStr);
    JSONArray trackIdsJson = options.getJSONArray("tids");
    int[] trackIds = new int[trackIdsJson.length()];
    for (int j = 0; j < trackIdsJson.length(); j++) {
      trackIds[j] = trackIdsJson.getInt(j);
    }
    return trackIds;
  }

  /**
   * A null string gives an empty list; otherwise each array element is read as a string in order.
   */
  public ArrayList parseList(String listStr) throws JSONException {
    ArrayList ret = new ArrayList();
    if (listStr != null) {
      JSONArray json = new JSONArray(listStr);
      for (int h = 0; h < json.length(); h++) {
        ret.add(json.getString(h));
      }
    }
    return ret;
  }

  public DownloadSpec buildDownloadSpec() throws JSONException {
    // these come from spec as is
    final String type = spec.getValue("dss.type");
    final String loc = spec.getValue("dss.loc");
    final String manifestUrl = spec.getValue("dss.manf");
    final String licenseUrl = spec.getValue("dss.lic");
    final ArrayList fallbackServers = parseList(spec.getValue("dss.fbservers"));
    final String licTokenParams = spec.getValue("dss.lictokenparams");

    // these are derived from the spec
    final String meta = spec.getValue("dss.meta");
    // For example, a manifest URL ending in "/a/stream.mpd" gives "stream.mpd", and the original
    // copy's name becomes "stream.mpd.ori".
    final String manifestName = Uri.parse(manifestUrl).getLastPathSegment();
    final String manifestOriginalName = manifestName + ".ori";

    MetaParser metaParser = new MetaParser(meta);

    final String videoName = metaParser.getTitle();
    final String videoDescription = metaParser.getDescription();
    final long videoDuration = metaParser.getDuration();
    final String integrityCloudId = metaParser.getIntegrityCloudId();
    MediaInfo media = new MediaInfo(3, videoId, videoName, videoDescription, videoDuration);

    int[] trackIds = getTrackIds();

    // The poster is the header at the largest position, its file name comes from the URL's last
    // path segment, and both stay null when there are no headers.
    String poster = findLastPosition();
    String posterName = null;
    if (poster != null) {
      posterName = Uri.parse(poster).getLastPathSegment();
    }
    return new DownloadSpec(videoId, type, meta, manifestUrl, licenseUrl,
        fallbackServers, licTokenParams,
        poster, loc, posterName, manifestName, manifestOriginalName,
        media, trackIds, integrityCloudId);
  }

  /**
   * Because lastPos starts at -1, the first key always wins and later keys replace it only with a
   * strictly higher position; for keys "h_0" and "h_2", the value of "h_2" is returned.
   */
  private String findLastPosition() throws JSONException {
    String pos = spec.getValue("dss.pos");
    if (CoreUtils.isNullOrEmpty(pos)) {
      return null;
    }
    JSONObject posJson = new JSONObject(pos);
    int lastPos = -1;
    String lastKey = null;
    for (Iterator<String> it = posJson.keys(); it.hasNext(); ) {
      String currKey = it.next();
      String[] tokens = currKey.split("_");
      int currPos = Integer.parseInt(tokens[1]);
      if (currPos > lastPos) {
        lastKey = currKey;
        lastPos = currPos;
      }
    }
    if (lastKey != null) {
      return posJson.getString(lastKey);
    }
    return null;
  }
}
