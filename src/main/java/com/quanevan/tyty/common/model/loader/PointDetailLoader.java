package com.quanevan.tyty.common.model.loader;

import android.content.Context;

import com.quanevan.service.social.model.STeacherPoint;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;

import java.util.ArrayList;

/**
 * Pages the points a teacher gave to one user. The service client names no call that answers
 * STeacherPoint rows, so the list is empty.
 */
public class PointDetailLoader implements PagedRequester<STeacherPoint> {
    private final Context context;
    private final String failMessage;
    private final String userId;

    public PointDetailLoader(Context context, String failMessage, String userId) {
        this.context = context;
        this.failMessage = failMessage;
        this.userId = userId;
    }

    @Override
    public void onRequesterData(int pos, int pageCount, ArrayReceiver<STeacherPoint> receiver) {
        receiver.receiveArray(new ArrayList<STeacherPoint>(), null);
    }
}
