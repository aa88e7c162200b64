/*
 * Stand-in for the PhotoApi web service, which can't be had here: a small working replacement
 * that answers the same JSON endpoints (/PhotoApi/<name>) from a data file (data.json), keeps
 * views, votes, downloads and per-device votes/favorites in memory while it runs, and serves
 * generated 64x48 PNG pictures under /Resource/FileUploads/Photos/Albums/<albumId>/<file>.
 *
 * Clients reach it through the JVM proxy settings (http.proxyHost=127.0.0.1, http.proxyPort=port),
 * so requests for any host name (media.example, layouts-api.example, ...) land here.
 * Parameters come from the URL query and, for POST, from a form-urlencoded body (merged).
 *
 * sortType codes: 1 = newest (id descending), 3 = most viewed (viewCount desc),
 *   4 = most voted (voteCount desc), 5 = most downloaded (downCount desc; for albums photoCount desc),
 *   anything else (0, 2, missing) = data file order. Sorts are stable.
 * Paging: pageIndex from 0, pageSize; pageSize missing or <= 0 means the whole list.
 * Favorite lists come back in the order the device favorited them.
 */
package photoapi;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;

public class PhotoApiServer {
    static { System.setProperty("java.awt.headless", "true"); }

    static final String IMG = "/Resource/FileUploads/Photos/Albums/";

    static class Category { int id, albumCount, parentId, sortId, type; String name, picture, thumb; }
    static class Album { int id, categoryId, photoCount, starId, viewCount, voteCount; String name, des, thumb, picture; }
    static class Photo {
        int id, albumId, categoryId, downCount, parentId, viewCount, voteCount;
        String name, des, desLong, picDes, picture;
        List<Photo> PhotoList; int prevId, nextId;
    }
    static class Data { List<Category> categories = new ArrayList<>(); List<Album> albums = new ArrayList<>(); List<Photo> photos = new ArrayList<>(); }
    static class Reply {
        Boolean Success = false; Boolean isFavorite = false; Boolean isVote = false; String errors = "";
        List<Category> CatList; List<Album> AlbumList; List<Photo> PhotoList;
        Album Album; Photo Photo; int prevId, nextId;
    }

    private final Gson gson = new Gson();
    private final Data data;
    private final Map<String, Set<Integer>> albumVotes = new HashMap<>(), albumFavs = new HashMap<>();
    private final Map<String, Set<Integer>> photoVotes = new HashMap<>(), photoFavs = new HashMap<>();
    private HttpServer server;
    private ExecutorService executor;

    private PhotoApiServer(Data data) {
        this.data = data;
    }

