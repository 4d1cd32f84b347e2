package com.quanevan.tyty.inst.ui.course.deal.way;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Formats the money amounts and class periods of course deals for display: at most two decimals,
 * no trailing zeros (12.50 shows as 12.5, 3.00 as 3). A missing or unreadable value shows as "".
 */
public class CourseMoneyFormat {

    public static final Formatter PriceFormatter = new Formatter();

    public static class Formatter {

        public String format(BigDecimal value) {
            if (value == null) {
                return "";
            }
            BigDecimal scaled = value.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
            if (scaled.signum() == 0) {
                return "0";
            }
            return scaled.toPlainString();
        }

        public String format(double value) {
            if (Double.isNaN(value) || Double.isInfinite(value)) {
                return "";
            }
            return format(BigDecimal.valueOf(value));
        }

        public String format(Double value) {
            return value == null ? "" : format(value.doubleValue());
        }

        public String format(String value) {
            BigDecimal parsed = toDecimal(value);
            return parsed == null ? "" : format(parsed);
        }

        /** A count (goods, lessons) as a whole number. */
        public String formatNumber(int value) {
            return String.valueOf(value);
        }

        public String formatPeriod(String period) {
            return format(period);
        }

        public String formatPeriod(BigDecimal period) {
            return format(period);
        }

        public String formatPeriodText(String period) {
            return format(period);
        }

        public String formatPeriodValue(double period) {
            return format(period);
        }

        /** The number a period text stands for, to send to the server; 0 when it is not a number. */
        public BigDecimal parse(String value) {
            BigDecimal parsed = toDecimal(value);
            return parsed == null ? BigDecimal.ZERO : parsed;
        }

        private BigDecimal toDecimal(String value) {
            if (TextUtils.isEmpty(value)) {
                return null;
            }
            try {
                return new BigDecimal(value.trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }
}
