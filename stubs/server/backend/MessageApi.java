// Stand-in for the message gateway and the to-do lists of the app's backend, served by StubServer.
package backend;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import static backend.StubServer.result;
import static backend.StubServer.send;
import static backend.StubServer.string;

/**
 * The message gateway and the to-do lists, answered from the messages, tasks and forms of
 * {@code message.json} (beside the seed) and from what the app has done since.
 *
 * <p>Message gateway ({@code /gw/message-api/message/...}; each call but the first takes
 * {@code ?token=} of a message token; a bad or expired one is code 401 with the message):
 * <ul>
 *   <li>GET {@code mqtt/getTokenByUserCode/{userId or userCode}}: data {token, expiresTime} (epoch ms).</li>
 *   <li>GET {@code getClassifyMessageList/android/{userId}}: per category {classifyId, classify,
 *       total (unread), messageInfo (the newest message)}.</li>
 *   <li>GET {@code getMessageCountByUserId/android/{userId}}: data = the unread count.</li>
 *   <li>POST {@code getPageMessageListByUserId} (a Query; condition businessType, isRead):
 *       data {list, totalCount, currPage, pageSize, pagination {total, current, pageSize}}, newest first.</li>
 *   <li>POST {@code batchUpdateIsReadToInfoCenter} {messageBody: [{id, isRead}]}: marks those read.</li>
 *   <li>POST {@code batchUpdateIsReadByUserId/{userId}}: marks all the user's messages read.</li>
 *   <li>DELETE {@code batchDeleteToInfoCenterByUserIdAndBusinessType/{classifyId}/{userId}}: deletes
 *       the user's messages of that category.</li>
 * </ul>
 * To-do (bearer token, the HomeService paths): POST {@code sys/task/todo/page}, {@code done/page},
 * {@code sent/page} (a Query; condition title) give data {total, currentPage, pageSize, records};
 * POST {@code sys/task/todo/count} gives the number; GET {@code sys/task/formUrl?formKey=} gives
 * {label, appOpenUrl}.
 */
public class MessageApi {
    private static final String GATEWAY = "/gw/message-api/message/";

    private final Store store;
    private final long tokenMillis;
    private final List<String> classify = new ArrayList<>();
    private final List<JsonObject> messages = new ArrayList<>();
    private final List<JsonObject> tasks = new ArrayList<>();
    private final JsonObject forms;
    /** message token → user id; expiry of each token. */
    private final Map<String, String> msgTokens = new HashMap<>();
    private final Map<String, Long> msgTokenExpiry = new HashMap<>();

    MessageApi(Store store, Path seed) throws IOException {
        this.store = store;
        JsonObject root;
        try (Reader reader = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(reader).getAsJsonObject();
        }
        tokenMillis = root.get("messageTokenMinutes").getAsLong() * 60_000L;
        for (JsonElement e : root.getAsJsonArray("classify")) {
            classify.add(e.getAsString());
        }
        for (JsonElement e : root.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            m.addProperty("IS_DELETE", 0);
            messages.add(m);
        }
        for (JsonElement e : root.getAsJsonArray("tasks")) {
            tasks.add(e.getAsJsonObject());
        }
        forms = root.getAsJsonObject("forms");
    }

    /** The message seed beside the given seed file, else beside the default one. */
    static Path seedBeside(Path seed) {
        Path beside = seed.resolveSibling("message.json");
        return Files.isRegularFile(beside) ? beside : StubServer.defaultSeed().resolveSibling("message.json");
    }

    /** Answers the request when its path is one of these endpoints; false otherwise. */
    boolean handle(HttpExchange exchange, String path, Map<String, String> query, String body) throws IOException {
        if (path.startsWith(GATEWAY)) {
            gateway(exchange, path.substring(GATEWAY.length()).split("/"), query.get("token"), body);
            return true;
        }
        switch (path) {
            case "/sys/task/todo/page":
                taskPage(exchange, "todo", body);
                return true;
            case "/sys/task/done/page":
                taskPage(exchange, "done", body);
                return true;
            case "/sys/task/sent/page":
                taskPage(exchange, "sent", body);
                return true;
            case "/sys/task/todo/count":
                taskCount(exchange);
                return true;
            case "/sys/task/formUrl":
                formUrl(exchange, query.get("formKey"));
                return true;
            default:
                return false;
        }
    }

