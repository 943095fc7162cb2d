// Stand-in for the camera cloud SDK's error record (com.videogo.errorlayer.ErrorInfo): the code and text
// of a failed SDK call or play attempt, carried by BaseException and by the player's failure messages.
package com.videogo.errorlayer;

public class ErrorInfo {
    public int errorCode;
    public String description;

    public ErrorInfo(int errorCode, String description) {
        this.errorCode = errorCode;
        this.description = description;
    }

    @Override
    public String toString() {
        return "ErrorInfo{errorCode=" + errorCode + ", description='" + description + "'}";
    }
}
