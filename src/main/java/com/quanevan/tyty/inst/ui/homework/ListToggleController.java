package com.quanevan.tyty.inst.ui.homework;

/**
 * Posted (message 60) when a show's content was saved from the creation screen: the show's source
 * content, the show and the saved content.
 */
public class ListToggleController {
    public String sourceId;
    public String showId;
    public String contentId;
}
