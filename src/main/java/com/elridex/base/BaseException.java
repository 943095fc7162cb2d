/*
 * Runtime exception that carries an error code, an optional message and an act value in public
 * fields; modifyDeviceName shows the message field in a toast.
 */
package com.elridex.base;

public class BaseException extends RuntimeException {
  public int act;
  /**
   * A field of its own, separate from Throwable's message, so getMessage does not return it.
   */
  public String message;
  public int errCode;

  public BaseException() {
  }

  public BaseException(int errCode) {
    this.errCode = errCode;
  }

  public BaseException(String message) {
    this.message = message;
  }

  public BaseException(int errCode, String message) {
    this.message = message;
    this.errCode = errCode;
  }

  public BaseException(int errCode, Throwable throwable) {
    super(throwable);
    this.errCode = errCode;
  }
}
