package com.quanevan.service.apppages.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands out one binding model per group of area types: the school's and the user's own
 * materials are shown together, every other area type on its own.
 */
public class BindingAreasHelper implements Serializable {
    private static final eAreaType[][] GROUPS = {{eAreaType.schoolMaterial, eAreaType.MyMaterial}};
    private static final BindingAreasHelper INSTANCE = new BindingAreasHelper();

    private final Map<eAreaType, BindingAreasModel> models = new HashMap<>();

    public static BindingAreasHelper getInstance() {
        return INSTANCE;
    }

    /** Forgets the models handed out before, so a refresh starts from new ones. */
    public synchronized void reset() {
        models.clear();
    }

    public synchronized BindingAreasModel getBindingAreasModel(eAreaType areaType) {
        BindingAreasModel model = models.get(areaType);
        if (model == null) {
            eAreaType[] types = new eAreaType[]{areaType};
            for (eAreaType[] group : GROUPS) {
                for (eAreaType type : group) {
                    if (type == areaType) types = group;
                }
            }
            model = new BindingAreasModel(types);
            for (eAreaType type : types) models.put(type, model);
        }
        return model;
    }
}
