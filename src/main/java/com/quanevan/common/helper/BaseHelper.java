package com.quanevan.common.helper;

/**
 * Base of the page helpers.
 */
public class BaseHelper {
}
