/*
 * Subclass of ImageSelectorActivity that adds no members and inherits all its behavior.
 */
package com.quanevan.tyty.qpinst.customView.MediaSelector;

import com.quanevan.tyty.inst.customView.MedialSelector.ImageSelectorActivity;

public class ImageSelectorPortActivity extends ImageSelectorActivity {

}
