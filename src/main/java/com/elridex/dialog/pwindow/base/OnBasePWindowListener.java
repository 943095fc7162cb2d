/*
 * Empty base type used to bound the listener type parameter of the popup windows.
 */
package com.elridex.dialog.pwindow.base;

public interface OnBasePWindowListener {

}
