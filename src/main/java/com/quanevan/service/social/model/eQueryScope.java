/*
 * Query scope, either limited to oneself or widened to the same class.
 */
package com.quanevan.service.social.model;

public enum eQueryScope {
    onlyMyself, sameClass
}
