/*
 * Response whose four string fields are package-private: a code, a message and two flower values.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;

public class LikeResponse extends ServiceResponse {
    String responseCode;
    String responseMessage;
    String userFlower;
    String mediaFlower;
}
