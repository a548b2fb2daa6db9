/*
 * Picks the charset declared in a response's Content-Type headers, matching the header name
 * case-insensitively, and falls back to utf-8.
 */
package com.nhn.android.login.proguard;

import com.nhn.android.login.logger.Logger;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HttpCharsetUtil
{
  /**
   * Each Content-Type value is split on semicolons, and any segment containing "charset" is split
   * on "=". A value longer than two characters replaces the result, so the last qualifying one
   * wins. Example: "text/html; charset=euc-kr" gives "euc-kr", while "charset=ab" leaves utf-8.
   */
  public static String getResponseCharset(Map<String, List<String>> paramMap)
  {
    String charset = "utf-8";
    Iterator keyIterator = paramMap.keySet().iterator();
    String key;
    while (keyIterator.hasNext())
    {
      key = (String)keyIterator.next();
      if (!"Content-Type".equalsIgnoreCase(key))
        continue;

      Iterator valueIterator = ((List)paramMap.get(key)).iterator();
      while (valueIterator.hasNext())
      {
        String[] parts = ((String)valueIterator.next()).split(";");
        if (parts != null)
        {
          int i = parts.length;
          int j = 0;
          while (j < i)
          {
            String part = parts[j];
            if (part.contains("charset"))
            {
              String[] pair = part.split("=");
              if ((pair != null) && (pair[1].length() > 2))
                charset = pair[1];
            }
            j++;
          }
        }
        if (!FidoConfig.debugMode)
          continue;

        Logger.info("HttpConnectionUtil", "encoding type from response : " + charset);
      }
    }

    return charset;
  }
}
