/*
 * Holds the main-page modules and items from the custom-config answer. The constructor accepts any
 * object, turns it into a Gson JSON tree and reads its "modules" and "items" arrays by name, so
 * any class with those field names works. A null answer, a missing key or a value that is not an
 * array leaves the matching list as it was.
 */
package com.quanevan.tyty.common.model.user;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.quanevan.service.apppages.model.CustomConfigResponse;
import com.quanevan.service.apppages.model.iMainCustomConfigInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * The institution's custom main-page configuration: the modules and items the backend's
 * custom-config answer lists for the main page.
 */
public class CustomConfigHolder implements iMainCustomConfigInterface {
    /**
     * Both lists start empty, so a holder built from null, or from an answer without them, gives
     * empty lists rather than null.
     */
    public List<CustomConfigResponse.ModulesBean> modules = new ArrayList<>();
    public List<CustomConfigResponse.ItemsBean> items = new ArrayList<>();

    public CustomConfigHolder() {
    }

    /** Takes the "modules" list of the answer. */
    public CustomConfigHolder(Object response) {
        if (response == null) {
            return;
        }
        Gson gson = new Gson();
        // Reading a tree instead of casting lets the answer be of any class whose fields carry
        // these names.
        JsonElement tree = gson.toJsonTree(response);
        if (tree.isJsonObject()) {
            JsonObject o = tree.getAsJsonObject();
            if (o.has("modules") && o.get("modules").isJsonArray()) {
                // The TypeToken keeps the element type, so Gson builds ModulesBean objects instead
                // of generic maps.
                List<CustomConfigResponse.ModulesBean> list = gson.fromJson(o.get("modules"),
                        new TypeToken<List<CustomConfigResponse.ModulesBean>>() {
                        }.getType());
                if (list != null) {
                    modules = list;
                }
            }
            // Read on its own terms: a bad "items" value does not undo the modules already taken.
            if (o.has("items") && o.get("items").isJsonArray()) {
                List<CustomConfigResponse.ItemsBean> list = gson.fromJson(o.get("items"),
                        new TypeToken<List<CustomConfigResponse.ItemsBean>>() {
                        }.getType());
                if (list != null) {
                    items = list;
                }
            }
        }
    }
}
