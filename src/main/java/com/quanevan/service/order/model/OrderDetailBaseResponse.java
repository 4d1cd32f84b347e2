/*
 * Service reply type that adds no fields.
 */
package com.quanevan.service.order.model;

import com.quanevan.service.common.ServiceResponse;

public class OrderDetailBaseResponse extends ServiceResponse {
}