    private void gateway(HttpExchange exchange, String[] p, String token, String body) throws IOException {
        String action = p[0];
        if ("mqtt".equals(action) && p.length == 3 && "getTokenByUserCode".equals(p[1])) {
            Store.User user = store.userById(p[2]);
            if (user == null) {
                send(exchange, 200, result(400, "用户不存在", null));
                return;
            }
            JsonObject data = new JsonObject();
            data.addProperty("token", issueMsgToken(user.id));
            data.addProperty("expiresTime", expiryOf(data.get("token").getAsString()));
            send(exchange, 200, result(200, "success", data));
            return;
        }
        String userId = msgTokenUser(token);
        if (userId == null) {
            send(exchange, 200, result(401, "消息令牌无效或已过期", null));
            return;
        }
        // the user of the path, where the path names one, must be the token's
        String pathUser = p.length > 1 ? p[p.length - 1] : userId;
        if (!userId.equals(pathUser)) {
            send(exchange, 200, result(403, "无权访问该用户的消息", null));
            return;
        }
        switch (action) {
            case "getClassifyMessageList":
                send(exchange, 200, result(200, "success", classified(userId)));
                break;
            case "getMessageCountByUserId":
                send(exchange, 200, result(200, "success", new JsonPrimitive(unread(userId, null))));
                break;
            case "getPageMessageListByUserId":
                send(exchange, 200, result(200, "success", messagePage(userId, JsonParser.parseString(body).getAsJsonObject())));
                break;
            case "batchUpdateIsReadToInfoCenter":
                markRead(userId, JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("messageBody"));
                send(exchange, 200, result(200, "success", null));
                break;
            case "batchUpdateIsReadByUserId":
                markAllRead(userId);
                send(exchange, 200, result(200, "success", null));
                break;
            case "batchDeleteToInfoCenterByUserIdAndBusinessType":
                int classifyId = Integer.parseInt(p[1]);
                if (classifyId < 0 || classifyId >= classify.size()) {
                    send(exchange, 200, result(400, "未知的消息类型", null));
                    return;
                }
                delete(userId, classify.get(classifyId));
                send(exchange, 200, result(200, "success", null));
                break;
            default:
                send(exchange, 404, result(404, "Not Found", null));
        }
    }

    private synchronized String issueMsgToken(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        msgTokens.put(token, userId);
        msgTokenExpiry.put(token, System.currentTimeMillis() + tokenMillis);
        return token;
    }

    private synchronized long expiryOf(String token) {
        return msgTokenExpiry.get(token);
    }

    private synchronized String msgTokenUser(String token) {
        if (token == null || !msgTokens.containsKey(token)) {
            return null;
        }
        return msgTokenExpiry.get(token) > System.currentTimeMillis() ? msgTokens.get(token) : null;
    }

    /** Every message token issued so far stops working. */
    public synchronized void expireMessageTokens() {
        msgTokenExpiry.replaceAll((token, expiry) -> 0L);
    }

    /** The message with this id as the server holds it now (IS_READ, IS_DELETE), or null. */
    public synchronized JsonObject message(String id) {
        for (JsonObject m : messages) {
            if (m.get("ID").getAsString().equals(id)) {
                return m.deepCopy();
            }
        }
        return null;
    }

    /** The user's unread messages (of one category, or all when null). */
    public synchronized int unread(String userId, String businessType) {
        int n = 0;
        for (JsonObject m : visible(userId)) {
            if (m.get("IS_READ").getAsInt() == 0 && (businessType == null || businessType.equals(string(m, "BUSINESS_TYPE")))) {
                n++;
            }
        }
        return n;
    }

