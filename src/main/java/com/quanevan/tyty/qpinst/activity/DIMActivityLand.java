/*
 * Landscape entry for the web portal screen, reusing DIMActivity unchanged.
 */
package com.quanevan.tyty.qpinst.activity;

public class DIMActivityLand extends DIMActivity{
}
