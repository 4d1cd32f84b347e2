/*
 * Portrait entry that reuses the inherited page-turning screen unchanged.
 */
package com.quanevan.tyty.qpinst.activity;

import com.quanevan.tyty.inst.activity.PageTurningPointActivty;

public class PageTurningPointPortActivty extends PageTurningPointActivty {
}
