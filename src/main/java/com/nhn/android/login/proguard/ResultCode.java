/*
 * Outcome codes for a request: bad input, success, cancel, and failures split into SSL variants,
 * connection timeout, connection, I/O and other exceptions.
 */
package com.nhn.android.login.proguard;

public enum ResultCode
{
  ERROR_INPUT_PARAMETER, SUCCESS, CANCEL, EXCEPTION_SSL_HANDSHAKE, EXCEPTION_SSL_KEY, EXCEPTION_SSL_PEER_UNVERIFIED,
  EXCEPTION_SSL_PROTOCOL, EXCEPTION_SSL, EXCEPTION_CONNECTION_TIMEOUT, EXCEPTION_CONNECTION, EXCEPTION_IO, EXCEPTION;

  private ResultCode()
  {
  }
}
