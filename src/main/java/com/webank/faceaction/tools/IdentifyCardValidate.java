package com.webank.faceaction.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks a mainland resident ID number: 15 digits, or 17 digits and a check character (0-9 or
 * X); province code, birth date and, for 18, the ISO 7064 MOD 11-2 check character.
 */
public class IdentifyCardValidate {
    /**
     * The commas at both ends make a code match only as a whole entry, never across two
     * neighbours.
     */
    private static final String PROVINCES =
            ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,50,51,52,53,54,61,62,63,64,65,71,81,82,91,";
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECKS = "10X98765432";

    /** Returns the number itself when valid, otherwise the reason it is not. */
    public static String validate_effective(String idNo) {
        // Length is checked first so every later substring stays in range.
        if (idNo == null || (idNo.length() != 15 && idNo.length() != 18)) {
            return "身份证号码长度应该为15位或18位";
        }
        // A 15-digit number has no check character; all of it must be digits.
        String body = idNo.length() == 18 ? idNo.substring(0, 17) : idNo;
        // Only an uppercase X passes; "x" is rejected.
        if (!body.matches("\\d+") || (idNo.length() == 18 && !idNo.substring(17).matches("[0-9X]"))) {
            return "身份证号码格式不正确";
        }
        if (!PROVINCES.contains("," + idNo.substring(0, 2) + ",")) {
            return "身份证地区编码错误";
        }
        // 15-digit numbers hold a two-digit year: birth digits "760101" become "19760101".
        String birth = idNo.length() == 18 ? idNo.substring(6, 14) : "19" + idNo.substring(6, 12);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Non-lenient, so 19990230 fails to parse instead of rolling over into March.
        format.setLenient(false);
        try {
            Date date = format.parse(birth);
            if (date.after(new Date()) || Integer.parseInt(birth.substring(0, 4)) < 1900) {
                return "身份证生日不在有效范围";
            }
        } catch (ParseException e) {
            return "身份证生日无效";
        }
        if (idNo.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                // The weighted sum modulo 11 picks the check character from CHECKS: remainder 0
                // gives '1', remainder 2 gives 'X'.
                sum += (idNo.charAt(i) - '0') * WEIGHTS[i];
            }
            if (CHECKS.charAt(sum % 11) != idNo.charAt(17)) {
                return "身份证无效，不是合法的身份证号码";
            }
        }
        return idNo;
    }
}
