/*
 * Answer of getNoveltyConfig: the main page template, with the institution's name and its areas of
 * items.
 */
package com.quanevan.service.apppages.model;

import com.quanevan.service.common.ServiceResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CustomNoveltyConfigResponse extends ServiceResponse implements iMainCustomConfigInterface {
    public CustomNoveltyConfigResponse.MainPageTemplate template;

    public static class MainPageTemplate implements Serializable {
        public String instName;
        public List<AreasModel> areas;

        /** The items of the template's area of the given type; empty when it has none. */
        public List<SubassemblyBean> getSubassemblyListByAreaType(eAreaType areaType) {
            // Returns the first area of the type whose item list is not null, and skips a match
            // that has a null list. The list is the area's own, so changing it changes the
            // template. With no match, a new empty list comes back, never null.
            if (areas != null) {
                for (AreasModel area : areas) {
                    if (area != null && area.areaType == areaType && area.subassemblys != null) return area.subassemblys;
                }
            }
            return new ArrayList<>();
        }

        public String getInstName() {
            return instName;
        }
    }
}
