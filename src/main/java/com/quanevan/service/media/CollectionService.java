/*
 * Creates and edits collections on the remote collectionService through Rpc.call, with results
 * delivered only through the callback.
 */
package com.quanevan.service.media;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.AgcResponse;
import com.quanevan.service.social.model.eCategoryType;

/**
 * Client of the backend service "collectionService" (reached as ServiceApi.collectionService). Each method is one call through {@link Rpc}.
 */
public class CollectionService {

    /**
     * needCheck and reviewOnce are primitive booleans, so both keys always carry true or false.
     */
    public void createCollection(String name, String coverImgUrl, eCategoryType type, boolean needCheck, boolean reviewOnce, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("collectionService", "createCollection", ServiceResponse.class, callback, "name", name, "coverImgUrl", coverImgUrl, "type", type, "needCheck", needCheck, "reviewOnce", reviewOnce);
    }

    /**
     * Unlike createCollection, it takes no type or needCheck flag and decodes the reply as
     * AgcResponse rather than ServiceResponse.
     */
    public void modifyCollection(String collectionId, String name, String coverImgUrl, boolean reviewOnce, ServiceCallback<? super AgcResponse> callback) {
        Rpc.call("collectionService", "modifyCollection", AgcResponse.class, callback, "collectionId", collectionId, "name", name, "coverImgUrl", coverImgUrl, "reviewOnce", reviewOnce);
    }
}
