package com.quanevan.tyty.inst.ui.select.media;

import java.io.Serializable;

/**
 * The picker mode that adds lessons to a play list; the picker knows it by its Parameter in the
 * intent (amuse learning books cannot be added to a play list, so that tab is left out).
 */
public class SelectLessonsAddToPlayerlist {

    /** The picker's intent extra of this mode. */
    public static class Parameter implements Serializable {
    }
}
