/*
 * Response wrapping one SMdse item in its data field.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;

public class MdseResponse extends ServiceResponse {
	public SMdse data;
}
