/*
 * Renders one operation log entry as two lines: time and operator, then a description made from a
 * bracketed label for the operation type followed by the operation content. createView inflates
 * one of two layouts chosen by VersionSelector and tags the root with the cell; bindData fills
 * both text views only when it is given an SIntendLog.
 */
package com.quanevan.tyty.inst.ui.adapter.cell;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.service.social.model.SIntendLog;
import com.quanevan.service.social.model.eLogIntentionType;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.common.ui.adapter.item.CellCreator;
import com.quanevan.tyty.common.ui.adapter.item.CellCreatorImpl;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

public class PotentialLogCell implements AdapterItemView {
    private static final CellCreator<PotentialLogCell> creator = new CellCreatorImpl<>(PotentialLogCell.class);

    public static CellCreator<PotentialLogCell> creator() {
        return creator;
    }

    private TextView infoText;
    private TextView contentText;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        CellBuilder builder = new CellBuilder(parent.getContext(), R.dimen.list_cell_h);
        builder.setHighlightEnabled(false);
        View root = builder.inflate(1f, VersionSelector.chooseIntWhenL(R.layout.cell_potential_log, R.layout.cell_potential_log_port));
        infoText = root.findViewById(R.id.tv_log_info);
        contentText = root.findViewById(R.id.tv_log_content);
        builder.getView().setTag(this);
        builder.getView().setPadding(0, 0, 0, 0);
        builder.getView().setBackground(null);
        return builder.getView();
    }

    @Override
    public void bindData(int position, Object data, boolean isSelected) {
        if (data instanceof SIntendLog) {
            SIntendLog log = (SIntendLog) data;
            // Time and operator are joined by five spaces, e.g. time T and name N give "T     N".
            String infoStr = log.operationTime + "     " + log.operatorName;
            infoText.setText(infoStr);
            StringBuilder contentBuilder = new StringBuilder();
            // Null or unlisted types yield an empty label and add nothing.
            if (!TextUtils.isEmpty(operationTypeLabel(log.operationType))) {
                contentBuilder.append(operationTypeLabel(log.operationType));
            }
            if (!TextUtils.isEmpty(log.operationContent)) {
                // For addUser the raw content is replaced by a fixed resource string, but only
                // when the content is non-empty; e.g. buyCourse with content X gives the bracketed
                // buyCourse label followed by X.
                if (eLogIntentionType.addUser.equals(log.operationType)) {
                    contentBuilder.append(h.c(R.string.description_cjzhcg));
                } else {
                    contentBuilder.append(log.operationContent);
                }
            }
            contentText.setText(contentBuilder.toString());
        }
    }

    /**
     * Maps each listed type to its resource text wrapped in 【】. Null is checked first because a
     * switch on a null enum throws NullPointerException.
     */
    private String operationTypeLabel(eLogIntentionType operatorType) {
        if (operatorType == null) {
            return "";
        }
        switch (operatorType) {
            case addUser:
                return "【" + h.c(R.string.description_cjzh_ch) + "】";
            case updatePeriod:
                return "【" + h.c(R.string.description_operation_type_updatePeriod_text) + "】";
            case buyCourse:
                return "【" + h.c(R.string.description_operation_type_buyCourse_text) + "】";
            case dropCourse:
                return "【" + h.c(R.string.description_operation_type_dropCourse_text) + "】";
            case addClass:
                return "【" + h.c(R.string.description_operation_type_addClass_text) + "】";
            case removeClass:
                return "【" + h.c(R.string.description_operation_type_removeClass_text) + "】";
            case buyPeriod:
                return "【" + h.c(R.string.description_operation_type_buyPeriod_text) + "】";
            default:
                return "";
        }
    }

    @Override
    public void setVisible(boolean isSelected) {
    }
}
