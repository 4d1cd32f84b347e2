/*
 * Department member: an SUser with canCancelSelect and principal flags. isPrincipal simply returns
 * principal.
 */
package com.quanevan.service.social.model.department;

import com.quanevan.service.user.model.SUser;
import java.io.Serializable;

public class DepartmentUser implements Serializable {
    public SUser user;
    public boolean canCancelSelect;

    public boolean principal;

    public boolean isPrincipal() {
        return principal;
    }
}
