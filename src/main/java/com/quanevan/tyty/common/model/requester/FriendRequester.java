package com.quanevan.tyty.common.model.requester;

import android.content.Context;

import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;

import java.util.ArrayList;

/**
 * Pages the user's friends. The service client names no friend-list call, so the list is empty.
 */
public class FriendRequester implements PagedRequester<SUser> {
    private final Context context;

    public FriendRequester(Context context) {
        this.context = context;
    }

    @Override
    public void onRequesterData(int pos, int pageCount, ArrayReceiver<SUser> receiver) {
        receiver.receiveArray(new ArrayList<SUser>(), null);
    }
}
