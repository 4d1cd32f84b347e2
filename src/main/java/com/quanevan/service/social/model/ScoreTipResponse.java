/*
 * A backend reply carrying the list of scoring tips.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;
import java.io.Serializable;
import java.util.List;

public class ScoreTipResponse extends ServiceResponse implements Serializable {
    public List<SScoreTip> tips;
}
