// Stands in for LoadModel of the EasyRefreshLayout library: whether pushing up at the end of
// the list loads more.
package com.ajguan.library;

public enum LoadModel {
    /** Pushing up past the end of the list starts a load-more. */
    COMMON_MODEL,
    /** No load-more. */
    NONE
}
