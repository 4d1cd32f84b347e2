/*
 * Subclass of VideoSelectActivity that adds no members and inherits all its behavior.
 */
package com.quanevan.tyty.qpinst.customView.MediaSelector;

import com.quanevan.tyty.inst.customView.MedialSelector.VideoSelectActivity;

public class VideoSelectPortActivity extends VideoSelectActivity {
}
