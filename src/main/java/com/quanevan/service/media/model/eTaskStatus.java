/*
 * Task progress states; SElement.isDone checks for done only.
 */
package com.quanevan.service.media.model;

public enum eTaskStatus {
    no_start, done, doing;
}
