package com.quanevan.tyty.inst.ui.group.list;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.inst.ui.group.eClassType;

import java.io.Serializable;

/**
 * How a class list loads its classes when a screen needs its own source (classes for a course,
 * for moving students, for assigning a user ...), and checks a class before it is picked.
 */
public class Requseter {

    /** What a class list asks for: which classes, the search text, and the tab (-1 without tabs). */
    public static class RequestArgs implements Serializable {
        public eClassType classType;
        public String keyword;
        public int tabIndex = -1;

        public RequestArgs(eClassType classType, String keyword) {
            this.classType = classType;
            this.keyword = keyword;
        }
    }

    /** Loads a class list page by page and checks a class before it is picked. */
    public interface Requester<T> {

        /** Loads count items from start and hands them (or the error) to the receiver. */
        void request(int start, int count, RequestArgs args, ArrayReceiver<T> receiver);

        /** Checks a class picked on the given tab; the callback gets whether it may be picked. */
        void checkGroupInTab(T group, int tabIndex, FinishCallback callback);

        /** Checks a class picked in a list without tabs. */
        void checkGroup(T group, FinishCallback callback);
    }

    private Requseter() {
    }
}
