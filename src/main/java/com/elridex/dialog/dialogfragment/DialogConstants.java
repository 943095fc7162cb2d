/*
 * Declares a public class with no fields or methods.
 */
package com.elridex.dialog.dialogfragment;

public class DialogConstants {
}
