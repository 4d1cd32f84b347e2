package com.quanevan.tyty.inst.ui.adapter.cell;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanevan.service.media.model.SElement;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the homework check list: one student's element each.
 */
public class CheckCommentsCell {

    public static class UserElement {
        public SElement element;

        public UserElement(SElement element) {
            this.element = element;
        }

        /**
         * Wraps the records of an assignment (a list of elements, or their JSON text) as rows.
         */
        @SuppressWarnings("unchecked")
        public static List<UserElement> transefer(Object records) {
            List<SElement> elements = null;
            if (records instanceof String) {
                elements = new Gson().fromJson((String) records, new TypeToken<List<SElement>>() {
                }.getType());
            } else if (records instanceof List) {
                elements = (List<SElement>) records;
            }
            List<UserElement> rows = new ArrayList<>();
            if (elements != null) {
                for (SElement element : elements) {
                    rows.add(new UserElement(element));
                }
            }
            return rows;
        }
    }
}
