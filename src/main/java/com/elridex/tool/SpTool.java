/*
 * Declares an empty public class with no fields or methods.
 */
package com.elridex.tool;

public class SpTool {
}
