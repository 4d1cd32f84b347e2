/*
 * Holds a list of tracers, each known by an id and a display name, as one serializable payload.
 */
package com.quanevan.service.social.model;

import java.io.Serializable;
import java.util.List;

public class SIntendTracers implements Serializable {
    public List<SIntendTracer> list;

    public static class SIntendTracer implements Serializable {
        public String tracerId;
        public String tracerName;
    }
}
