/*
 * Asks the remote reviewService to start reviews. Each method hands an eReviewType and an id, plus
 * optional dates, to Rpc.call, and reports the result only through the callback.
 */
package com.quanevan.service.social;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.eReviewType;

/**
 * Client of the backend service "reviewService" (reached as ServiceApi.reviewService). Each method is one call through {@link Rpc}.
 */
public class ReviewService {

    public void requestReview(eReviewType reviewType, String id, ServiceCallback<? super ServiceResponse> callback) {
        // Only the review type and the target id are sent.
        Rpc.call("reviewService", "requestReview", ServiceResponse.class, callback, "reviewType", reviewType, "id", id);
    }

    public void requestReviewInRange(eReviewType reviewType, String id, Object selectedDate, Object selectedDate2, ServiceCallback<? super ServiceResponse> callback) {
        // The two dates are Objects sent under selectedDate and selectedDate2. Their format is set
        // by the caller.
        Rpc.call("reviewService", "requestReviewInRange", ServiceResponse.class, callback, "reviewType", reviewType, "id", id, "selectedDate", selectedDate, "selectedDate2", selectedDate2);
    }
}
