/*
 * Entry point enum holding only webAllExercisesEnter.
 */
package com.quanevan.service.social.model;

public enum eWorkcellEnterType {
    webAllExercisesEnter
}
