/*
 * Declares no methods, so it only marks the classes that implement it.
 */
package com.quanevan.tyty.inst.ui.select.media;

public interface SelectMediaMarker {

}
