/*
 * Single-method callback type whose execute takes no arguments and returns nothing.
 */
package com.webank.faceaction.tools;

public abstract interface Action
{

    public abstract void execute();
}
