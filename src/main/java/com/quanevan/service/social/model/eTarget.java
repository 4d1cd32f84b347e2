/*
 * Target enum that chooses between pool and tracer.
 */
package com.quanevan.service.social.model;

public enum eTarget {
    pool, tracer
}
