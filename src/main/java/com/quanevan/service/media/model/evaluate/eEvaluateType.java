/*
 * Evaluation type enum with one constant, WholeRead.
 */
package com.quanevan.service.media.model.evaluate;

public enum eEvaluateType {
    WholeRead;
}
