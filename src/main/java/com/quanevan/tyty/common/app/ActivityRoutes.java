/*
 * Holds a set of class references and starter objects that callers fill in directly, then hands
 * back the right class for a given case. Each pick method chooses between a primary and an
 * alternate class using a single flag, and resolveClass chooses between the fallback and an
 * optional override.
 */
package com.quanevan.tyty.common.app;

import com.quanevan.tyty.common.ui.activitystarter.ActivityStarter;
import com.quanevan.tyty.common.ui.activitystarter.DialogStarter;
import com.quanevan.tyty.common.ui.activitystarter.FragmentStarter;
import com.quanevan.tyty.common.ui.activitystarter.ServiceStarter;
import com.quanevan.tyty.common.ui.activitystarter.ViewStarter;
import com.quanevan.tyty.commonqp.util.VersionSelector;

public class ActivityRoutes {
	public Class<?> mainClass, secondClass, fallbackClass, thirdClass, altMainClass, altSecondClass,
			altThirdClass;
	public ActivityStarter activityStarter;
	public DialogStarter dialogStarter;
	public FragmentStarter fragmentStarter;
	public ServiceStarter serviceStarter;
	public ViewStarter viewStarter;
	public Class<?> overrideClass;

	/**
	 * With no override set, the fallback class is returned unchanged; otherwise both classes go to
	 * VersionSelector.chooseClassWhenL, which makes the choice.
	 */
	public Class<?> resolveClass() {
		if (overrideClass == null) {
			return fallbackClass;
		} else {
			return VersionSelector.chooseClassWhenL(fallbackClass, overrideClass);
		}
	}

	/**
	 * A true flag returns the primary class and false returns the alt one; either may be null if
	 * it was never assigned.
	 */
	public Class<?> pickMainClass(boolean needLayout2) {
		if (needLayout2) {
			return mainClass;
		} else {
			return altMainClass;
		}
	}

	public Class<?> pickSecondClass(boolean needLayout2) {
		if (needLayout2) {
			return secondClass;
		} else {
			return altSecondClass;
		}
	}

	public Class<?> pickThirdClass(boolean needLayout2) {
		if (needLayout2) {
			return thirdClass;
		} else {
			return altThirdClass;
		}
	}

}
