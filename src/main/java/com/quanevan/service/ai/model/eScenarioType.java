/*
 * Scenario type with a single constant, AiPairExcercise.
 */
package com.quanevan.service.ai.model;

public enum eScenarioType {
    AiPairExcercise;
}
