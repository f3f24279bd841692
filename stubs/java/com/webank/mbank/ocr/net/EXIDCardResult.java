// Plain stand-in of the OCR SDK's ID-card result (called members only).
package com.webank.mbank.ocr.net;

/** What the scan read from the card; the emblem side gives the office and the valid dates. */
public class EXIDCardResult {
    public String office;
    public String validDate;

    @Override
    public String toString() {
        return "EXIDCardResult{office='" + office + "', validDate='" + validDate + "'}";
    }
}
