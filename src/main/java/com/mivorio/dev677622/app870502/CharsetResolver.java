/*
 * Reads the charset parameter from a connection's Content-Type header, and falls back to a default
 * supplied by the caller.
 */
package com.mivorio.dev677622.app870502;

import java.net.URLConnection;

final class CharsetResolver {
    static String resolveCharset(URLConnection urlConnection, String defaultValue) {
        String charset = null;
        if (urlConnection != null) {
            // 1. get from content-type; Content-Encoding names a compression scheme, not a charset
            String contentType = urlConnection.getContentType();
            if (contentType != null) {
                // Splits the parameters on semicolons and takes the first whose trimmed,
                // lowercased text starts with charset=; "text/html; Charset=UTF-8" yields "UTF-8",
                // and the value keeps its original case.
                for (String param : contentType.split(";")) {
                    param = param.trim();
                    if (param.toLowerCase().startsWith("charset=")) {
                        charset = param.substring("charset=".length());
                        break;
                    }
                }
            }
            // 2. Fallback to default
            if ((charset == null) || ("".equals(charset))) {
                charset = defaultValue;
            }
        } else {
            charset = defaultValue;
        }

        return charset;
    }
}
