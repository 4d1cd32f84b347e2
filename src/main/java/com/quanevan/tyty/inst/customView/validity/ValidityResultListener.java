package com.quanevan.tyty.inst.customView.validity;

import com.quanevan.common.cominterface.eChoice;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.tyty.common.model.eValidityType;

/**
 * Told what was chosen in the validity dialog: ok (or cancel), the role of the user, the kind of
 * validity (noLimit for no limit, null otherwise) and its value: an end date "yyyy-MM-dd", a
 * duration such as "3month" (for a user not yet activated), or null for no limit.
 */
public interface ValidityResultListener {
    void onResult(eChoice choice, eGroupRole role, eValidityType validityType, String value);
}
