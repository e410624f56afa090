package backend;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import static backend.StubServer.string;

/**
 * The server's state: users, orgs and the user-org relations read from the seed file, plus what
 * the app has done since (issued tokens, open challenges, check-ins).
 */
class Store {
    /** The file service all endpoints share (set by StubServer). */
    FileApi files;


    static class User {
        String id;
        String username;
        String password;
        String realName;
        String userCode;
        String phone;
        String type;
        List<String> posts = new ArrayList<>();
        List<Org> orgs = new ArrayList<>();
    }

    static class Org {
        String id;
        String name;
        String shortName;
        String code;
    }

    /** What a token stands for: a user logged in to one of its orgs. */
    static class Session {
        final User user;
        final Org org;

        Session(User user, Org org) {
            this.user = user;
            this.org = org;
        }
    }

    final JsonArray commonServices;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Org> orgs = new LinkedHashMap<>();
    private final Map<String, Session> tokens = new HashMap<>();
    private final Map<String, String> nonces = new HashMap<>();
    private final List<JsonObject> checkIns = new ArrayList<>();

    Store(Path seed) throws IOException {
        JsonObject root;
        try (Reader reader = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(reader).getAsJsonObject();
        }
        commonServices = root.has("commonServices") ? root.getAsJsonArray("commonServices") : new JsonArray();
        for (JsonElement e : root.getAsJsonArray("orgs")) {
            JsonObject o = e.getAsJsonObject();
            Org org = new Org();
            org.id = string(o, "id");
            org.name = string(o, "name");
            org.shortName = string(o, "shortName");
            org.code = string(o, "code");
            orgs.put(org.id, org);
        }
        Map<String, User> usersById = new HashMap<>();
        for (JsonElement e : root.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User user = new User();
            user.id = string(o, "id");
            user.username = string(o, "username");
            user.password = string(o, "password");
            user.realName = string(o, "realName");
            user.userCode = string(o, "userCode");
            user.phone = string(o, "phone");
            user.type = string(o, "type");
            if (o.has("posts")) {
                for (JsonElement p : o.getAsJsonArray("posts")) {
                    user.posts.add(p.getAsString());
                }
            }
            users.put(user.username, user);
            usersById.put(user.id, user);
        }
        for (JsonElement e : root.getAsJsonArray("relations")) {
            JsonObject o = e.getAsJsonObject();
            usersById.get(string(o, "userId")).orgs.add(orgs.get(string(o, "orgId")));
        }
    }

    synchronized User user(String username) {
        return username == null ? null : users.get(username);
    }

    /** The user with this id or user code, or null. */
    synchronized User userById(String id) {
        for (User user : users.values()) {
            if (user.id.equals(id) || id.equals(user.userCode)) {
                return user;
            }
        }
        return null;
    }

    synchronized User checkPassword(String username, String password) {
        User user = user(username);
        return user != null && user.password.equals(password) ? user : null;
    }

    /** The user's org with this id, or null when the user does not belong to it. */
    static Org orgOf(User user, String orgId) {
        for (Org org : user.orgs) {
            if (org.id.equals(orgId)) {
                return org;
            }
        }
        return null;
    }

    synchronized String newNonce(String username) {
        String nonce = UUID.randomUUID().toString().replace("-", "");
        nonces.put(nonce, username);
        return nonce;
    }

    /** The username the nonce was issued for; a nonce is good for one token request. */
    synchronized String takeNonce(String nonce) {
        return nonce == null ? null : nonces.remove(nonce);
    }

    synchronized String issueToken(User user, Org org) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, new Session(user, org));
        return token;
    }

    synchronized Session session(String token) {
        return token == null ? null : tokens.get(token);
    }

    synchronized void expireTokens() {
        tokens.clear();
    }

    synchronized void revokeToken(String token) {
        tokens.remove(token);
    }

    synchronized void addCheckIn(JsonObject checkIn) {
        checkIns.add(checkIn);
    }

    synchronized List<JsonObject> checkIns() {
        return new ArrayList<>(checkIns);
    }
}
