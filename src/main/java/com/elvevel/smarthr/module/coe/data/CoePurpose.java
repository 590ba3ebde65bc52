/*
 * Name-and-code record type that CoeDao reads from the coepurpose table.
 */
package com.elvevel.smarthr.module.coe.data;

import com.elvevel.smarthr.data.NameCode;

public class CoePurpose extends NameCode {
}
