/*
 * Part of standin.StandInServer (stand-in for the app's backends): reads a multipart/form-data
 * body, as the feedback endpoint receives it, into name -> text value.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Multipart {

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

    private Multipart() {
    }

    /** Empty map when the content type carries no boundary. */
    static Map<String, String> parse(String contentType, byte[] body) {
        Map<String, String> parts = new LinkedHashMap<>();
        if (contentType == null) {
            return parts;
        }
        Matcher m = BOUNDARY.matcher(contentType);
        if (!m.find()) {
            return parts;
        }
        String delimiter = "--" + m.group(1);
        // ISO-8859-1 keeps one char per byte, so the values can be turned back into UTF-8 bytes.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String section : text.split(Pattern.quote(delimiter))) {
            if (section.startsWith("--")) {
                break;
            }
            int headerEnd = section.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = section.substring(0, headerEnd);
            Matcher name = NAME.matcher(headers);
            if (!name.find()) {
                continue;
            }
            String value = section.substring(headerEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            parts.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return parts;
    }
}
