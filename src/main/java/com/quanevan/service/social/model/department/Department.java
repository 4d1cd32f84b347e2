/*
 * Serializable department node with an id, a name and the canCancelSelect and isExistLowerDept
 * flags.
 */
package com.quanevan.service.social.model.department;

import java.io.Serializable;

public class Department implements Serializable {
    public String id;
    public String name;
    public boolean canCancelSelect;
    public boolean isExistLowerDept;
}
