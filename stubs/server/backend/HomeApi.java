// Stand-in for the app's backend: the home's endpoints (HomeService paths), part of backend.StubServer.
package backend;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import static backend.StubServer.result;
import static backend.StubServer.send;

/**
 * The native home's endpoints, answered from the state in {@code home.json} (beside seed.json) and
 * what the app has done since: the menu tree and the HSE package trees, each user's common menus,
 * recorded visits, devices; logout ends the token.
 *
 * <ul>
 *   <li>GET {@code sys/menu/appTree}: data = the menu tree (roots have parentId "-1").</li>
 *   <li>GET {@code sys/menu/packageTree?packageId=}: data = the tree of one package (empty if unknown).</li>
 *   <li>GET {@code sys/menu/common}: data = the user's common menus.</li>
 *   <li>GET {@code sys/menu/manageData}: data = {allCount, allModules, commonCount, commonModules}.</li>
 *   <li>POST {@code sys/menu/visit/save} [CyMenu...]: records the visits of the token's user.</li>
 *   <li>POST {@code sys/menu/visit/list} {userId, type}: data = that user's visits, one per menu,
 *       the latest first.</li>
 *   <li>GET {@code sys/device/macList}: data = the user's devices.</li>
 *   <li>DELETE {@code sys/auth/logout}: the token stops working.</li>
 * </ul>
 * Each takes {@code Authorization: bearer <token>} and answers 401 without a valid one.
 */
class HomeApi {

    private final Store store;
    private final JsonArray menus;
    private final JsonObject packages;
    private final JsonObject users;
    /** userId -> menuId -> the latest visit. */
    private final Map<String, Map<String, JsonObject>> visits = new HashMap<>();

    HomeApi(Store store, Path seed) throws IOException {
        this.store = store;
        JsonObject root = new JsonObject();
        if (Files.isRegularFile(seed)) {
            try (Reader reader = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
                root = JsonParser.parseReader(reader).getAsJsonObject();
            }
        }
        menus = root.has("menus") ? root.getAsJsonArray("menus") : new JsonArray();
        packages = root.has("packages") ? root.getAsJsonObject("packages") : new JsonObject();
        users = root.has("users") ? root.getAsJsonObject("users") : new JsonObject();
    }

    /** Answers the request if it is one of the home's; false leaves it to the caller. */
    boolean handle(HttpExchange exchange, String method, String path, Map<String, String> query, String body)
            throws IOException {
        switch (path) {
            case "/sys/menu/appTree":
            case "/sys/menu/packageTree":
            case "/sys/menu/common":
            case "/sys/menu/manageData":
            case "/sys/menu/visit/save":
            case "/sys/menu/visit/list":
            case "/sys/device/macList":
            case "/sys/auth/logout":
                break;
            default:
                return false;
        }
        String token = bearer(exchange);
        Store.Session session = token == null ? null : store.session(token);
        if (session == null) {
            send(exchange, 401, result(401, "登录已过期，请重新登录", null));
            return true;
        }
        JsonObject user = user(session.user.id);
        switch (path) {
            case "/sys/menu/appTree":
                send(exchange, 200, result(200, "success", menus.deepCopy()));
                break;
            case "/sys/menu/packageTree": {
                String id = query.get("packageId");
                JsonElement tree = id != null && packages.has(id) ? packages.get(id).deepCopy() : new JsonArray();
                send(exchange, 200, result(200, "success", tree));
                break;
            }
            case "/sys/menu/common":
                send(exchange, 200, result(200, "success", commonMenus(user)));
                break;
            case "/sys/menu/manageData":
                send(exchange, 200, result(200, "success", manageData(user)));
                break;
            case "/sys/menu/visit/save":
                saveVisits(session.user.id, JsonParser.parseString(body).getAsJsonArray());
                send(exchange, 200, result(200, "success", null));
                break;
            case "/sys/menu/visit/list":
                send(exchange, 200, result(200, "success", visitList(session.user.id)));
                break;
            case "/sys/device/macList":
                send(exchange, 200, result(200, "success", user.get("devices")));
                break;
            default:
                if (!"DELETE".equals(method)) {
                    send(exchange, 405, result(405, "Method Not Allowed", null));
                    break;
                }
                store.revokeToken(token);
                send(exchange, 200, result(200, "success", null));
        }
        return true;
    }

