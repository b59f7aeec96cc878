// Stand-in for the app's API server (www.learnapp.example and the file hosts it names) and the video platform hosts: one in-memory HTTP(S) server for tests.
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.Executors;

public class StubServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static JsonObject db;
    static Path media;

    /** A stand-in image (course, banner, book, photo, poster): one solid 320x180 colour, chosen by its name so that images tell apart. */
    static byte[] png(String name) throws IOException {
        int[] colors = {0x1A3D7C, 0xC27400, 0x2E7D32, 0x6A1B9A, 0x00838F, 0xAD1457, 0x5D4037, 0x37474F};
        BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(colors[Math.floorMod(name.hashCode(), colors.length)]));
        g.fillRect(0, 0, 320, 180);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> a = new HashMap<>();
        for (int i = 0; i < args.length; i++)
            if (args[i].startsWith("--")) a.put(args[i].substring(2), i + 1 < args.length && !args[i + 1].startsWith("--") ? args[++i] : "");
        db = JsonParser.parseString(Files.readString(Path.of(a.getOrDefault("data", "stubs/server/data.json")))).getAsJsonObject();
        if (a.containsKey("media")) media = Path.of(a.get("media"));
        InetSocketAddress addr = new InetSocketAddress("127.0.0.1", Integer.parseInt(a.getOrDefault("port", "443")));
        HttpServer server;
        if (a.containsKey("http")) server = HttpServer.create(addr, 50);
        else {
            char[] pass = a.getOrDefault("storepass", "").toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(a.get("keystore"))) { ks.load(in, pass); }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer s = HttpsServer.create(addr, 50);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server = s;
        }
        server.createContext("/", StubServer::handle);
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
        System.out.println("READY");
    }

    /** One request: what came in, and helpers to answer it. */
    static class Req {
        HttpExchange ex;
        String method, host, path, body;
        Map<String, String> q = new HashMap<>();
        JsonObject user;

        String q(String k) { return q.get(k); }
        int qi(String k) { try { return Integer.parseInt(q.get(k).trim()); } catch (Exception e) { throw new Refused("Invalid " + k); } }
        JsonElement json() { return body.isBlank() ? JsonNull.INSTANCE : JsonParser.parseString(body); }
        JsonObject obj() { JsonElement e = json(); if (!e.isJsonObject()) throw new Refused("A JSON object body is required"); return e.getAsJsonObject(); }
    }

    /** A refused request: answered with ResponseCode 500 and the message. */
    static class Refused extends RuntimeException { Refused(String m) { super(m); } }

    static void handle(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.ex = ex;
        try {
            r.method = ex.getRequestMethod();
            String h = ex.getRequestHeaders().getFirst("Host");
            r.host = h == null ? "" : h.replaceAll(":\\d+$", "").toLowerCase();
            r.path = ex.getRequestURI().getRawPath();
            String rq = ex.getRequestURI().getRawQuery();
            if (rq != null) for (String p : rq.split("&")) {
                int i = p.indexOf('=');
                if (!p.isEmpty()) r.q.put(dec(i < 0 ? p : p.substring(0, i)), i < 0 ? "" : dec(p.substring(i + 1)));
            }
            r.body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (StubServer.class) {
                if (!Api.handle(r) && !Media.handle(r)) send(r, 404, "text/plain", "Unknown host or path".getBytes());
            }
        } catch (Refused e) {
            env(r, 500, e.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            env(r, 500, "Server error: " + e, null);
        }
    }

    static String dec(String s) { try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (Exception e) { return s; } }

    static void send(Req r, int status, String type, byte[] b) throws IOException {
        r.ex.getResponseHeaders().set("Content-Type", type);
        r.ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        if (b.length > 0) try (OutputStream o = r.ex.getResponseBody()) { o.write(b); }
        r.ex.close();
    }

    static void json(Req r, int status, JsonElement e) throws IOException { send(r, status, "application/json; charset=utf-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8)); }

    /** The app's envelope, always HTTP 200. */
    static void env(Req r, int code, String msg, Object data) throws IOException { json(r, 200, envelope(code, msg, data)); }

    static JsonObject envelope(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("ResponseCode", code);
        o.addProperty("ResponseMessage", msg);
        o.add("Data", tree(data));
        return o;
    }

    // ---- small JSON helpers ----
    static JsonElement tree(Object v) { return v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v); }

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], tree(kv[i + 1]));
        return o;
    }

    static JsonArray arr(JsonObject o, String k) { if (!o.has(k) || !o.get(k).isJsonArray()) o.add(k, new JsonArray()); return o.getAsJsonArray(k); }
    static String s(JsonObject o, String k) { JsonElement e = o.get(k); return e == null || e.isJsonNull() ? null : e.getAsString(); }
    static int i(JsonObject o, String k) { JsonElement e = o.get(k); return e == null || e.isJsonNull() ? 0 : e.getAsInt(); }
    static boolean b(JsonObject o, String k) { JsonElement e = o.get(k); return e != null && !e.isJsonNull() && e.getAsBoolean(); }

    static List<JsonObject> list(JsonObject o, String k) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : arr(o, k)) l.add(e.getAsJsonObject());
        return l;
    }

    static JsonObject find(JsonObject o, String k, String field, Object value) {
        for (JsonObject x : list(o, k)) if (x.has(field) && !x.get(field).isJsonNull() && x.get(field).getAsString().equals(String.valueOf(value))) return x;
        return null;
    }

    static JsonArray toArr(Collection<? extends JsonElement> c) { JsonArray a = new JsonArray(); c.forEach(a::add); return a; }

    static int nextId(String counter) {
        JsonObject c = db.getAsJsonObject("counters");
        int n = i(c, counter) + 1;
        c.addProperty(counter, n);
        return n;
    }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()); }
    static String days(int d) { return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(System.currentTimeMillis() + d * 86400000L)); }

    static void log(String line) { System.out.println(line); System.out.flush(); }

    /** A one-page PDF whose page shows the given text. */
    static byte[] pdf(String text) {
        String t = text.replaceAll("[()\\\\]", "");
        String stream = "BT /F1 18 Tf 50 750 Td (" + t + ") Tj ET";
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] off = new int[objs.length];
        for (int k = 0; k < objs.length; k++) { off[k] = sb.length(); sb.append(k + 1).append(" 0 obj\n").append(objs[k]).append("\nendobj\n"); }
        int x = sb.length();
        sb.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : off) sb.append(String.format("%010d 00000 n \n", o));
        sb.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(x).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
