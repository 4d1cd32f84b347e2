/*
 * Declares what a paged group-list source must provide: requests for a page of groups filtered by
 * a key and delivered to an ArrayReceiver, plus group selection, a finish listener, a
 * selectability flag, the group type and a count.
 */
package com.quanevan.tyty.inst.ui.group.list;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eGroupType;
import com.quanevan.tyty.common.model.ArrayReceiver;

public interface GroupListSource {
    /**
     * As an interface field this is implicitly static and final, so it is always null.
     */
    String emptyText = null;

    void requestGroups(int start, int size, String key, ArrayReceiver<SGroupInfo> r);

    void setGroupListener(FinishCallback listener);

    void selectGroup(SGroupInfo group);

    boolean isSelectable();

    eGroupType getGroupType();

    int getGroupCount();
}
