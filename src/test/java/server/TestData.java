package server;

import com.google.gson.JsonObject;

/** Puts into the stand-in backend what the app has no call to make (content the real server is given elsewhere). */
public final class TestData {

    private TestData() {
    }

    public static void add(StandInServer server, String collection, JsonObject item) {
        synchronized (server.store) {
            server.store.add(collection, item);
        }
    }

    /** The stored user, as the stand-in keeps it (changes to it are the backend's data). */
    public static JsonObject user(StandInServer server, String userId) {
        synchronized (server.store) {
            return server.store.user(userId);
        }
    }

    /** The stored items of the collection, as the stand-in keeps them. */
    public static java.util.List<JsonObject> all(StandInServer server, String collection) {
        synchronized (server.store) {
            return new java.util.ArrayList<>(server.store.coll(collection));
        }
    }

    /** The stored item of the collection with that id, as the stand-in keeps it (changes to it are the backend's data). */
    public static JsonObject find(StandInServer server, String collection, String id) {
        synchronized (server.store) {
            return server.store.find(collection, id);
        }
    }
}
