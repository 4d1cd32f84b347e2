package com.quanevan.tyty.inst.ui.homework.workcell.operator;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.eWorkcellType;

/**
 * Operator of a plan workcell: tasks are added and edited as a whole list.
 */
public class PlanWorkcellOperator extends WorkcellOperator {

    public PlanWorkcellOperator(BaseActivity activity, WorkcellActionListener listener) {
        super(activity, listener);
    }

    @Override
    protected eWorkcellType getWorkcellType() {
        return eWorkcellType.plan;
    }
}
