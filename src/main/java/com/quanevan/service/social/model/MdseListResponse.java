/*
 * Response carrying a list of SMdse items.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;

import java.util.List;

public class MdseListResponse extends ServiceResponse {
	public List<SMdse> mdses;
}
