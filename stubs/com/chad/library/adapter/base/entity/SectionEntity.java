/*
 * Stand-in for BaseRecyclerViewAdapterHelper's SectionEntity (com.chad.library, v2 API): a list
 * row that is either a section header with its title or one item t.
 */
package com.chad.library.adapter.base.entity;

public abstract class SectionEntity<T> {

    public boolean isHeader;
    public String header;
    public T t;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public SectionEntity(T t) {
        this.isHeader = false;
        this.t = t;
    }
}
