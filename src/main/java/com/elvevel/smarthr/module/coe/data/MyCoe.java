/*
 * CoeItem subtype that CoeDao stores and reads through the coe table.
 */
package com.elvevel.smarthr.module.coe.data;

public class MyCoe extends CoeItem {
}