    /** The user's messages not deleted, newest first. */
    private List<JsonObject> visible(String userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : messages) {
            if (userId.equals(string(m, "RECEIVER_ID")) && m.get("IS_DELETE").getAsInt() == 0) {
                list.add(m);
            }
        }
        list.sort((a, b) -> string(b, "CREATE_TIME").compareTo(string(a, "CREATE_TIME")));
        return list;
    }

    private synchronized JsonArray classified(String userId) {
        JsonArray list = new JsonArray();
        List<JsonObject> visible = visible(userId);
        for (int i = 0; i < classify.size(); i++) {
            JsonObject c = new JsonObject();
            c.addProperty("classifyId", i);
            c.addProperty("classify", classify.get(i));
            c.addProperty("total", unread(userId, classify.get(i)));
            for (JsonObject m : visible) {
                if (classify.get(i).equals(string(m, "BUSINESS_TYPE"))) {
                    c.add("messageInfo", out(m));
                    break;
                }
            }
            list.add(c);
        }
        return list;
    }

    private synchronized JsonObject messagePage(String userId, JsonObject q) {
        JsonObject condition = q.has("condition") ? q.getAsJsonObject("condition") : new JsonObject();
        String businessType = string(condition, "businessType");
        String isRead = string(condition, "isRead");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject m : visible(userId)) {
            if ((businessType == null || businessType.equals(string(m, "BUSINESS_TYPE")))
                    && (isRead == null || isRead.equals(m.get("IS_READ").getAsString()))) {
                found.add(m);
            }
        }
        int current = intOf(q, "currentPage", 1);
        int size = intOf(q, "pageSize", 10);
        JsonArray list = new JsonArray();
        for (int i = (current - 1) * size; i >= 0 && i < found.size() && i < current * size; i++) {
            list.add(out(found.get(i)));
        }
        JsonObject pagination = new JsonObject();
        pagination.addProperty("total", found.size());
        pagination.addProperty("current", current);
        pagination.addProperty("pageSize", size);
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("totalCount", found.size());
        data.addProperty("currPage", current);
        data.addProperty("pageSize", size);
        data.add("pagination", pagination);
        return data;
    }

    private synchronized void markRead(String userId, JsonArray body) {
        for (JsonElement e : body) {
            String id = string(e.getAsJsonObject(), "id");
            for (JsonObject m : messages) {
                if (m.get("ID").getAsString().equals(id) && userId.equals(string(m, "RECEIVER_ID"))) {
                    m.addProperty("IS_READ", e.getAsJsonObject().get("isRead").getAsInt());
                }
            }
        }
    }

    private synchronized void markAllRead(String userId) {
        for (JsonObject m : messages) {
            if (userId.equals(string(m, "RECEIVER_ID"))) {
                m.addProperty("IS_READ", 1);
            }
        }
    }

    private synchronized void delete(String userId, String businessType) {
        for (JsonObject m : messages) {
            if (userId.equals(string(m, "RECEIVER_ID")) && businessType.equals(string(m, "BUSINESS_TYPE"))) {
                m.addProperty("IS_DELETE", 1);
            }
        }
    }

    /** A message as the app reads it: without the server's own fields. */
    private static JsonObject out(JsonObject m) {
        JsonObject o = m.deepCopy();
        o.remove("RECEIVER_ID");
        o.remove("IS_DELETE");
        return o;
    }

    private void taskPage(HttpExchange exchange, String list, String body) throws IOException {
        Store.Session session = session(exchange);
        if (session == null) {
            send(exchange, 401, result(401, "登录已过期，请重新登录", null));
            return;
        }
        JsonObject q = JsonParser.parseString(body).getAsJsonObject();
        JsonObject condition = q.has("condition") ? q.getAsJsonObject("condition") : new JsonObject();
        String title = string(condition, "title");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject t : tasks) {
            boolean mine = "sent".equals(list)
                    ? session.user.id.equals(string(t, "starterId"))
                    : session.user.id.equals(string(t, "userId")) && list.equals(string(t, "state"));
            if (mine && (title == null || string(t, "title").contains(title))) {
                found.add(t);
            }
        }
        found.sort((a, b) -> string(b, "taskTime").compareTo(string(a, "taskTime")));
        int current = intOf(q, "currentPage", 1);
        int size = intOf(q, "pageSize", 10);
        JsonArray records = new JsonArray();
        for (int i = (current - 1) * size; i >= 0 && i < found.size() && i < current * size; i++) {
            records.add(found.get(i).deepCopy());
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", found.size());
        data.addProperty("currentPage", current);
        data.addProperty("pageSize", size);
        data.add("records", records);
        send(exchange, 200, result(200, "success", data));
    }

    private void taskCount(HttpExchange exchange) throws IOException {
        Store.Session session = session(exchange);
        if (session == null) {
            send(exchange, 401, result(401, "登录已过期，请重新登录", null));
            return;
        }
        int n = 0;
        synchronized (this) {
            for (JsonObject t : tasks) {
                if (session.user.id.equals(string(t, "userId")) && "todo".equals(string(t, "state"))) {
                    n++;
                }
            }
        }
        send(exchange, 200, result(200, "success", new JsonPrimitive(n)));
    }

    private void formUrl(HttpExchange exchange, String formKey) throws IOException {
        if (session(exchange) == null) {
            send(exchange, 401, result(401, "登录已过期，请重新登录", null));
            return;
        }
        if (formKey == null || !forms.has(formKey)) {
            send(exchange, 200, result(404, "表单不存在", null));
            return;
        }
        send(exchange, 200, result(200, "success", forms.get(formKey).deepCopy()));
    }

    private Store.Session session(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.regionMatches(true, 0, "bearer ", 0, 7)) {
            return null;
        }
        return store.session(header.substring(7).trim());
    }

    private static int intOf(JsonObject o, String key, int fallback) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : fallback;
    }
}
