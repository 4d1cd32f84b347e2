/*
 * Contract for looking up a single assignment of a class asynchronously; implementations report
 * it, possibly null, through the callback.
 */
package com.quanevan.tyty.inst.ui.mine.task;

import android.app.Activity;

import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.social.model.SAssignment;

public interface AssignmentQuery {
	void queryAssignment(final Activity activity, final String classId, String startDate, final ResultCallback<SAssignment> callback);
}
