/*
 * Declares an empty class with no fields or methods.
 */
package com.elridex.tool;

public class JournalTool {
}
