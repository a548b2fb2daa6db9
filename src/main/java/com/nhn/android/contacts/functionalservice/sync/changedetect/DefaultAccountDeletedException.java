/*
 * Unchecked exception that carries only a message, so methods that throw it need not declare it.
 */
package com.nhn.android.contacts.functionalservice.sync.changedetect;

public class DefaultAccountDeletedException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  public DefaultAccountDeletedException(String message) {
    super(message);
  }
}
