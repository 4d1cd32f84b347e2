/*
 * Three order kinds, the filter type of the page-based getOrders.
 */
package com.quanevan.service.order.model;

public enum eOrderType {
    buyCourse, transformCourse, quitCourse;
}
