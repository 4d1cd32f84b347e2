/*
 * Callback contract for exam papers: show, select and check. The select and check methods carry a
 * FinishCallback, and isPaperSelectable gates selection.
 */
package com.quanevan.tyty.inst.ui.select.media.iListener;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.social.model.Paper;
import com.quanevan.tyty.common.ui.base.BaseListener;

public interface PaperSelectListener extends BaseListener {

    void showPaper(Paper paper);

    void selectPaper(Paper paper, FinishCallback callback);

    boolean isPaperSelectable();

    void checkPaper(Paper paper, FinishCallback callback);
}
