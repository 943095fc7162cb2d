/*
 * Server-reported failure carrying a result code in act and a message.
 */
package com.elridex.net.http;

import com.elridex.base.BaseException;

public class ServerException extends BaseException {
    public ServerException(int code, String message) {
        this.act = code;
        this.message = message;
    }
}
