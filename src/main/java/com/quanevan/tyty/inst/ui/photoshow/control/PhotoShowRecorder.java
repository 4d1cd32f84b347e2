/*
 * Abstract base for a photo-show recorder that holds the PhotoShowSession passed to its
 * constructor and an active flag set through setActive. Recording, playback, stored-data and
 * activity-attachment operations are all abstract, so subclasses supply every behaviour and share
 * state only through the protected session.
 */
package com.quanevan.tyty.inst.ui.photoshow.control;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.tyty.common.model.photoshow.GzszSettings;
import com.quanevan.tyty.common.model.photoshow.PhotoCell;
import com.quanevan.tyty.common.model.photoshow.ePhotoShowRecordMode;

public abstract class PhotoShowRecorder
{
	/**
	 * Set once in the constructor and shared with whatever else holds the same session object.
	 */
	protected PhotoShowSession session;

	public PhotoShowRecorder(PhotoShowSession session)
	{
		this.session = session;
	}

	public abstract void setRecordListener(FinishCallback finishCallback);

	public abstract GzszSettings getRecordData();

///录制
	public abstract ePhotoShowRecordMode getRecordMode();

	public abstract void startRecord();

	public abstract void stopRecord();

	public abstract boolean isRecording();
//end 录制

///播放
	public abstract boolean isPlaying();

	public abstract void pausePlay();

	public abstract void resumePlay();

	public abstract int getCurrentPage();

	public abstract PhotoCell getPlayData();
//end 播放

	public abstract boolean hasRecordData();

	public abstract void clearRecordData();

	/**
	 * Written only by setActive here; subclasses decide what being inactive means.
	 */
	protected boolean active;

	public void setActive(boolean active)
	{
		this.active = active;
	}

	public abstract void release();

	public abstract void attachActivity(BaseActivity activity);
}
