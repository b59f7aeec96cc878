package com.ralronia.aegis.core.ui

import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode

object DoubleUtils {
    /**
     * Rounds a double value to the given number of significant figures,
     * and pads with trailing zeros for precision if needed.
     *
     * @param value The double value to round
     * @param significantFigures The desired number of significant digits
     * @return The rounded value with correct precision
     */
    @JvmStatic
    fun roundToSignificant(value: Double, significantFigures: Int): Double {
        // Zero or negative figures mean no rounding, and the value comes back unchanged.
        if (significantFigures <= 0) return value
        // NaN and infinities get past this check, and BigDecimal's string constructor throws
        // NumberFormatException for them.
        if (value == 0.0) {
            // Return "0.0" with correct number of decimal places
            return if (significantFigures == 1) "0.0".toDouble()
            else ("0." + "0".repeat(significantFigures - 1)).toDouble()
        }

        // Handle string conversion via BigDecimal for accuracy
        var result = BigDecimal(value.toString())
            .round(MathContext(significantFigures, RoundingMode.HALF_UP))
            .toPlainString()

        // Remove sign for digit counting
        val isNegative = result.startsWith("-")
        if (isNegative) result = result.substring(1)

        // Remove decimal point and count actual digits
        val digitsOnly = result.replace(".", "")
        // The count includes a leading zero. 0.5 at 3 figures stays "0.5", counts as 2 digits, and
        // gets one zero to make "0.50".
        val digitCount = digitsOnly.length

        // If too few digits, pad with zeros
        if (digitCount < significantFigures) {
            val zerosNeeded = significantFigures - digitCount
            // If no decimal point, add one
            if (!result.contains(".")) result += "."
            result += "0".repeat(zerosNeeded)
        }

        // Re-apply negative sign if needed
        if (isNegative) result = "-$result"

        // 1234.5678 at 3 figures rounds to 1.23E+3, written plain as "1230", which parses to
        // 1230.0.
        return result.toDouble()
    }

    @JvmStatic
    fun Double.toDisplayString(): String {
        // Whole numbers drop the fraction, so 3.0 gives "3" and 2.75 gives "2.8".
        return if (this % 1 == 0.0) {
            this.toInt().toString()
        } else {
            // Uses the default locale, so the decimal separator may be a comma.
            String.format("%.1f", this)
        }
    }

    /**
     * Returns the number of digits in the plain form of the absolute value,
     * after trailing zeros are stripped; the decimal point is not counted.
     *
     * @param value The double value to inspect
     * @return Number of digits
     */
    @JvmStatic
    fun countSignificantDigits(value: Double): Int {
        // Zero returns 0 here. Otherwise BigDecimal would write it as "0" and count 1.
        if (value == 0.0) return 0
        val doubleVal = kotlin.math.abs(value)
        // Use BigDecimal for string manipulation for exact digit count
        val strippedString = BigDecimal(doubleVal.toString())
            .stripTrailingZeros()
            .toPlainString()
        // Count the digits without the decimal point
        val digits = strippedString.replace(".", "")
        // Leading zeros count: 0.05 gives "005" and so 3. Trailing ones don't: 1200.0 becomes
        // "1200", which gives 4.
        return digits.length
    }
}
