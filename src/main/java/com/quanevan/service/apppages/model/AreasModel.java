package com.quanevan.service.apppages.model;

import java.io.Serializable;
import java.util.List;

public class AreasModel implements Serializable {
    public List<SubassemblyBean> subassemblys;
    public eAreaType areaType;
    public String areaTitle;

    /** The areas shown in the middle of the main page: everything but the top area. */
    public boolean isMiddleArea() {
        return areaType != eAreaType.top;
    }
}
