package com.quanevan.tyty.common.app;

/* generated-by-core */
public class LocalVarInfo {
    public String name;
    public int mainVersion;
    public int picVersion;
    public int textVersion;
    public LocalVarInfo(Object a0, Object a1) {
    }
}
