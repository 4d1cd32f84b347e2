/*
 * A backend reply that carries the clue rule configs in its configs field.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.user.model.SClueRuleConfigs;
import java.io.Serializable;

public class SalesRulesResponse extends ServiceResponse implements Serializable {
    public SClueRuleConfigs configs;
}
