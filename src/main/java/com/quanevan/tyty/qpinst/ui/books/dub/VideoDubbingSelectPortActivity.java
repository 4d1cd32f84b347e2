/*
 * Adds nothing to VideoDubbingSelectActivity, so every behavior is inherited unchanged.
 */
package com.quanevan.tyty.qpinst.ui.books.dub;

import com.quanevan.tyty.inst.ui.books.dub.VideoDubbingSelectActivity;

public class VideoDubbingSelectPortActivity extends VideoDubbingSelectActivity {
}
