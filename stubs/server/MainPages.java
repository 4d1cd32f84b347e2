/*
 * The main-page configuration calls of the stand-in backend (see StandInServer), answered for the role
 * of the session's user from mainpage.json: the main page template (its areas of tiles and the top
 * items), the custom items the template's tiles make, the drawer's common functions, and the modules
 * of a centre tile.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;

import server.StandInServer.Call;

final class MainPages {

    private final StandInServer server;
    private JsonObject data;

    MainPages(StandInServer server) {
        this.server = server;
    }

    JsonObject answer(Call c) {
        if (c.user == null) return StandInServer.fail(-1, "not logged in");
        JsonObject page = page(Store.str(c.user.get("role")));
        JsonObject o = StandInServer.ok();
        if (page == null) return o;
        switch (c.method) {
            case "getNoveltyConfig":
                o.add("template", template(c, page));
                break;
            case "getCustomConfig":
                o.add("items", items(page));
                break;
            case "getCommonFunctions":
                for (Map.Entry<String, JsonElement> list : page.getAsJsonObject("funcs").entrySet()) {
                    JsonArray funcs = new JsonArray();
                    for (Map.Entry<String, JsonElement> f : list.getValue().getAsJsonObject().entrySet()) {
                        JsonObject bean = new JsonObject();
                        bean.addProperty("moduleActionType", f.getKey());
                        bean.add("superModuleType", f.getValue());
                        funcs.add(bean);
                    }
                    o.add(list.getKey(), funcs);
                }
                break;
            case "getSubData":
                JsonElement modules = data.getAsJsonObject("centres").get(c.str(0, "templateId"));
                o.add("subassemblys", modules == null ? new JsonArray() : tiles(modules.getAsJsonArray()));
                break;
            default:
                return StandInServer.fail(-404, "no handler for " + c.method);
        }
        return o;
    }

    private JsonObject page(String role) {
        if (data == null) {
            try {
                data = JsonParser.parseString(StandInServer.readData("mainpage.json")).getAsJsonObject();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        JsonObject pages = data.getAsJsonObject("pages");
        JsonElement same = data.getAsJsonObject("sameAs").get(role);
        String name = same != null ? same.getAsString() : role;
        return pages.has(name) ? pages.getAsJsonObject(name) : null;
    }

    /** The tiles of one area, the names of a list of the file standing for its tiles. */
    private JsonArray tiles(JsonArray names) {
        JsonArray out = new JsonArray();
        for (JsonElement n : names) {
            JsonElement list = data.get(n.getAsString());
            if (list != null && list.isJsonArray()) {
                out.addAll(tiles(list.getAsJsonArray()));
                continue;
            }
            JsonObject tile = new JsonObject();
            tile.add("id", n);
            tile.add("itemTitle", n);
            tile.add("moduleActionType", n);
            tile.addProperty("moduleShapeType", "square");
            out.add(tile);
        }
        return out;
    }

    private JsonObject template(Call c, JsonObject page) {
        JsonObject template = new JsonObject();
        JsonObject inst = server.store.institution(Store.str(c.user.get("instId")));
        if (inst != null) template.add("instName", inst.get("title"));
        JsonArray areas = new JsonArray();
        for (Map.Entry<String, JsonElement> a : page.getAsJsonObject("areas").entrySet()) {
            JsonObject area = new JsonObject();
            area.addProperty("areaType", a.getKey());
            area.addProperty("areaTitle", a.getKey());
            area.add("subassemblys", tiles(a.getValue().getAsJsonArray()));
            areas.add(area);
        }
        template.add("areas", areas);
        return template;
    }

    /** The custom items: one per tile of the template, on the role's page. */
    private JsonArray items(JsonObject page) {
        JsonArray items = new JsonArray();
        for (Map.Entry<String, JsonElement> a : page.getAsJsonObject("areas").entrySet()) {
            for (JsonElement t : tiles(a.getValue().getAsJsonArray())) {
                JsonObject item = new JsonObject();
                item.add("itemName", t.getAsJsonObject().get("itemTitle"));
                item.add("itemActionType", t.getAsJsonObject().get("moduleActionType"));
                item.add("pageType", page.get("pageType"));
                items.add(item);
            }
        }
        return items;
    }
}
