// Stand-in for the video platform's meta, media, licence, stats and report hosts (the licence server always refuses).
package stubserver;

import com.google.gson.*;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

import static stubserver.StubServer.*;

/** The video platform the SDK talks to: meta, language, media files, licence (always refuses), stats/report/session posts (recorded). */
class Media {
    static final Set<String> HOSTS = new HashSet<>(Arrays.asList("meta.example", "dev.mediahost.example", "prod.videoservice.example",
            "staging.videoservice.example", "dev.example", "stats.example", "www.player-service.example", "meta.ralronia.com", "dev.ralronia.com"));
    static final String MEDIA = "https://dev.ralronia.com/media/", LICENCE = "https://meta.ralronia.com/api/license/wv/:authToken";
    static final Set<String> failing = new HashSet<>(); // path prefixes a test made fail with a server error (/__test/fail)

    static boolean handle(Req r) throws IOException {
        if (!HOSTS.contains(r.host)) return false;
        String p = r.path;
        if (p.equals("/__test/fail")) {
            if (Boolean.parseBoolean(r.q("on"))) failing.add(r.q("path"));
            else failing.remove(r.q("path"));
            json(r, 200, o("failing", failing.size()));
        } else if (failing.stream().anyMatch(p::startsWith)) json(r, 500, o("message", "Temporary failure"));
        else if (p.startsWith("/api/meta/language/")) {
            JsonElement l = db.getAsJsonObject("playerLanguages").get(p.substring(19));
            if (l == null) json(r, 404, o("message", "Unknown language"));
            else json(r, 200, l);
        } else if (p.startsWith("/api/meta/")) {
            String vid = p.substring(10).split("/")[0];
            JsonObject v = db.getAsJsonObject("videos").getAsJsonObject(vid);
            if (v == null) json(r, 404, o("message", "Video not found"));
            else json(r, 200, meta(vid, v));
        } else if (p.startsWith("/api/license")) {
            record(r, "licence");
            // A working Widevine licence server answers a valid request with a licence. Here every
            // request gets a 403, so protected playback cannot start against this stub, while the
            // player's licence-error path can be exercised.
            json(r, 403, o("errorCode", 1050, "message", "Licence refused by the test licence server"));
        } else if (p.startsWith("/api/session")) {
            String id = p.length() > 13 ? p.substring(13) : null;
            if (id == null) id = "S" + nextId("session");
            record(r, "session " + id);
            json(r, 200, o("session", id));
        } else if (r.method.equals("POST") && (p.startsWith("/api/usage/log") || p.startsWith("/api/crash/log") || p.equals("/api/playback/report"))) {
            record(r, p);
            json(r, 200, o("status", "recorded"));
        } else if (p.equals("/api/site/homepage_video")) {
            String vid = db.getAsJsonObject("videos").keySet().iterator().next();
            json(r, 200, o("otp", "sample-" + nextId("sample"), "playbackInfo",
                    Base64.getEncoder().encodeToString(GSON.toJson(o("videoId", vid)).getBytes(StandardCharsets.UTF_8))));
        } else if (r.host.equals("dev.ralronia.com") && p.startsWith("/media/")) file(r, p.substring(7));
        else return false;
        return true;
    }

    static void record(Req r, String what) {
        arr(db, "records").add(o("what", what, "host", r.host, "method", r.method, "path", r.path, "body", r.body, "at", now()));
        log("RECORD " + what + " " + r.method + " " + r.host + r.path + " " + r.body.length() + " bytes");
    }

    static Path mediaFile(String vid, String name) {
        if (media == null || vid.contains("..") || name.contains("..")) return null;
        Path f = media.resolve(vid).resolve(name);
        return Files.isRegularFile(f) ? f : null;
    }

