// Working replacement for the app's REST backend (http://203.0.113.10:9005/, a server that can't be had here): a
// small HTTP server on a free loopback port that keeps profiles, posts, likes, follows, followed posts, complaints
// and filters in memory and answers, from that state, the endpoints of ApiInterface and ProfileService that the
// feed's jobs call. It serves each post's uploaded picture at the address it gives as the post's imageTitle, and keeps
// the follow records of posts in Firestore's "followedPosts" (the in-memory replacement in stubs/, so the app reads
// them only when this server runs in its process: the tests and the start command). A user is known by the bearer
// token that createProfile issued. A test starts it with start() and points the app at url() through the "SERVER_URL"
// shared preference; the start command (README) runs main(). It stops with stop() or with its process.
package backend;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class FeedBackend {
    private static final int PAGE_SIZE = 10;

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Map<String, Map<String, Object>> profiles = new LinkedHashMap<>(); // by id, which is the email
    private final Map<String, String> tokens = new HashMap<>();                       // token -> profile id
    private final Map<String, Map<String, Object>> posts = new LinkedHashMap<>();
    private final Map<String, Set<String>> likes = new HashMap<>();                   // post id -> user ids
    private final Map<String, Set<String>> follows = new HashMap<>();                 // user id -> followed user ids
    private final Map<String, Set<String>> followedPosts = new HashMap<>();           // user id -> post ids
    private final Map<String, Set<String>> complaints = new HashMap<>();              // post id -> user ids
    private final Map<String, Map<String, Object>> filters = new LinkedHashMap<>();   // by name
    private final Map<String, byte[]> pictures = new HashMap<>();                     // path -> uploaded bytes
    private int lastPostId;

    private FeedBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static FeedBackend start() throws IOException {
        return new FeedBackend(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Stops serving; the follow records it kept in Firestore go with it, as its posts do. */
    public void stop() {
        server.stop(0);
        for (Map.Entry<String, Set<String>> followed : followedPosts.entrySet()) {
            for (String postId : followed.getValue()) {
                followRecord(followed.getKey(), postId).delete();
            }
        }
    }

    /** The start command: serves until the process ends (an optional argument fixes the port). */
    public static void main(String[] args) throws IOException {
        FeedBackend backend = new FeedBackend(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Feed backend at " + backend.url() + " - set it as the app's \"SERVER_URL\" shared preference");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        byte[] picture = pictures.get(exchange.getRequestURI().getPath());
        if (picture != null) {
            send(exchange, 200, "application/octet-stream", picture);
            return;
        }
        int status = 200;
        Object reply;
        try {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            String user = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7)) : null;
            reply = answer(exchange.getRequestURI().getPath(), params(exchange), user);
        } catch (Failure failure) {
            status = failure.status;
            reply = result(false, failure.getMessage());
        } catch (RuntimeException malformed) {
            status = 400;
            reply = result(false, String.valueOf(malformed));
        }
        send(exchange, status, "application/json; charset=utf-8", gson.toJson(reply).getBytes(UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private Object answer(String path, Map<String, String> p, String me) {
        switch (path) {
            case "/api/profile/createProfile":
                return createProfile(p);
            case "/api/profile/searchUser":
                List<Object> users = new ArrayList<>();
                for (Map<String, Object> profile : profiles.values()) {
                    if (contains(profile, required(p, "string"), "username", "email")) {
                        users.add(profileJson(profile));
                    }
                }
                return list(users);
            case "/api/profile/emailCheck":
                return flag(profiles.containsKey(required(p, "email")));
            case "/api/profile/updateProfile":
                Map<String, Object> mine = profile(user(me));
                mine.put("username", required(p, "username"));
                Map<String, Object> updated = result(true, "Profile updated");
                updated.put("id", id(mine));
                return updated;
            case "/api/profile/userDetails":
            case "/api/profile/otherUserDetails":
                return profileJson(profile(p.get("email")));
            case "/api/profile/followUser":
                return flag(toggle(follows, user(me), id(profile(p.get("followedId")))));
            case "/api/profile/checkFollow":
                return flag(set(follows, user(me)).contains(id(profile(p.get("userId")))));
            case "/api/profile/showFollower":
                String followed = id(profile(p.get("userId")));
                List<Object> followers = new ArrayList<>();
                for (String id : profiles.keySet()) {
                    if (set(follows, id).contains(followed)) {
                        followers.add(profileJson(profiles.get(id)));
                    }
                }
                return list(followers);
            case "/api/profile/showFollowing":
                List<Object> followings = new ArrayList<>();
                for (String id : set(follows, id(profile(p.get("userId"))))) {
                    followings.add(profileJson(profiles.get(id)));
                }
                return list(followings);
            case "/api/post/getUserPosts":
                profile(p.get("userId"));
                return feed(p);
            case "/api/post/getPosts":
                return feed(p);
            case "/api/post/searchPost":
                List<Object> matches = new ArrayList<>();
                for (Map<String, Object> post : posts.values()) {
                    if (contains(post, required(p, "string"), "title", "description", "filter")) {
                        matches.add(0, postJson(post));
                    }
                }
                return list(matches);
            case "/api/post/getSinglePost":
                Map<String, Object> single = result(true, "Post found");
                single.put("post", postJson(post(p.get("postId"))));
                return single;
            case "/api/post/createpost":
                return createPost(p, user(me));
            case "/api/post/likePost":
                return flag(toggle(likes, id(post(p.get("postId"))), user(me)));
            case "/api/post/checkLike":
                return flag(set(likes, id(post(p.get("postId")))).contains(user(me)));
            case "/api/post/followPost":
                boolean following = toggle(followedPosts, user(me), id(post(p.get("postId"))));
                if (following) {
                    Map<String, Object> record = new LinkedHashMap<>();
                    record.put("userId", me);
                    record.put("postId", p.get("postId"));
                    record.put("serverTimestamp", System.currentTimeMillis());
                    followRecord(me, p.get("postId")).set(record);
                } else {
                    followRecord(me, p.get("postId")).delete();
                }
                return flag(following);
            case "/api/post/checkFollow":
                return flag(set(followedPosts, user(me)).contains(id(post(p.get("postId")))));
            case "/api/post/userFollowedPosts":
                List<Object> followedByMe = new ArrayList<>();
                for (String id : set(followedPosts, user(me))) {
                    followedByMe.add(postJson(posts.get(id)));
                }
                return list(followedByMe);
            case "/api/post/reportPost":
                set(complaints, id(post(p.get("postId")))).add(user(me));
                return result(true, "Post reported");
            case "/api/post/deletePost":
                return deletePost(post(p.get("postId")), user(me));
            case "/api/post/getAllFilters":
                Map<String, Object> all = result(true, "Filters");
                all.put("data", new ArrayList<>(filters.values()));
                return all;
            case "/api/post/saveSpiderImage":
                Map<String, Object> filter = new LinkedHashMap<>();
                filter.put("name", required(p, "name"));
                filter.put("url", p.get("url"));
                filters.put(p.get("name"), filter);
                return result(true, "Filter saved");
            default:
                throw new Failure(404, "No such endpoint: " + path);
        }
    }

    private Object createProfile(Map<String, String> p) {
        String email = required(p, "email");
        Map<String, Object> profile = profiles.get(email);
        if (profile == null) {
            profile = new LinkedHashMap<>();
            profile.put("id", email);
            profile.put("email", email);
            profiles.put(email, profile);
        }
        for (String key : new String[]{"username", "photoUrl"}) {
            if (p.get(key) != null) {
                profile.put(key, p.get(key));
            }
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, email);
        Map<String, Object> reply = result(true, "Profile ready");
        reply.put("id", email);
        reply.put("token", token);
        return reply;
    }

    /** All posts, or a user's, newest first; "filter", "location" (a part of it) and "page" narrow them. */
    private Object feed(Map<String, String> p) {
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> post : posts.values()) {
            String location = String.valueOf(post.get("location")).toLowerCase();
            if ((p.get("userId") == null || p.get("userId").equals(post.get("authorId")))
                    && (p.get("filter") == null || p.get("filter").equalsIgnoreCase(String.valueOf(post.get("filter"))))
                    && (p.get("location") == null || location.contains(p.get("location").toLowerCase()))) {
                found.add(0, postJson(post));
            }
        }
        Map<String, Object> reply = list(found);
        reply.put("noOfPages", (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int page = p.get("page") == null ? 0 : Integer.parseInt(p.get("page"));
        if (page > 0) {
            reply.put("data", found.subList(Math.min(found.size(), (page - 1) * PAGE_SIZE), Math.min(found.size(), page * PAGE_SIZE)));
        }
        return reply;
    }

    private Object createPost(Map<String, String> p, String author) {
        Map<String, Object> post = new LinkedHashMap<>();
        post.put("id", String.valueOf(++lastPostId));
        post.put("authorId", author);
        post.put("createdDate", System.currentTimeMillis());
        post.put("imageTitle", url() + "images/" + lastPostId);
        pictures.put("/images/" + lastPostId, required(p, "image").getBytes(ISO_8859_1));
        for (String key : new String[]{"title", "description", "filter", "location", "dogId"}) {
            post.put(key, p.get(key));
        }
        for (String key : new String[]{"lat", "lng"}) {
            if (p.get(key) != null) {
                post.put(key, Double.parseDouble(p.get(key)));
            }
        }
        posts.put(id(post), post);
        Map<String, Object> reply = result(true, "Post created");
        reply.put("post", postJson(post));
        return reply;
    }

    private Object deletePost(Map<String, Object> post, String user) {
        if (!user.equals(post.get("authorId"))) {
            throw new Failure(403, "Only the author removes a post");
        }
        posts.remove(id(post));
        pictures.remove("/images/" + id(post));
        likes.remove(id(post));
        complaints.remove(id(post));
        for (Map.Entry<String, Set<String>> followed : followedPosts.entrySet()) {
            if (followed.getValue().remove(id(post))) {
                followRecord(followed.getKey(), id(post)).delete();
            }
        }
        return flag(true);
    }

    private Map<String, Object> postJson(Map<String, Object> post) {
        Map<String, Object> json = new LinkedHashMap<>(post);
        json.put("likesCount", set(likes, id(post)).size());
        json.put("hasComplain", !set(complaints, id(post)).isEmpty());
        return json;
    }

    private Map<String, Object> profileJson(Map<String, Object> profile) {
        Map<String, Object> json = new LinkedHashMap<>(profile);
        int followers = 0;
        for (Set<String> followed : follows.values()) {
            followers += followed.contains(id(profile)) ? 1 : 0;
        }
        int postsCount = 0;
        int likesCount = 0;
        for (Map<String, Object> post : posts.values()) {
            if (id(profile).equals(post.get("authorId"))) {
                postsCount++;
                likesCount += set(likes, id(post)).size();
            }
        }
        json.put("followersCount", followers);
        json.put("followingCount", set(follows, id(profile)).size());
        json.put("postsCount", postsCount);
        json.put("likesCount", likesCount);
        return json;
    }

    /** The Firestore document that says the user follows the post. */
    private static DocumentReference followRecord(String user, String postId) {
        return FirebaseFirestore.getInstance().collection("followedPosts").document(user + " " + postId);
    }

    private Map<String, Object> profile(String id) {
        if (!profiles.containsKey(id)) {
            throw new Failure(404, "No profile " + id);
        }
        return profiles.get(id);
    }

    private Map<String, Object> post(String id) {
        if (!posts.containsKey(id)) {
            throw new Failure(404, "No post " + id);
        }
        return posts.get(id);
    }

    private static String user(String user) {
        if (user == null) {
            throw new Failure(401, "Not authorized");
        }
        return user;
    }

    private static String required(Map<String, String> p, String key) {
        if (p.get(key) == null || p.get(key).isEmpty()) {
            throw new Failure(400, "Missing " + key);
        }
        return p.get(key);
    }

    /** Whether one of the record's fields holds the text, whatever the case. */
    private static boolean contains(Map<String, Object> record, String text, String... fields) {
        for (String field : fields) {
            if (record.get(field) != null && String.valueOf(record.get(field)).toLowerCase().contains(text.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    private static String id(Map<String, Object> record) {
        return (String) record.get("id");
    }

    private static Set<String> set(Map<String, Set<String>> sets, String key) {
        return sets.computeIfAbsent(key, k -> new LinkedHashSet<>());
    }

    /** Adds the value, or removes it when present; true when it is present afterwards. */
    private static boolean toggle(Map<String, Set<String>> sets, String key, String value) {
        return set(sets, key).add(value) || !set(sets, key).remove(value);
    }

    private static Map<String, Object> result(boolean flag, String message) {
        Map<String, Object> result = flag(flag);
        result.put("message", message);
        return result;
    }

    private static Map<String, Object> flag(boolean flag) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("flag", flag);
        return result;
    }

    private static Map<String, Object> list(List<Object> data) {
        Map<String, Object> result = flag(true);
        result.put("data", data);
        return result;
    }

    /** Query, form, JSON and multipart fields by name; a file part gives its bytes, one char each. */
    private Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        decodeForm(exchange.getRequestURI().getRawQuery(), params);
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String body = new String(readAll(exchange.getRequestBody()), ISO_8859_1);
        if (type.startsWith("application/x-www-form-urlencoded")) {
            decodeForm(body, params);
        } else if (type.startsWith("application/json")) {
            for (Map.Entry<String, JsonElement> field : gson.fromJson(new String(body.getBytes(ISO_8859_1), UTF_8), JsonObject.class).entrySet()) {
                params.put(field.getKey(), field.getValue().isJsonNull() ? null : field.getValue().getAsString());
            }
        } else if (type.startsWith("multipart/form-data")) {
            for (String part : body.split(Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9)))) {
                int start = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("; name=\"([^\"]*)\"").matcher(part);
                Matcher file = Pattern.compile("; filename=\"([^\"]*)\"").matcher(part);
                if (start >= 0 && name.find() && name.start() < start) {
                    String value = part.substring(start + 4, Math.max(start + 4, part.length() - 2));
                    params.put(name.group(1), file.find() && file.start() < start
                            ? value : new String(value.getBytes(ISO_8859_1), UTF_8));
                }
            }
        }
        return params;
    }

    private static void decodeForm(String form, Map<String, String> params) throws IOException {
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int equals = pair.indexOf('=');
                params.put(URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), "UTF-8"),
                        equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static class Failure extends RuntimeException {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
