/*
 * The stand-in backend's in-memory data (see StandInServer): named collections of JSON items,
 * sessions (token -> user), passwords, SMS codes and uploaded files. Starts from seed.json.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Store {

    static final class StoredFile {
        final String name;
        final byte[] data;

        StoredFile(String name, byte[] data) {
            this.name = name;
            this.data = data;
        }
    }

    private final StandInServer server;
    private final Map<String, List<JsonObject>> data = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> passwords = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, StoredFile> files = new HashMap<>();
    final SecureRandom random = new SecureRandom();
    private long next = 1000;

    Store(StandInServer server, JsonObject seed) {
        this.server = server;
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            List<JsonObject> items = coll(e.getKey());
            for (JsonElement x : e.getValue().getAsJsonArray()) {
                JsonObject it = x.getAsJsonObject().deepCopy();
                if (e.getKey().equals("users") && it.has("password")) {
                    passwords.put(str(it.get("userId")), it.remove("password").getAsString());
                }
                items.add(it);
            }
        }
    }

    List<JsonObject> coll(String name) {
        return data.computeIfAbsent(name, k -> new ArrayList<>());
    }

    String newId() {
        return String.valueOf(++next);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    static String str(JsonElement e) {
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    static String idKey(StandInServer server, String coll) {
        JsonElement k = server.colls.get(coll);
        return k == null ? "id" : k.getAsString();
    }

    static String entityClass(StandInServer server, String coll) {
        JsonElement e = server.entities.get(coll);
        return e == null ? coll : e.getAsString();
    }

    /** Stores a new item under a fresh id (kept as "id" and as the collection's own id key). */
    JsonObject add(String coll, JsonObject item) {
        String id = newId();
        item.addProperty("id", id);
        item.addProperty(idKey(server, coll), id);
        coll(coll).add(item);
        return item;
    }

    JsonObject find(String coll, String id) {
        if (id == null || id.isEmpty()) return null;
        String key = idKey(server, coll);
        for (JsonObject it : coll(coll)) {
            if (id.equals(str(it.get("id"))) || id.equals(str(it.get(key)))) return it;
        }
        return null;
    }

    /** The collection holding an item of this id, with the id, or null. */
    String[] findAnywhere(String id) {
        for (String coll : data.keySet()) {
            if (find(coll, id) != null) return new String[]{coll, id};
        }
        return null;
    }

    void remove(String coll, String id) {
        JsonObject it = find(coll, id);
        if (it != null) coll(coll).remove(it);
    }

    // ---------------------------------------------------------------- users and sessions

    JsonObject user(String userId) {
        return find("users", userId);
    }

    /** A user by login name: user name, mobile or id. */
    JsonObject userByLogin(String login) {
        if (login == null || login.isEmpty()) return null;
        for (JsonObject u : coll("users")) {
            if (login.equals(str(u.get("username"))) || login.equals(str(u.get("mobile")))
                    || login.equals(str(u.get("userId")))) return u;
        }
        return null;
    }

    JsonObject userOfToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : user(id);
    }

    String issueToken(JsonObject user) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        tokens.put(sb.toString(), str(user.get("userId")));
        return sb.toString();
    }

    String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    JsonObject institution(String idOrCode) {
        for (JsonObject i : coll("institutions")) {
            if (idOrCode == null || idOrCode.isEmpty() || idOrCode.equals(str(i.get("id")))
                    || idOrCode.equals(str(i.get("code")))) return i;
        }
        return null;
    }

    // ---------------------------------------------------------------- groups

    static JsonArray members(JsonObject group) {
        if (!group.has("members") || !group.get("members").isJsonArray()) group.add("members", new JsonArray());
        return group.getAsJsonArray("members");
    }

    static String roleIn(JsonObject group, String userId) {
        for (JsonElement m : members(group)) {
            if (userId != null && userId.equals(str(m.getAsJsonObject().get("userId")))) {
                return str(m.getAsJsonObject().get("role"));
            }
        }
        return null;
    }

    static void addMember(JsonObject group, String userId, String role) {
        if (userId == null || userId.isEmpty() || roleIn(group, userId) != null) return;
        JsonObject m = new JsonObject();
        m.addProperty("userId", userId);
        m.addProperty("role", role);
        m.addProperty("dateCreated", now());
        members(group).add(m);
    }

    static void removeMember(JsonObject group, String userId) {
        JsonArray ms = members(group);
        for (int i = ms.size() - 1; i >= 0; i--) {
            if (str(ms.get(i).getAsJsonObject().get("userId")).equals(userId)) ms.remove(i);
        }
    }

    // ---------------------------------------------------------------- files

    String putFile(String name, byte[] bytes) {
        String id = newId() + (name != null && name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
        files.put(id, new StoredFile(name, bytes));
        return server.base + "files/" + id;
    }

    // ---------------------------------------------------------------- views

    /** The newest annual report (annualReports: id, instId, year) of the user's institution, or null. */
    JsonObject annualReportOf(JsonObject user) {
        JsonObject newest = null;
        for (JsonObject r : coll("annualReports")) {
            if (str(r.get("instId")).equals(str(user.get("instId"))) && (newest == null || str(r.get("year")).compareTo(str(newest.get("year"))) > 0)) newest = r;
        }
        return newest;
    }

    /** A copy of an item as the viewer sees it: users without secrets, groups with the viewer's role and counts. */
    JsonObject view(String coll, JsonObject item, JsonObject viewer) {
        JsonObject v = item.deepCopy();
        if ("users".equals(coll)) {
            v.remove("password");
            String instId = str(item.get("instId"));
            JsonObject inst = instId.isEmpty() ? null : institution(instId);
            if (inst != null && !v.has("code")) v.add("code", inst.get("code"));
            // a user may have friends where the institution allows them
            if (inst != null && inst.has("hasFriend") && !v.has("hasFriend")) v.add("hasFriend", inst.get("hasFriend"));
            if (inst != null && inst.has("supportRememberWord")) v.add("supportRememberWord", inst.get("supportRememberWord"));
            if (inst != null && inst.has("hasLevelTest")) v.add("hasLevelTest", inst.get("hasLevelTest"));
            // the user's own view (log in, my profile) names the annual report of their institution
            JsonObject report = item == viewer ? annualReportOf(item) : null;
            if (report != null) v.add("annualReportId", report.get("id"));
        } else if ("groups".equals(coll)) {
            String me = viewer == null ? null : str(viewer.get("userId"));
            String role = roleIn(item, me);
            boolean member = role != null;
            if (role == null && viewer != null && "groupAdmin".equals(str(viewer.get("role")))
                    && str(viewer.get("instId")).equals(str(item.get("instId")))) role = "groupAdmin";
            if (role != null) v.addProperty("role", role);
            int students = 0;
            for (JsonElement m : members(item)) {
                if ("groupMember".equals(str(m.getAsJsonObject().get("role")))) students++;
            }
            v.addProperty("studentCount", String.valueOf(students));
            v.addProperty("userCount", String.valueOf(members(item).size()));
            v.addProperty("userInGroup", member);
            v.addProperty("sidInGroup", member);
            // staff of a class may pick it (for assigning homework to it)
            v.addProperty("isCanSelect", role != null && !"groupMember".equals(role));
            JsonObject creator = user(str(item.get("creatorId")));
            if (creator != null) v.add("creator", view("users", creator, null));
        }
        if ("workcells".equals(coll) && v.has("taskSettings") && v.get("taskSettings").isJsonArray()) {
            v.addProperty("taskSettingsCount", v.getAsJsonArray("taskSettings").size());
        }
        for (String f : new String[]{"teacher", "assistant", "user"}) {
            if (!"users".equals(coll) && !v.has(f) && v.has(f + "Id")) {
                JsonObject u = user(str(v.get(f + "Id")));
                if (u != null) v.add(f, view("users", u, null));
            }
        }
        if (!v.has("group") && v.has("groupId")) {
            JsonObject g = find("groups", str(v.get("groupId")));
            if (g != null && !"groups".equals(coll)) {
                v.addProperty("groupName", str(g.get("title")));
                v.add("group", view("groups", g, viewer));
            }
        }
        if (server.bespoke != null) server.bespoke.facts(coll, v, viewer);
        return v;
    }
}
