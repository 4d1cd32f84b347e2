package com.quanevan.tyty.inst.app;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-session marks of the timetable and home pages: each page (or tab, or key) is marked once
 * it has been shown or set up, so later visits can tell; the marks are cleared when the main page
 * ends. The navigator holds the page that adds songs to the playlist, once a page registers it.
 */
public class TimetableSettings {

    /**
     * Marks by key (a page, its context, a tab index, ...).
     */
    public static class Marks {
        public final Map<Object, Boolean> session = new HashMap<>();
        /** The same marks, under the other name the callers use. */
        public final Map<Object, Boolean> registry = session;

        public void setFlag(Object key, boolean value) {
            session.put(key, value);
        }

        public boolean isSet(Object key) {
            Boolean value = session.get(key);
            return value != null && value;
        }

        // Other names the callers use for setFlag.
        public void apply(Object key, boolean value) { setFlag(key, value); }
        public void set(Object key, boolean value) { setFlag(key, value); }
        public void markSeen(Object key, boolean value) { setFlag(key, value); }
        public void show(Object key, boolean value) { setFlag(key, value); }
        public void attach(Object key, boolean value) { setFlag(key, value); }
    }

    /**
     * The page that adds songs to the playlist; a page that can do it registers itself.
     */
    public static class PlaylistPage {
        private Runnable opener;

        public void register(Runnable opener) {
            this.opener = opener;
        }

        public void openAddPage() {
            if (opener != null) {
                opener.run();
            }
        }
    }

    public static class Navigator {
        public final PlaylistPage playlistPage = new PlaylistPage();
    }

    public static final Marks store = new Marks();
    // The same marks, under the other names the callers use.
    public static final Marks display = store;
    public static final Marks tracker = store;
    public static final Marks manager = store;
    public static final Marks tabs = store;
    public static final Marks shared = store;
    public static final Marks state = store;
    public static final Marks listStyle = store;
    public static final Navigator navigator = new Navigator();
}
