package com.quanevan.tyty.common.model.data;

import com.quanevan.common.config.ConfigFile;

/**
 * A key=value data file read from the class path (e.g. /assets/default.data); missing keys give the default.
 */
public class DataFile extends ConfigFile {
    public DataFile(String path) {
        super(path);
    }
}
