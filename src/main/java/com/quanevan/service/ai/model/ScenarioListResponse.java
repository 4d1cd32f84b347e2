/*
 * Answer of getScenarios: one page of scenarios of the type asked for.
 */
package com.quanevan.service.ai.model;

import com.quanevan.service.common.ServiceResponse;

import java.util.List;

public class ScenarioListResponse extends ServiceResponse {
    public List<AIScenario> scenarios;
}
