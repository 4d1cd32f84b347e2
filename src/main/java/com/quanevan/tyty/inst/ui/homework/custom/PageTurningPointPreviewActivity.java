package com.quanevan.tyty.inst.ui.homework.custom;

import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;

/**
 * The landscape screen previewing an audio's page-turning points; the portrait twin extends it.
 * Nothing in the tree starts it and it reads no extras, so it only brings the base screen (header
 * and content area) and adds no content of its own.
 */
public class PageTurningPointPreviewActivity extends ViewBaseActivity {
}
