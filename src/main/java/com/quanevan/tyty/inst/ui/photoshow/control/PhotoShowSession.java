/*
 * Plain mutable holder for state shared during a photo show: the hosting activity, status flags, a
 * tracker, name and path, the controller, page position and per-page id and time arrays, the audio
 * option and the record-mode callback. All fields are public and set directly, with no checks.
 */
package com.quanevan.tyty.inst.ui.photoshow.control;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ActionTracker;
import com.quanevan.tyty.common.model.photoshow.PhotoShowOption;
import com.quanevan.tyty.common.model.photoshow.ePhotoShowAudioType;
import com.quanevan.tyty.inst.ui.photoshow.PhotoShowController;

public class PhotoShowSession
{
	public BaseActivity activity;

	public boolean released;
	public boolean paused;
	public boolean recording, finished;

	/**
	 * Drops only the activity reference; the other fields keep their values.
	 */
	public void releaseActivity()
	{
		this.activity = null;
	}

	public ActionTracker tracker;

	public String name;
	public String path;

	public PhotoShowController controller;

	public int pageIndex;
	public int currentPage;
	public PhotoShowOption<ePhotoShowAudioType> audioTypeModel;
	public int[] pageIds;
	public int[] pageTimes;

///回调
	public RecordModeCallback callback;
}
