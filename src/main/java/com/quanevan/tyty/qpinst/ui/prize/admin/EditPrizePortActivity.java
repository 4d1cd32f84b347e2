/*
 * Portrait prize editor that uses EditPrizeActivity unchanged.
 */
package com.quanevan.tyty.qpinst.ui.prize.admin;

import com.quanevan.tyty.inst.ui.prize.admin.EditPrizeActivity;

public class EditPrizePortActivity extends EditPrizeActivity {
}
