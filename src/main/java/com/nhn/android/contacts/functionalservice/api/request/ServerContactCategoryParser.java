/*
 * Static parsers for contact-category replies. Each runs the base envelope check, which throws
 * ServerError on a failed reply. It then deserializes the data string with Jackson into a count, a
 * category result or a contacts-in-category result.
 */
package com.nhn.android.contacts.functionalservice.api.request;

import com.android.volley.ServerError;
import com.nhn.android.contacts.functionalservice.backup.category.ServerContactCategoryResult;
import com.nhn.android.contacts.functionalservice.backup.category.ServerContactsInCategoryResult;
import com.nhn.android.contacts.support.util.JacksonConverter;

public class ServerContactCategoryParser extends ResponseParser {
  private static final String TAG = ServerContactCategoryParser.class.getSimpleName();

  private ServerContactCategoryParser() {
  }

  public static Integer parserToServerContactCount(String responseData) throws ServerError {
    String response = getResponse(responseData);
    // The data string is read as a bare JSON number, and a null result is reported as a count of
    // 0.
    Integer contactCount = JacksonConverter.toObject(response, Integer.class);
    if (contactCount == null) {
      contactCount = 0;
    }

    return contactCount;
  }

  public static ServerContactCategoryResult parserToServerContactCategory(String responseData) throws ServerError {
    String response = getResponse(responseData);

    ServerContactCategoryResult result = JacksonConverter.toObject(response, ServerContactCategoryResult.class);
    if (result == null) {
      result = null;
    }

    return result;
  }

  public static ServerContactsInCategoryResult parserToServerContactsInCategory(String responseData) throws ServerError {
    String response = getResponse(responseData);
    ServerContactsInCategoryResult result = JacksonConverter.toObject(response, ServerContactsInCategoryResult.class);
    // A null deserialization becomes a default result object, so this method returns a non-null
    // value, while the category parser above can return null.
    if (result == null) {
      result = new ServerContactsInCategoryResult();
    }

    return result;
  }

  public static Integer parserToServerContactIds(String responseData) throws ServerError {
    String response = getResponse(responseData);
    // Also read as a single number, with 0 as the fallback.
    Integer result = JacksonConverter.toObject(response, Integer.class);
    if (result == null) {
      result = 0;
    }

    return result;
  }
}
