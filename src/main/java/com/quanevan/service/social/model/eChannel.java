/*
 * Channel for work items, either exercises or task.
 */
package com.quanevan.service.social.model;

public enum eChannel {
    exercises, task
}
