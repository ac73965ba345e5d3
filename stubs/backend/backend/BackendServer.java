// Stand-in for the app's backend, a server that cannot be had. A small HTTP server on 127.0.0.1 that
// answers the paths the app's parsers read under its base URL (hosink) from the made-up sample content
// in stubs/backend/data.json, filtering it by section, category, id, story and search text itself.
// It also plays the video hosts that servers1.php describes: every host of data.json is served at its
// own loopback address on the same port (the app names a host by the third part of its address, so
// 127.0.6.1 is host "0.6"); its pages carry the link that the host's rules pick out, "pages" gives whole
// pages by path, /live/key.php?id= answers the key of that live stream ("live_keys"), and /files/<name>
// gives a few bytes for any file name. "{port}" in data.json stands for the port in use.
// Tests start it in-process with BackendServer.start(port); from /work/main it also runs on its own:
//   javac -cp <android-all jar> -d /tmp/backend stubs/backend/backend/BackendServer.java
//   java -cp /tmp/backend:<android-all jar> backend.BackendServer 8765
// The system property backend.data names another data.json (its images/ folder is looked up beside it).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    private static final String DELETED = "<html><body><h3>File was deleted</h3>"
            + "<p>The file you are looking for was deleted by its owner.</p></body></html>";

    private final List<HttpServer> servers = new ArrayList<>();
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final int port;
    private final JSONObject data;
    private final byte[] image;
    private volatile JSONObject manage;

    private BackendServer(int port, JSONObject data, byte[] image) throws JSONException {
        this.port = port;
        this.data = data;
        this.image = image;
        this.manage = data.getJSONObject("manage");
    }

    /** Binds 127.0.0.1:port (0 picks a free port) and the hosts' addresses on the same port. */
    public static BackendServer start(int port) {
        try {
            File dataFile = new File(System.getProperty("backend.data", "stubs/backend/data.json"));
            String text = new String(read(dataFile, "/backend/data.json"), StandardCharsets.UTF_8);
            byte[] image = read(new File(dataFile.getParentFile(), "images/placeholder.png"),
                    "/backend/images/placeholder.png");
            HttpServer first = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            int bound = first.getAddress().getPort();
            BackendServer server = new BackendServer(bound,
                    new JSONObject(text.replace("{port}", String.valueOf(bound))), image);
            server.serve(first);
            Set<String> addresses = new LinkedHashSet<>();
            JSONArray hosts = server.data.getJSONArray("hosts");
            for (int i = 0; i < hosts.length(); i++) {
                addresses.add(hosts.getJSONObject(i).getString("address"));
            }
            addresses.remove("127.0.0.1");
            for (String address : addresses) {
                server.serve(HttpServer.create(new InetSocketAddress(address, bound), 0));
            }
            return server;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("backend stand-in did not start: " + e, e);
        }
    }

    public void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
        pool.shutdownNow();
    }

    /** The base URL, e.g. "http://127.0.0.1:8765/". */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    /** Test hook: the reply of manage.php ("upd", "new", "rate", "face", "txt" or "" as name). */
    public void setManage(String name, String link, String linkout) {
        try {
            manage = new JSONObject().put("name", name).put("link", link).put("linkout", linkout);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Test hook: path answers page from now on, ahead of its own reply; a null page takes it back. */
    public void setPage(String path, String page) {
        try {
            data.getJSONObject("pages").put(path, page);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static void main(String[] args) {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Backend stand-in running at " + server.getBaseUrl());
    }

    private void serve(HttpServer server) {
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
        servers.add(server);
    }

    private static byte[] read(File file, String resource) throws IOException {
        InputStream in = file.isFile() ? new FileInputStream(file) : BackendServer.class.getResourceAsStream(resource);
        if (in == null) {
            throw new IOException(file.getAbsolutePath() + " not found, nor " + resource + " on the class path");
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            // the address the request came to, so a host's pages link to itself
            String self = "http://" + ex.getLocalAddress().getAddress().getHostAddress() + ":" + port + "/";
            String reply = null;
            if (path.contains("/images/")) {
                send(ex, 200, "image/png", image);
                return;
            } else if (path.startsWith("/files/") && path.length() > 7) {
                file(ex, path.substring(7), self);
                return;
            } else if (data.getJSONObject("pages").has(path)) {
                html(ex, data.getJSONObject("pages").getString(path));
                return;
            } else if (path.equals("/live/key.php")) {
                send(ex, 200, "text/plain; charset=utf-8", ("key=" + data.getJSONObject("live_keys")
                        .getString(String.valueOf(query.get("id")))).getBytes(StandardCharsets.UTF_8));
                return;
            } else if (path.startsWith("/host/embed-") && path.endsWith(".html")) {
                String code = path.substring(12, path.length() - 5);
                html(ex, deleted(code) ? DELETED : "<!DOCTYPE html><html><head><title>" + code + "</title></head>"
                        + "<body><div id=\"vplayer\"></div>\n<script>var player = jwplayer(\"vplayer\");\n"
                        + "player.setup({file: \"" + self + "files/" + code + ".mp4\", image: \"" + self
                        + "host/images/" + code + ".png\", width: \"100%\"});</script>\n</body></html>");
                return;
            } else if (path.startsWith("/watch/v-") && path.endsWith(".html")) {
                String code = path.substring(9, path.length() - 5);
                html(ex, deleted(code) ? DELETED : "<html><body><h3>" + code + "</h3>\n<iframe src=\"" + self
                        + "watch/frame-" + code + ".html\" width=\"640\" height=\"360\" allowfullscreen></iframe>\n"
                        + "</body></html>");
                return;
            } else if (path.startsWith("/watch/frame-") && path.endsWith(".html")) {
                String code = path.substring(13, path.length() - 5);
                html(ex, deleted(code) ? DELETED : "<html><body><div id=\"pl\"></div>\n<script>var sources = [\""
                        + hide(self + "files/" + code + ".mp4") + "\"];\nplay(\"pl\", sources[0]);</script>\n"
                        + "</body></html>");
                return;
            } else if (path.equals("/upd/newupd/manage.php")) {
                reply = manage.toString();
            } else if (path.equals("/upd/newupd/new_upd.php")) {
                String id = query.get("id");
                reply = new JSONObject().put("link", data.getJSONObject("news").optString(id == null ? "" : id, ""))
                        .toString();
            } else if (path.equals("/upd/newupd/servers1.php")) {
                reply = servers();
            } else if (path.equals("/upd/newupd/decode.php")) {
                JSONArray tables = new JSONArray();
                JSONArray all = data.getJSONArray("decode_tables");
                for (int i = 0; i < all.length(); i++) {
                    tables.put(pick(all.getJSONObject(i), "id", "decode"));
                }
                reply = new JSONObject().put("decode_tables", tables).toString();
            } else if (path.equals("/upd/newupd/search.php")) {
                reply = search(query.get("search"));
            } else if (path.equals("/upd/newupd/sho_rayak.php")) {
                reply = new JSONObject().put("ShoRayak", data.getJSONArray("polls")).toString();
            } else if (path.endsWith("/api2.php")) {
                reply = api(path.substring(1, path.length() - 9), query);
            }
            if (reply == null) {
                send(ex, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException | RuntimeException e) {
            send(ex, 500, "text/plain; charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** <section>/api2.php and movie/api2.php: null when the section is unknown. */
    private String api(String section, Map<String, String> query) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray movies = data.getJSONArray("movies");
        JSONObject textSections = data.getJSONObject("text_sections");
        if (section.equals("movie")) {
            if (query.containsKey("id")) {
                return video(find(movies, "id", query.get("id")));
            }
            for (int i = 0; i < movies.length(); i++) {
                JSONObject movie = movies.getJSONObject(i);
                if (String.valueOf(movie.get("cat_id")).equals(query.get("cat_id"))) {
                    out.put(pick(movie, "id", "video_title", "video_thumbnail", "vid_img_url", "enable"));
                }
            }
        } else if (textSections.has(section)) {
            // text mode lists the films of a cinema or live section as its categories
            for (int i = 0; i < movies.length(); i++) {
                JSONObject movie = movies.getJSONObject(i);
                if (movie.getInt("cat_id") == textSections.getInt(section)) {
                    out.put(new JSONObject().put("cid", movie.getInt("id")).put("category_name", movie.getString("video_title"))
                            .put("category_image", movie.getString("video_thumbnail"))
                            .put("cat_img_url", movie.getString("vid_img_url")).put("enable", movie.getString("enable")));
                }
            }
        } else {
            JSONArray categories = data.getJSONObject("sections").optJSONArray(section);
            if (categories == null) {
                return null;
            }
            if (query.containsKey("id")) {
                for (int i = 0; i < categories.length(); i++) {
                    JSONObject episode = find(categories.getJSONObject(i).getJSONArray("episodes"), "id", query.get("id"));
                    if (episode != null) {
                        return video(episode);
                    }
                }
                return video(null);
            } else if (query.containsKey("cat_id")) {
                JSONObject category = find(categories, "cid", query.get("cat_id"));
                JSONArray episodes = category == null ? new JSONArray() : category.getJSONArray("episodes");
                for (int i = 0; i < episodes.length(); i++) {
                    out.put(pick(episodes.getJSONObject(i), "id", "video_title"));
                }
            } else if (query.containsKey("story")) {
                JSONObject category = find(categories, "cid", query.get("story"));
                if (category != null) {
                    out.put(pick(category, "story"));
                }
            } else {
                for (int i = 0; i < categories.length(); i++) {
                    out.put(pick(categories.getJSONObject(i), "cid", "category_name", "category_image", "cat_img_url", "enable"));
                }
            }
        }
        return new JSONObject().put("HDvideo", out).toString();
    }

    /** One episode or film as a flat object, its links numbered video_url_1..N in order. */
    private static String video(JSONObject video) throws JSONException {
        if (video == null) {
            return "{}";
        }
        JSONObject out = new JSONObject().put("video_title", video.getString("video_title"));
        JSONArray links = video.getJSONArray("links");
        for (int i = 0; i < links.length(); i++) {
            out.put("video_url_" + (i + 1), links.getString(i));
        }
        // an entry without a description gives a reply without that key
        return out.put("video_description", video.opt("video_description"))
                .put("video_id", video.getString("video_id")).toString();
    }

    /** The series whose name and the films whose title hold the text, as {"series":[..]}{"movie":[..]}. */
    private String search(String text) throws JSONException {
        String wanted = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
        JSONArray series = new JSONArray();
        JSONObject sections = data.getJSONObject("sections");
        for (Iterator<String> names = sections.keys(); names.hasNext(); ) {
            String section = names.next();
            JSONArray categories = sections.getJSONArray(section);
            for (int i = 0; i < categories.length(); i++) {
                JSONObject category = categories.getJSONObject(i);
                if (category.getString("category_name").toLowerCase(Locale.ROOT).contains(wanted)) {
                    series.put(pick(category, "cid", "category_name", "category_image", "cat_img_url", "enable")
                            .put("section", section));
                }
            }
        }
        JSONArray films = new JSONArray();
        JSONArray movies = data.getJSONArray("movies");
        for (int i = 0; i < movies.length(); i++) {
            JSONObject movie = movies.getJSONObject(i);
            if (movie.getString("video_title").toLowerCase(Locale.ROOT).contains(wanted)) {
                films.put(pick(movie, "id", "video_title", "video_thumbnail", "vid_img_url", "enable"));
            }
        }
        return new JSONObject().put("series", series).toString() + new JSONObject().put("movie", films).toString();
    }

    /**
     * The server-method text: flat objects keyed by name, which the app finds by scanning the raw text
     * (20 characters back from the name, then the first "{" to the first "}"), so no value holds a brace.
     */
    private String servers() throws JSONException {
        StringBuilder text = new StringBuilder("{\"about\":\"video host methods\"");
        JSONArray hosts = data.getJSONArray("hosts");
        for (int i = 0; i < hosts.length(); i++) {
            JSONObject host = hosts.getJSONObject(i);
            text.append(',').append(JSONObject.quote(host.getString("name"))).append(':').append(host.getJSONObject("method"));
        }
        // last, so that the 20 characters before each name lie in a long entry and hold no brace
        return text.append(",\"decode.com\":").append(new JSONObject().put("upd_decode", data.getString("decode_version")))
                .append('}').toString();
    }

    private boolean deleted(String code) throws JSONException {
        JSONArray gone = data.getJSONArray("host_deleted");
        for (int i = 0; i < gone.length(); i++) {
            if (gone.getString(i).equals(code)) {
                return true;
            }
        }
        return false;
    }

    /** Writes a link the way the decode table "#codeN#from$$$to@@@" reads back: each "to" as its "from". */
    private String hide(String link) throws JSONException {
        Matcher entry = Pattern.compile("#code\\d+#(.*?)\\$\\$\\$(.*?)@@@")
                .matcher(data.getJSONArray("decode_tables").getJSONObject(0).getString("decode"));
        while (entry.find()) {
            link = link.replace(entry.group(2), entry.group(1));
        }
        return link;
    }

    private void file(HttpExchange ex, String name, String self) throws IOException {
        if (name.endsWith(".m3u8")) {
            String stem = self + "files/" + name.substring(0, name.length() - 5);
            send(ex, 200, "application/vnd.apple.mpegurl", ("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n"
                    + "#EXTINF:10.0,\n" + stem + "-0.ts\n#EXTINF:10.0,\n" + stem + "-1.ts\n#EXT-X-ENDLIST\n")
                    .getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] body = new byte[32768];
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) (i * 31 + name.hashCode());
        }
        String type = name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".flv") ? "video/x-flv"
                : name.endsWith(".ts") ? "video/mp2t" : "application/octet-stream";
        send(ex, 200, type, body);
    }

    private static JSONObject find(JSONArray items, String key, String value) throws JSONException {
        for (int i = 0; i < items.length(); i++) {
            if (String.valueOf(items.getJSONObject(i).get(key)).equals(value)) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject pick(JSONObject from, String... keys) throws JSONException {
        JSONObject out = new JSONObject();
        for (String key : keys) {
            out.put(key, from.get(key));
        }
        return out;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static void html(HttpExchange ex, String page) throws IOException {
        send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** A HEAD request gets the same status and headers (with Content-Length) and no body. */
    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(status, -1);
        } else {
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            OutputStream out = ex.getResponseBody();
            out.write(body);
        }
        ex.close();
    }
}
