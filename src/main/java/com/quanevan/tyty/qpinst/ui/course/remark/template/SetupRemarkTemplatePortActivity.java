/*
 * Exposes SetupRemarkTemplateActivity from this package, with no added or changed behaviour.
 */
package com.quanevan.tyty.qpinst.ui.course.remark.template;

import com.quanevan.tyty.inst.ui.course.remark.template.SetupRemarkTemplateActivity;

public class SetupRemarkTemplatePortActivity extends SetupRemarkTemplateActivity {

}
