package com.quanevan.tyty.inst.customView.search;

/**
 * One entry of a search list: the text shown and searched, the object it stands for, and the part
 * of the text that matched the last query (start and length, both 0 when nothing matched).
 */
public class SearchResultItem {
    public String title;
    public Object extra;
    public Object data;
    public int matchStart;
    public int matchLength;
}
