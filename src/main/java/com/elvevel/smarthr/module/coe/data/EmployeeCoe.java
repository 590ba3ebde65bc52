/*
 * CoeItem subtype that CoeDao stores and reads through the employeecoe table.
 */
package com.elvevel.smarthr.module.coe.data;

public class EmployeeCoe extends CoeItem {
}
