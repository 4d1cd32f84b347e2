/*
 * One scoring tip: its id and its text content.
 */
package com.quanevan.service.social.model;

import java.io.Serializable;

public class SScoreTip implements Serializable {
    public String content;
    public String tipId;
}
