package com.quanevan.service.apppages.model;

import java.util.List;

public class AreasModel {
    public List<SubassemblyBean> subassemblys;
    public eAreaType areaType;
    public String areaTitle;
    /** The areas shown in the middle of the main page: everything but the top area. */
    public boolean isMiddleArea() {
        return areaType != eAreaType.top;
    }
}
