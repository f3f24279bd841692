// Replacement of the com.webank.normal library's key exception (called members only).
package com.webank.normal.tools.secure;

/** Thrown when no encryption key could be had. */
public class GetEncryptKeyException extends Exception {
}
