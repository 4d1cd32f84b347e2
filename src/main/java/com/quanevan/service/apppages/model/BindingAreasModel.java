package com.quanevan.service.apppages.model;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The areas of the main page shown together in one place, by area type.
 */
public class BindingAreasModel implements Serializable {
    public final eAreaType[] areaTypes;
    public final Map<eAreaType, AreasModel> areasModels = new LinkedHashMap<>();

    public BindingAreasModel(eAreaType[] areaTypes) {
        this.areaTypes = areaTypes;
    }

    public void setAreasModel(eAreaType areaType, AreasModel areasModel) {
        areasModels.put(areaType, areasModel);
    }
}