    /** The menus of the tree whose id is one of the user's common menus, in the user's order. */
    private JsonArray commonMenus(JsonObject user) {
        Map<String, JsonObject> byId = new LinkedHashMap<>();
        flatten(menus, byId);
        JsonArray common = new JsonArray();
        if (user.has("commonMenus")) {
            for (JsonElement id : user.getAsJsonArray("commonMenus")) {
                JsonObject menu = byId.get(id.getAsString());
                if (menu != null) {
                    JsonObject copy = menu.deepCopy();
                    copy.remove("children");
                    common.add(copy);
                }
            }
        }
        return common;
    }

    private JsonObject manageData(JsonObject user) {
        JsonArray allModules = new JsonArray();
        for (JsonElement e : menus) {
            JsonObject root = e.getAsJsonObject();
            JsonArray modules = new JsonArray();
            if (root.has("children")) {
                for (JsonElement c : root.getAsJsonArray("children")) {
                    modules.add(module(c.getAsJsonObject()));
                }
            }
            JsonObject parent = new JsonObject();
            parent.addProperty("title", root.get("name").getAsString());
            parent.add("modules", modules);
            allModules.add(parent);
        }
        JsonArray commonModules = new JsonArray();
        for (JsonElement e : commonMenus(user)) {
            commonModules.add(module(e.getAsJsonObject()));
        }
        JsonObject data = new JsonObject();
        data.addProperty("allCount", allModules.size());
        data.add("allModules", allModules);
        data.addProperty("commonCount", commonModules.size());
        data.add("commonModules", commonModules);
        return data;
    }

    private static JsonObject module(JsonObject menu) {
        JsonObject m = new JsonObject();
        m.add("id", menu.get("id"));
        m.add("parentId", menu.get("parentId"));
        m.add("name", menu.get("name"));
        m.add("url", menu.has("path") ? menu.get("path") : menu.get("code"));
        return m;
    }

    private static void flatten(JsonArray tree, Map<String, JsonObject> byId) {
        for (JsonElement e : tree) {
            JsonObject menu = e.getAsJsonObject();
            byId.put(menu.get("id").getAsString(), menu);
            if (menu.has("children")) {
                flatten(menu.getAsJsonArray("children"), byId);
            }
        }
    }

    private synchronized void saveVisits(String userId, JsonArray list) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        Map<String, JsonObject> mine = visits.computeIfAbsent(userId, k -> new LinkedHashMap<>());
        for (JsonElement e : list) {
            JsonObject visit = e.getAsJsonObject().deepCopy();
            String menuId = visit.has("menuId") ? visit.get("menuId").getAsString() : "";
            JsonObject earlier = mine.remove(menuId);
            visit.addProperty("userId", userId);
            visit.addProperty("createtime", earlier != null ? earlier.get("createtime").getAsString() : now);
            if (!visit.has("visitTime")) {
                visit.addProperty("visitTime", now);
            }
            mine.put(menuId, visit);
        }
    }

    /** The latest visit is last in the map; the list gives it first. */
    private synchronized JsonArray visitList(String userId) {
        List<JsonObject> mine = new ArrayList<>(visits.getOrDefault(userId, new LinkedHashMap<>()).values());
        JsonArray list = new JsonArray();
        for (int i = mine.size() - 1; i >= 0; i--) {
            list.add(mine.get(i).deepCopy());
        }
        return list;
    }

    /** The menu ids the user has visited, the latest first. */
    synchronized List<String> visitedMenuIds(String userId) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : visitList(userId)) {
            ids.add(e.getAsJsonObject().get("menuId").getAsString());
        }
        return ids;
    }

    private JsonObject user(String userId) {
        return users.has(userId) ? users.getAsJsonObject(userId) : new JsonObject();
    }

    private static String bearer(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.regionMatches(true, 0, "bearer ", 0, 7)) {
            return null;
        }
        return header.substring(7).trim();
    }
}
