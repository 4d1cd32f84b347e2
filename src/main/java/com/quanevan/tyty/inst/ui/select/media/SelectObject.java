package com.quanevan.tyty.inst.ui.select.media;

import com.quanevan.service.common.model.eContentType;

import java.io.Serializable;

/**
 * One item of a generic select list: its id, type, title and picture, and whether it is picked.
 */
public class SelectObject implements Serializable {
    public String id;
    public eContentType contentType;
    public String title;
    public String imageUrl;
    public boolean selected;
}
