package com.quanevan.common.request;

import java.util.ArrayList;
import java.util.List;

/**
 * The requests a page has running; cancelAll stops them when the page goes away.
 */
public class RequestManager {

    public interface Cancellable {
        void cancel();
    }

    private final List<Cancellable> running = new ArrayList<>();

    public void add(Cancellable request) {
        running.add(request);
    }

    public void remove(Cancellable request) {
        running.remove(request);
    }

    public void cancelAll() {
        for (Cancellable request : new ArrayList<>(running)) {
            request.cancel();
        }
        running.clear();
    }
}
