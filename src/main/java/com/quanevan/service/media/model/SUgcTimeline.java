/*
 * Serializable type that declares no fields.
 */
package com.quanevan.service.media.model;

import java.io.Serializable;

public class SUgcTimeline implements Serializable {
}
