package com.elvevel.smarthr.module.bankecr.empcompdetails

import com.elvevel.smarthr.module.bankecr.data.PayPeriodDetailsBody

import java.util.Comparator

/**
 * Orders rows by netpay. Descending order swaps the operands instead of negating the result.
 */
class NetPayComparator(private val ascending: Boolean) : Comparator<PayPeriodDetailsBody> {

    /**
     * compares netpay from one item to other item of the list of type PayPeriodDetailsBody
     * @param o1 first PayPeriodDetailsBody to compare
     * @param o2 second PayPeriodDetailsBody to compare to o1
     * @return 1 if netpay of o1 is greater than netpay of o2, -1 if netpay of o1 is lesser than of netpay of o2, 0 if netpay of o1 and o2 are equal
     * (reversed when descending, 0 if either netpay is missing)
     */
    override fun compare(o1: PayPeriodDetailsBody?, o2: PayPeriodDetailsBody?): Int {
        val netPay1: Double
        val netPay2: Double

        // If either item or its netpay is null, the result is 0, so that row counts as equal to
        // any other.
        if (ascending && o1?.netpay != null && o2?.netpay != null) {
            netPay1 = o1.netpay.toDouble()
            netPay2 = o2.netpay.toDouble()

        } else if (o1?.netpay != null && o2?.netpay != null) { //descending
            netPay1 = o2.netpay.toDouble()
            netPay2 = o1.netpay.toDouble()

        } else {
            return 0
        }

        val difference: Double = netPay1 - netPay2

        // Only the sign of the difference is kept. 1500.0 - 1200.5 = 299.5 gives 1, and a
        // difference of 0.4 still gives 1 rather than being cut to 0 by an Int conversion.
        return Math.signum(difference).toInt()
    }
}
