package com.quanevan.tyty.inst.ui.photoshow;

/**
 * Controls one photo show; a PhotoShowSession holds it. No member of it is used yet.
 */
public class PhotoShowController {
}