    public static PhotoApiServer start(int port, File dataFile) throws IOException {
        Data d;
        try (Reader r = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            d = new Gson().fromJson(r, Data.class);
        }
        if (d == null) throw new IOException("empty data file " + dataFile);
        final PhotoApiServer s = new PhotoApiServer(d);
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.server.createContext("/", s::handle);
        s.executor = Executors.newFixedThreadPool(4);
        s.server.setExecutor(s.executor);
        s.server.start();
        return s;
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.getInteger("photoapi.port", 8089);
        String file = System.getProperty("photoapi.data", "stubs/photoapi/data.json");
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--port")) port = Integer.parseInt(args[++i]);
            else if (args[i].equals("--data")) file = args[++i];
        }
        PhotoApiServer s = start(port, new File(file));
        System.out.println("PhotoApi stand-in on 127.0.0.1:" + s.port());
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path == null) path = "";
            if (path.startsWith(IMG)) {
                byte[] png = image(path.substring(IMG.length()));
                if (png == null) send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "image/png", png);
                return;
            }
            String json = null;
            if (path.startsWith("/PhotoApi/")) {
                Map<String, String> p = params(ex);
                synchronized (this) {
                    Reply r = api(path.substring("/PhotoApi/".length()), p);
                    if (r != null) json = gson.toJson(r);
                }
            }
            if (json == null) send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(body);
            os.close();
        }
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> m = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), m);
        if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
            parse(new String(bo.toByteArray(), StandardCharsets.UTF_8), m);
        }
        return m;
    }

    private static void parse(String s, Map<String, String> m) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int eq = kv.indexOf('=');
            String k = eq < 0 ? kv : kv.substring(0, eq), v = eq < 0 ? "" : kv.substring(eq + 1);
            m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static int num(Map<String, String> p, String key, int def) {
        try {
            return Integer.parseInt(p.get(key).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** "albumId/file" -> PNG bytes when some photo of that album uses that file as picture or picDes. */
    private byte[] image(String rest) throws IOException {
        int slash = rest.indexOf('/');
        if (slash < 0) return null;
        int albumId;
        try {
            albumId = Integer.parseInt(rest.substring(0, slash));
        } catch (NumberFormatException e) {
            return null;
        }
        String file = rest.substring(slash + 1);
        boolean known = false;
        synchronized (this) {
            for (Photo ph : data.photos)
                if (ph.albumId == albumId && (file.equals(ph.picture) || file.equals(ph.picDes))) known = true;
        }
        if (!known) return null;
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = file.hashCode() & 0xFFFFFF;
        for (int y = 0; y < 48; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bo);
        return bo.toByteArray();
    }

    // ---------------------------------------------------------------- API (called under the lock)

    private Reply api(String name, Map<String, String> p) {
        recount();
        Reply r = new Reply();
        String dev = p.containsKey("deviseNumber") ? p.get("deviseNumber") : "";
        String text = p.containsKey("text") ? p.get("text").toLowerCase(Locale.ROOT) : "";
        final int sort = num(p, "sortType", 0), catType = num(p, "catTypeId", 0);
        r.Success = true;
        switch (name) {
            case "getListCategories": {
                int parent = num(p, "parentId", 0);
                r.CatList = new ArrayList<>();
                for (Category c : data.categories) if (c.parentId == parent) r.CatList.add(c);
                return r;
            }
            case "getListAlbumsByCatId":
            case "getListAlbumsByCatIdPaging": {
                int cat = num(p, "catId", 0);
                List<Album> l = new ArrayList<>();
                for (Album a : data.albums) if (a.categoryId == cat) l.add(a);
                r.AlbumList = name.endsWith("Paging") ? page(l, p) : l;
                return r;
            }
            case "getListAlbumByAll": {
                List<Album> l = new ArrayList<>(data.albums);
                sortBy(l, sort, a -> a.id, a -> a.viewCount, a -> a.voteCount, a -> a.photoCount);
                r.AlbumList = page(l, p);
                return r;
            }
            case "getListAlbumFavorites": {
                List<Album> l = new ArrayList<>();
                for (int id : set(albumFavs, dev)) if (album(id) != null) l.add(album(id));
                r.AlbumList = page(l, p);
                return r;
            }
            case "getListsAlbumSearch": {
                List<Album> l = new ArrayList<>();
                for (Album a : data.albums) if (matches(a.name, text)) l.add(a);
                r.AlbumList = page(l, p);
                return r;
            }
            case "getAlbumById":
            case "voteAlbum":
            case "favoriteAlbum": {
                int id = num(p, "albumId", 0);
                Album a = album(id);
                if (a == null) return fail(r);
                if (name.equals("voteAlbum")) a.voteCount += toggle(set(albumVotes, dev), id) ? 1 : -1;
                if (name.equals("favoriteAlbum")) toggle(set(albumFavs, dev), id);
                r.Album = a;
                r.isVote = set(albumVotes, dev).contains(id);
                r.isFavorite = set(albumFavs, dev).contains(id);
                return r;
            }
            case "getLisPhotosSearch": {
                List<Photo> l = new ArrayList<>();
                for (Photo ph : topLevel(catType)) if (matches(ph.name, text)) l.add(ph);
                r.PhotoList = page(l, p);
                return r;
            }
            case "getPhotoById":
            case "votePhoto":
            case "favoritePhoto":
            case "updateDownload": {
                int id = num(p, "photoId", 0);
                Photo ph = photo(id);
                if (ph == null) return fail(r);
                if (name.equals("getPhotoById")) ph.viewCount++;
                if (name.equals("votePhoto")) ph.voteCount += toggle(set(photoVotes, dev), id) ? 1 : -1;
                if (name.equals("favoritePhoto")) toggle(set(photoFavs, dev), id);
                if (name.equals("updateDownload")) ph.downCount++;
                r.isVote = set(photoVotes, dev).contains(id);
                r.isFavorite = set(photoFavs, dev).contains(id);
                r.Photo = name.equals("getPhotoById") ? detailed(ph) : ph;
                r.prevId = r.Photo.prevId;
                r.nextId = r.Photo.nextId;
                return r;
            }
            case "getListPhotoByAlbumId": {
                final int album = num(p, "albumId", 0);
                r.PhotoList = filter(topLevel(0), ph -> ph.albumId == album);
                return r;
            }
            case "getListPhotoByAll": {
                final int album = num(p, "albumId", 0), cat = num(p, "categoryId", 0);
                List<Photo> l = filter(topLevel(0), ph -> (album <= 0 || ph.albumId == album) && (cat <= 0 || ph.categoryId == cat));
                sortBy(l, sort, ph -> ph.id, ph -> ph.viewCount, ph -> ph.voteCount, ph -> ph.downCount);
                r.PhotoList = page(l, p);
                return r;
            }
            case "getListPhotosFavorites": {
                List<Photo> l = new ArrayList<>();
                for (int id : set(photoFavs, dev)) {
                    Photo ph = photo(id);
                    if (ph != null && ph.parentId == 0 && (catType <= 0 || typeOf(ph) == catType)) l.add(ph);
                }
                r.PhotoList = page(l, p);
                return r;
            }
            default:
                return null;
        }
    }

    private static Reply fail(Reply r) {
        r.Success = false;
        r.errors = "not found";
        return r;
    }

    /** Album.photoCount = its top-level photos; Category.albumCount = its albums. */
    private void recount() {
        for (Album a : data.albums) {
            a.photoCount = 0;
            for (Photo ph : data.photos) if (ph.parentId == 0 && ph.albumId == a.id) a.photoCount++;
        }
        for (Category c : data.categories) {
            c.albumCount = 0;
            for (Album a : data.albums) if (a.categoryId == c.id) c.albumCount++;
        }
    }

    /** A copy of the photo with its sub-photos and its neighbours in its album. */
    private Photo detailed(Photo ph) {
        Photo c = gson.fromJson(gson.toJson(ph), Photo.class);
        c.PhotoList = new ArrayList<>();
        for (Photo s : data.photos) if (s.parentId == ph.id && ph.id != 0) c.PhotoList.add(s);
        List<Photo> siblings = filter(topLevel(0), x -> x.albumId == ph.albumId);
        int i = siblings.indexOf(ph);
        if (i >= 0) {
            c.prevId = i > 0 ? siblings.get(i - 1).id : 0;
            c.nextId = i + 1 < siblings.size() ? siblings.get(i + 1).id : 0;
        }
        return c;
    }

    private List<Photo> topLevel(int catType) {
        List<Photo> l = new ArrayList<>();
        for (Photo ph : data.photos) if (ph.parentId == 0 && (catType <= 0 || typeOf(ph) == catType)) l.add(ph);
        return l;
    }

    private int typeOf(Photo ph) {
        for (Category c : data.categories) if (c.id == ph.categoryId) return c.type;
        return -1;
    }

    private Photo photo(int id) {
        for (Photo ph : data.photos) if (ph.id == id) return ph;
        return null;
    }

    private Album album(int id) {
        for (Album a : data.albums) if (a.id == id) return a;
        return null;
    }

    private static boolean matches(String name, String lowerText) {
        return (name == null ? "" : name).toLowerCase(Locale.ROOT).contains(lowerText);
    }

    private static Set<Integer> set(Map<String, Set<Integer>> m, String dev) {
        Set<Integer> s = m.get(dev);
        if (s == null) m.put(dev, s = new LinkedHashSet<>());
        return s;
    }

    /** Toggles id in s; returns the new state (true = now in the set). */
    private static boolean toggle(Set<Integer> s, int id) {
        if (s.remove(id)) return false;
        s.add(id);
        return true;
    }

    private static <T> List<T> filter(List<T> l, Predicate<T> keep) {
        List<T> out = new ArrayList<>();
        for (T t : l) if (keep.test(t)) out.add(t);
        return out;
    }

    /** Sort codes 1 (newest), 3 (views), 4 (votes), 5 (downloads) sort descending on the matching key; others keep data order. */
    @SafeVarargs
    private static <T> void sortBy(List<T> l, int sort, ToIntFunction<T>... newestViewsVotesDownloads) {
        if (sort != 1 && (sort < 3 || sort > 5)) return;
        final ToIntFunction<T> key = newestViewsVotesDownloads[sort == 1 ? 0 : sort - 2];
        Collections.sort(l, (a, b) -> Integer.compare(key.applyAsInt(b), key.applyAsInt(a)));
    }

    private static <T> List<T> page(List<T> l, Map<String, String> p) {
        int index = Math.max(0, num(p, "pageIndex", 0)), size = num(p, "pageSize", 0);
        if (size <= 0) return l;
        long from = (long) index * size;
        if (from >= l.size()) return new ArrayList<>();
        return new ArrayList<>(l.subList((int) from, (int) Math.min(l.size(), from + size)));
    }
}
