package com.quanevan.tyty.inst.customView.search;

/**
 * The subject behind a search entry; id is the subject's position in the list it came from.
 */
public class SubjectItem {
    public String id;
}
