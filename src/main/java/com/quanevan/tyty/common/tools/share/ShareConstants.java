package com.quanevan.tyty.common.tools.share;

import com.quanevan.tyty.common.R;

/** Title resources of shared works: the default one and the one of video works. */
public class ShareConstants {
    public static final int TITLE_DEFAULT = R.string.description_share_title;
    public static final int TITLE_VIDEO = R.string.description_s_pin_share;
}
