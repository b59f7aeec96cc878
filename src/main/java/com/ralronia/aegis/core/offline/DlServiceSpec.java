/*
 * Holds a download's service description as an ordered list of string key/value pairs and converts
 * it between a flat JSON object, an Android Parcel, and the Builder that assembles it. The
 * Builder's constructor adds nine fixed entries and collects numbered header strings into a nested
 * JSON object, which build() stores as one more entry under "dss.pos". fromJson reverses toJson by
 * reading those keys back, splitting the "dss.pos" object back into headers and rebuilding through
 * the Builder. fromDownload takes the JSON text from a media download request's data under
 * "dlspec" and returns null when any step fails.
 */
package com.ralronia.aegis.core.offline;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.media3.exoplayer.offline.Download;

import com.google.common.base.Charsets;
import com.ralronia.aegis.core.language.CoreUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class DlServiceSpec implements Parcelable {
  public final List entries;

  /**
   * Each entry becomes one property of a flat object, so a later entry with the same key
   * overwrites an earlier one, and JSONObject.put with a null value stores nothing, which is why a
   * null "dss.fbservers" is simply absent from the output.
   */
  public String toJson() throws JSONException {
    JSONObject ret = new JSONObject();
    for (Entry e : (List<Entry>) entries) {
      ret.put(e.key, e.value);
    }
    return ret.toString();
  }

  /**
   * Returns the value of the first entry whose key matches, or null when none does; a missing key
   * and an entry stored with a null value look the same to callers.
   */
  public String getValue(String key) {
    for (Entry e: (List<Entry>) entries) {
      if (e.key.equals(key)) {
        return e.value;
      }
    }
    return null;
  }

  public @Override int describeContents() { return 0; }

  /**
   * Writes the count, then key and value for each entry in list order; the Parcel constructor
   * reads them back in exactly this order.
   */
  public @Override void writeToParcel(Parcel out, int flags) {
    out.writeInt(entries.size());
    for (Entry e: (List<Entry>) entries) {
      out.writeString(e.key);
      out.writeString(e.value);
    }
  }

  /**
   * Keeps the given list itself rather than a copy; the Builder hands over its own list here.
   */
  private DlServiceSpec(List entries) {
    this.entries = entries;
  }

  /**
   * Mirrors writeToParcel: reads the count, then that many key/value string pairs, into a new
   * list.
   */
  private DlServiceSpec(Parcel in) {
    int count = in.readInt();
    this.entries = new ArrayList();
    for(int i = 0; i < count; i++) {
      String key = in.readString();
      String value = in.readString();
      Entry entry = new Entry(key, value);
      entries.add(entry);
    }
  }

  public static final class Entry {
    public final String key;
    public final String value;
    Entry(String k, String v) {
      this.key = k;
      this.value = v;
    }
  }

  public static final Parcelable.Creator<DlServiceSpec> CREATOR =
        new Parcelable.Creator<DlServiceSpec>()
        {
          public DlServiceSpec createFromParcel(Parcel in) {
            return new DlServiceSpec(in);
          }

          public DlServiceSpec[] newArray(int size) {
            return new DlServiceSpec[size];
          }
        };

  /**
   * Arguments are read in the Builder constructor's parameter order; every key except
   * "dss.fbservers" is required, and getString throws JSONException when one is missing.
   */
  public static DlServiceSpec fromJson(String json) throws JSONException {
    JSONObject spec = new JSONObject(json);
    final String fallbackServers = spec.optString("dss.fbservers", null);
    Builder dssBuilder =
        new Builder(spec.getString("dss.mid"), spec.getString("dss.loc"),
            spec.getString("dss.type"), spec.getString("dss.meta"),
            spec.getString("dss.manf"), spec.getString("dss.lic"),
            fallbackServers, spec.getString("dss.lictokenparams"),
            spec.getString("dss.dlopts"));
    // "dss.pos" holds a JSON object stored as a string, so it is parsed a second time; a key like
    // "h_3" splits on the underscore to give position 3.
    JSONObject headers = new JSONObject(spec.getString("dss.pos"));
    for (Iterator<String> it = headers.keys(); it.hasNext(); ) {
      String key = it.next();
      String[] tokens = key.split("_");
      int pos = Integer.parseInt(tokens[1]);
      dssBuilder.putHeader(pos, headers.getString(key));
    }
    return dssBuilder.build();
  }


  /**
   * Failures in the first two steps are only logged and leave dlspec null; the third step then
   * fails too, and only there is the failure also recorded through DbAdapter.logCrash with the
   * spec text before null is returned.
   */
  @Nullable public static DlServiceSpec fromDownload(Download download, Context context) {
    JSONObject config = null;
    String dlspec = null;
    try {
      config = new JSONObject(new String(download.request.data, Charsets.UTF_8));
    } catch (JSONException | NullPointerException exception) {
      CoreUtils.logDebugMessage("DlServiceSpec", Log.getStackTraceString(exception));
    }
    try {
      if (config != null) dlspec = config.getString("dlspec");
    } catch (JSONException | NullPointerException exception) {
      CoreUtils.logDebugMessage("DlServiceSpec", Log.getStackTraceString(exception));
    }
    try {
      return DlServiceSpec.fromJson(dlspec);
    } catch (JSONException | NullPointerException exception) {
      CoreUtils.logDebugMessage("DlServiceSpec", Log.getStackTraceString(exception));
      DbAdapter.getInstance(context).logCrash(exception, dlspec, true);
    }
    return null;
  }

  public static class Builder {
    /**
     * This list becomes the built spec's entries directly, so each build() call appends another
     * "dss.pos" entry to the same list, which every spec built from this Builder shares.
     */
    private final ArrayList entries = new ArrayList();
    private final JSONObject json = new JSONObject();

    public Builder(String mediaId, String loc,
                   String type, String meta, String manf, String lic, String fb,
                   String lstp, String dlopt) {
      entries.add(new DlServiceSpec.Entry("dss.mid", mediaId));
      entries.add(new DlServiceSpec.Entry("dss.loc", loc));
      entries.add(new DlServiceSpec.Entry("dss.type", type));
      entries.add(new DlServiceSpec.Entry("dss.meta", meta));
      entries.add(new DlServiceSpec.Entry("dss.manf", manf));
      entries.add(new DlServiceSpec.Entry("dss.lic", lic));
      entries.add(new DlServiceSpec.Entry("dss.fbservers", fb));
      entries.add(new DlServiceSpec.Entry("dss.lictokenparams", lstp));
      entries.add(new DlServiceSpec.Entry("dss.dlopts", dlopt));
    }

    /**
     * Negative positions and null or empty headers are skipped; a repeated position overwrites the
     * earlier header, and the "h_" + position key is the form fromJson and SpecReader parse by
     * splitting on the underscore.
     */
    public Builder putHeader(int position, String header) throws JSONException {
      if (position >= 0 && !CoreUtils.isNullOrEmpty(header)) {
        json.put("h_" + position, header);
      }
      return this;
    }

    public DlServiceSpec build() {
      String specStr = json.toString();
      entries.add(new DlServiceSpec.Entry("dss.pos", specStr));
      return new DlServiceSpec(entries);
    }
  }
}
