/*
 * Empty package-private class with no members or behavior.
 */
package com.webank.faceaction.tools;

class Stub {
}
