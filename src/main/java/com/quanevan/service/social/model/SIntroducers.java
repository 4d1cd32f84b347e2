/*
 * Holds a list of introducers, each with an id, a display name and a serverId, as one serializable
 * payload.
 */
package com.quanevan.service.social.model;

import java.io.Serializable;
import java.util.List;

public class SIntroducers implements Serializable {
    public List<SIntroducer> list;

    public static class SIntroducer implements Serializable {
        public String introducerId;
        public String introducerName;
        public String serverId;
    }
}
