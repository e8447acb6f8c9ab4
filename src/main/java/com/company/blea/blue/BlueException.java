/*
 * Declares a checked exception type with no members of its own.
 */
package com.company.blea.blue;

public class BlueException extends Exception {
}
