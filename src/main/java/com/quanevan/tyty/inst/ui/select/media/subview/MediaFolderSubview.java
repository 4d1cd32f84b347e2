package com.quanevan.tyty.inst.ui.select.media.subview;

import com.quanevan.common.UI.ContentSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.eSearchType;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.inst.ui.select.media.iListener.MediaCheckListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.ShareListener;
import com.quanevan.tyty.inst.ui.user.info.profile.SubviewCloser;

/**
 * The content of one folder in a content picker, a paper list of its own (PaperListSubview); the
 * picker's listeners are handed on with setListeners so picks inside the folder reach them.
 */
public class MediaFolderSubview extends PaperListSubview {
    private final boolean folderTeacherOnly;

    public MediaFolderSubview(BaseActivity activity, String folderId, String title, ContentSubview containerHolder, boolean teacherOnly) {
        super(activity, title, folderRequester(activity, folderId), null, null, containerHolder, null);
        this.folderTeacherOnly = teacherOnly;
    }

    /** The folder's papers, page by page. */
    private static PagedRequester<Paper> folderRequester(BaseActivity activity, String folderId) {
        return (pageOffset, pageSize, receiver) -> ServiceApi.mediaService.getPapersByUser(folderId, pageOffset, pageSize, "", eSearchType.book, (response, e) -> {
            if (ResponseChecker.check(activity, response, e)) {
                receiver.receiveArray(response.papers, null);
            } else {
                receiver.receiveArray(null, new ResponseError(e));
            }
        });
    }
}
