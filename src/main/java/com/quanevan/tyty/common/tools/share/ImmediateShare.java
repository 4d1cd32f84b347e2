/*
 * A share option that only holds display text and reports success at once without contacting any
 * platform. It also turns off copy link, save, report and download.
 */
package com.quanevan.tyty.common.tools.share;

import android.app.Activity;

public class ImmediateShare extends BaseShareOption {
	/**
	 * contentType is not stored; the id goes into subtitle.
	 */
	public ImmediateShare(String contentType, String msgContent, String icon, String id, String title) {
		this.description = msgContent;
		this.iconUrl = icon;
		this.subtitle = id;
		this.title = title;
	}


    @Override
    public void share(Activity activity, final String platform, final ShareCallback callback) {
       // Calls back synchronously with true, whichever platform was picked.
       callback.onFinish(true);
    }

    @Override
    public boolean supportsCopyLink() {
        return false;
    }

    @Override
    public boolean supportsSave() {
        return false;
    }

    @Override
    public boolean supportsReport() {
        return false;
    }

    @Override
    public boolean supportsDownload() {
        return false;
    }
}