    /** The meta JSON of one video, from its data entry and the files under --media/<videoId>/. */
    static JsonObject meta(String vid, JsonObject v) throws IOException {
        String base = MEDIA + vid + "/";
        JsonObject dash = o("manifest", base + "manifest.mpd", "pathName", "media/" + vid, "tokenInUrl", false,
                "licenseServers", o("com.widevine.alpha", LICENCE), "fallbackLicenseServers", new JsonArray(), "enforceAL3", false, "errorCodesAL3", new JsonArray());
        Path mpd = mediaFile(vid, "manifest.mpd");
        if (mpd != null) dash.addProperty("mediaString", Base64.getEncoder().encodeToString(Files.readAllBytes(mpd)));
        JsonArray captions = new JsonArray();
        for (JsonObject c : list(v, "captions"))
            if (mediaFile(vid, s(c, "file")) != null)
                captions.add(o("url", base + vid + "-" + s(c, "file"), "lang", s(c, "lang"), "label", s(c, "label"), "isDefault", b(c, "isDefault"), "captionName", s(c, "label")));
        return o("id", vid, "title", s(v, "title"), "description", s(v, "description"), "duration", i(v, "duration"), "aspectRatio", 16.0 / 9,
                "desiredBitrate", 0, "audioOnly", false, "tech", mediaFile(vid, "manifest.m3u8") != null ? Arrays.asList("dash", "h6") : Collections.singletonList("dash"),
                "integrityCloudId", "0", "language", db.getAsJsonObject("playerLanguages").getAsJsonObject("en").get("info"),
                "posters", Collections.singletonList(o("url", base + vid + "-poster.png", "height", 360)), "captions", captions,
                "chapters", v.get("chapters"), "altHosts", Collections.singletonList("dev.ralronia.com"), "ralroniaBranding", false,
                "dash", dash, "h6", o("manifest", base + "manifest.m3u8"), "playerConfig", o("options", db.get("playerOptions")));
    }

    /** A media file, with single byte-range support (ExoPlayer reads segments by range). */
    static void file(Req r, String rest) throws IOException {
        String[] p = rest.split("/", 2);
        if (p.length == 2 && p[1].startsWith(p[0] + "-")) p[1] = p[1].substring(p[0].length() + 1); // poster and captions carry the video id: SDKs file them by name
        Path f = p.length == 2 ? mediaFile(p[0], p[1]) : null;
        if (f == null && p.length == 2 && p[1].equals("poster.png") && db.getAsJsonObject("videos").has(p[0])) { send(r, 200, "image/png", png(p[0])); return; }
        if (f == null) { send(r, 404, "text/plain", "Not found".getBytes()); return; }
        long len = Files.size(f), from = 0, to = len - 1;
        String range = r.ex.getRequestHeaders().getFirst("Range");
        String n = f.getFileName().toString();
        r.ex.getResponseHeaders().set("Content-Type", n.endsWith(".mpd") ? "application/dash+xml" : n.endsWith(".m3u8") ? "application/vnd.apple.mpegurl" : n.endsWith(".vtt") ? "text/vtt"
                : n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") ? "image/jpeg" : n.endsWith(".webm") ? "video/webm" : n.endsWith(".ts") ? "video/mp2t" : "video/mp4");
        r.ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        boolean part = range != null && range.matches("bytes=\\d*-\\d*") && !range.equals("bytes=-");
        if (part) {
            String[] ab = range.substring(6).split("-", -1);
            if (ab[0].isEmpty()) from = Math.max(0, len - Long.parseLong(ab[1]));
            else { from = Long.parseLong(ab[0]); if (!ab[1].isEmpty()) to = Math.min(to, Long.parseLong(ab[1])); }
            if (from > to) { r.ex.getResponseHeaders().set("Content-Range", "bytes */" + len); r.ex.sendResponseHeaders(416, -1); r.ex.close(); return; }
            r.ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + len);
        }
        byte[] all = Files.readAllBytes(f);
        r.ex.sendResponseHeaders(part ? 206 : 200, len == 0 ? -1 : to - from + 1);
        if (len > 0) try (OutputStream o = r.ex.getResponseBody()) { o.write(all, (int) from, (int) (to - from + 1)); }
        r.ex.close();
    }
}
