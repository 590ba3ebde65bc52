/*
 * Enumerates the Coe actions, from listing records through requesting, updating and approval.
 */
package com.elvevel.smarthr.module.coe.data;

public enum CoeAction {
    HRADMINLIST,

    EMPLOYEELIST,

    VIEW,

    REQUEST,

    UPDATE,

    DELETE,

    APPROVED,
}
