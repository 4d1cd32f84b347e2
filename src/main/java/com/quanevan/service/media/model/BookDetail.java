/*
 * Serializable type with no fields of its own.
 */
package com.quanevan.service.media.model;

import java.io.Serializable;

public class BookDetail implements Serializable {
}
