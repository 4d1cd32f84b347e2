/*
 * Serializable type with no fields or methods of its own.
 */
package com.quanevan.service.user.model;

import java.io.Serializable;

public class BgmJsonModel implements Serializable {
}
