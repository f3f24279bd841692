// Plain stand-in of the OCR SDK's ID-card result (called members only).
package com.webank.mbank.ocr.net;

/** What the scan read from the card: the portrait side gives the name and number, the emblem side the office and the valid dates. */
public class EXIDCardResult {
    public String name;
    public String cardNum;
    public String office;
    public String validDate;

    @Override
    public String toString() {
        return "EXIDCardResult{name='" + name + "', cardNum='" + cardNum + "', office='" + office
                + "', validDate='" + validDate + "'}";
    }
}
