/*
 * Name-and-code record type that CoeDao reads from the coetemplate table.
 */
package com.elvevel.smarthr.module.coe.data;

import com.elvevel.smarthr.data.NameCode;

public class CoeTemplate extends NameCode {
}
