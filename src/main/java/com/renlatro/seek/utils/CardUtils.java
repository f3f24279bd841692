package com.renlatro.seek.utils;

import java.text.ParseException;

/**
 * Checks of the numbers a user types when binding a card.
 */
public class CardUtils {

    /**
     * A valid 15- or 18-digit ID number.
     *
     * @throws ParseException when the birth date part is not a date
     */
    public static boolean IDCardValidate(String IDStr) throws ParseException {
        if (IDStr == null) {
            return false;
        }
        String id = IDStr.trim();
        String birth;
        if (id.matches("\\d{15}")) {
            // The 15-digit form holds a two-digit year of the 1900s, so "19" is prefixed: "850101"
            // becomes "19850101".
            birth = "19" + id.substring(6, 12);
        } else if (id.matches("\\d{17}[0-9Xx]")) {
            birth = id.substring(6, 14);
        } else {
            return false;
        }
        // An impossible date throws ParseException out of this method instead of returning false,
        // unlike IdcardValidator.isBirthDate.
        if (!IdcardValidator.isBirthDateInRange(IdcardValidator.parseDate(birth)) || !IdcardValidator.isArea(id)) {
            return false;
        }
        // Only the 18-digit form has a check character; a lower-case x is accepted.
        return id.length() == 15 || Character.toUpperCase(id.charAt(17)) == IdcardValidator.checkCode(id);
    }

    /**
     * A bank card number of 12 to 19 digits that passes the Luhn check.
     */
    public static boolean checkBankCard(String cardId) {
        if (cardId == null || !cardId.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        boolean doubled = false;
        // Working from the rightmost digit, every second digit is doubled and reduced by 9 when
        // over 9; for example, 8 becomes 16 and then 7.
        for (int i = cardId.length() - 1; i >= 0; i--) {
            int d = cardId.charAt(i) - '0';
            if (doubled) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }
}
