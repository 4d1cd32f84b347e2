/*
 * Portrait help screen that takes all of its behaviour from HelpActivity and adds nothing.
 */
package com.quanevan.tyty.qpinst.ui.prize;

import com.quanevan.tyty.inst.ui.prize.view.HelpActivity;

public class HelpPortActivity extends HelpActivity {
}
