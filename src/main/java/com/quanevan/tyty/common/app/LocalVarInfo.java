package com.quanevan.tyty.common.app;

import com.quanevan.common.app.eLan;

/**
 * One language's bundled theme variables: the package name and its main, picture and text
 * versions (0 until a downloaded package replaces them).
 */
public class LocalVarInfo {
    public String name;
    public eLan lan;
    public int mainVersion;
    public int picVersion;
    public int textVersion;

    public LocalVarInfo(String name, eLan lan) {
        this.name = name;
        this.lan = lan;
    }

    @Override
    public String toString() {
        return name + "(" + lan + "):" + mainVersion + "/" + picVersion + "/" + textVersion;
    }
}
