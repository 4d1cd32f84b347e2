package com.quanevan.tyty.common.model.material.library;

/**
 * The state of the user's material library (as the session holds it).
 */
public class MaterialLibrary {
    public boolean hidden;
    public boolean courseOnly;
    public boolean enabled;
    public boolean available;
    public boolean empty;

    public boolean isHidden() {
        return hidden;
    }

    public boolean isCourseOnly() {
        return courseOnly;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isEmpty() {
        return empty;
    }
}
