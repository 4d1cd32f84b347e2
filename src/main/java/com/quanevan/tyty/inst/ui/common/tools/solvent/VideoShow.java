package com.quanevan.tyty.inst.ui.common.tools.solvent;

import com.quanevan.service.common.model.eContentType;

import java.io.Serializable;

/**
 * A video show the user records over a source content: its title, the recorded video and
 * thumbnail, and the ids of the show once saved (null until then).
 */
public class VideoShow implements Serializable {
    public String title;
    public String videoPath;
    public String thumbnailPath;
    public String sourceContentId;
    public eContentType sourceContentType;
    public String agcShowId;
    public String agcShowContentId;
}
