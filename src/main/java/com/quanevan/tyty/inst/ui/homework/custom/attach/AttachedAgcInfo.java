package com.quanevan.tyty.inst.ui.homework.custom.attach;

/**
 * What the creation screen shows of an attached creation.
 */
public class AttachedAgcInfo {

    private final AttachedAgcModel model;

    public AttachedAgcInfo(AttachedAgcModel model) {
        this.model = model;
    }

    /**
     * The title of the attached creation's content; empty when there is none yet.
     */
    public String getTitle() {
        if (model == null || model.content == null || model.content.title == null) {
            return "";
        }
        return model.content.title;
    }
}
