/*
 * Response holding one SInstOrder in a package-private field.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;

public class InstOrderResponse extends ServiceResponse {
	SInstOrder order;
}
