package com.renlatro.seek.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Mainland resident ID numbers: 18 digits (the last may be X) or the old 15 digits.
 * An 18-digit number holds the area code (6), birth date yyyyMMdd (8), a sequence (3) and a
 * check character; a 15-digit one the area code, birth date yyMMdd of the 1900s and a sequence.
 */
public class IdcardValidator {

    /** Province codes, the first two digits of the area code. */
    private static final String PROVINCES = "11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,"
            + "50,51,52,53,54,61,62,63,64,65,71,81,82,91";
    /**
     * One weight for each of the first 17 digits, by position.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum mod 11.
     */
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * A valid 15- or 18-digit number.
     */
    public static boolean isValidatedAllIdcard(String idcard) {
        if (idcard == null) {
            return false;
        }
        // Every length other than 15 goes to the 18-digit check, which rejects it.
        if (idcard.length() == 15) {
            return isValidate15Idcard(idcard);
        }
        return isValidate18Idcard(idcard);
    }

    public static boolean isValidate18Idcard(String idcard) {
        if (idcard == null || !idcard.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        return isArea(idcard) && isBirthDate(idcard.substring(6, 14))
                && Character.toUpperCase(idcard.charAt(17)) == checkCode(idcard);
    }

    public static boolean isValidate15Idcard(String idcard) {
        if (idcard == null || !idcard.matches("\\d{15}")) {
            return false;
        }
        return isArea(idcard) && isBirthDate("19" + idcard.substring(6, 12));
    }

    /** The first two digits are a province code. */
    static boolean isArea(String idcard) {
        // Each entry has two digits and the tested text has no comma, so a match is always a whole
        // entry.
        return PROVINCES.contains(idcard.substring(0, 2));
    }

    /** The check character of an 18-digit number, from its first 17 digits. */
    static char checkCode(String idcard) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idcard.charAt(i) - '0') * WEIGHTS[i];
        }
        // For example, a sum of 189 gives 189 % 11 = 2, which is 'X'.
        return CHECK_CODES[sum % 11];
    }

    /** A real date in yyyyMMdd, from 1900 on and not in the future. */
    static boolean isBirthDate(String yyyyMMdd) {
        try {
            return isBirthDateInRange(parseDate(yyyyMMdd));
        } catch (ParseException e) {
            return false;
        }
    }

    static Date parseDate(String yyyyMMdd) throws ParseException {
        // A new format is made on each call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Non-lenient parsing makes "19850230" throw instead of rolling over into March.
        format.setLenient(false);
        return format.parse(yyyyMMdd);
    }

    static boolean isBirthDateInRange(Date date) {
        Calendar birth = Calendar.getInstance();
        birth.setTime(date);
        // Years before 1900 and future dates fail; today's date passes.
        return birth.get(Calendar.YEAR) >= 1900 && !date.after(new Date());
    }
}
