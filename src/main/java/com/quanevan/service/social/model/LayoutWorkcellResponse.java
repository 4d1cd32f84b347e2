/*
 * Extends the common service response with a list of Infos, each a title and an error message,
 * exposed both as public fields and through getters.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;
import java.io.Serializable;
import java.util.List;

public class LayoutWorkcellResponse extends ServiceResponse implements Serializable {
    public List<Infos> infos;

    public List<Infos> getInfos() {
        return infos;
    }

    /**
     * Static nested class, so an Infos is built and serialized without any enclosing response
     * instance.
     */
    public static class Infos implements Serializable {
        public String title;
        public String errorMessage;

        public String getTitle() {
            return title;
        }

        public String getErrorMessage() {
            return errorMessage;
        }
    }
}
