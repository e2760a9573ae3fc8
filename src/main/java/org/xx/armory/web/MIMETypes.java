/*
 * Maps a file extension to a MIME content type using a fixed table built once when the class
 * loads, falling back to a generic binary type for anything not in it. getContentType trims and
 * lower-cases its argument before the lookup, so ".PNG " finds the same entry as ".png". Every key
 * carries a leading dot, so "png" without one gets the fallback.
 */
package org.xx.armory.web;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Utility class to support MIME-Types.
 *
 */
public final class MIMETypes {
    private static String DEFAULT_MIME = "application/octet-stream";
    /**
     * Wrapping the table as unmodifiable means no code can add or change entries after class
     * loading.
     */
    private static Map<String, String> EXT_MIME_MAP =
            Collections.unmodifiableMap(createMimeTypesMap());

    /**
     * Throwing here, rather than leaving the constructor empty, also blocks creating an instance
     * through reflection.
     */
    private MIMETypes() {
        throw new UnsupportedOperationException();
    }

    /**
     * Keys must be lower-case with a leading dot, because getContentType lower-cases its input and
     * does not add a dot. Several extensions share one type, for example ".jpg" and ".jpeg".
     */
    private static Map<String, String> createMimeTypesMap() {
        Map<String, String> ret = new HashMap<String, String>();

        ret.put(".txt", "text/plain");
        ret.put(".text", "text/plain");
        ret.put(".xml", "application/xml");
        ret.put(".csv", "text/comma-separated-values");
        ret.put(".css", "text/css");
        ret.put(".js", "application/javascript");
        ret.put(".html", "text/html");
        ret.put(".htm", "text/html");
        ret.put(".bmp", "image/bmp");
        ret.put(".gif", "image/gif");
        ret.put(".png", "image/png");
        ret.put(".jpg", "image/jpeg");
        ret.put(".jpeg", "image/jpeg");
        ret.put(".ico", "image/x-icon");
        ret.put(".icon", "image/x-icon");
        ret.put(".swf", "application/x-shockwave-flash");
        ret.put(".pdf", "application/pdf");
        ret.put(".zip", "application/zip");
        ret.put(".bz", "application/x-bzip");
        ret.put(".bz2", "application/x-bzip2");
        ret.put(".tar", "application/x-tar");
        ret.put(".rar", "application/x-rar-compressed");
        ret.put(".xls", "application/vnd.ms-excel");
        ret.put(".xlsx", "application/vnd.openxmlformats-officedocument" + ".spreadsheetml.sheet");
        ret.put(".doc", "application/msword");
        ret.put(".docx", "application/vnd.openxmlformats-officedocument" +
                         ".wordprocessingml.document");
        ret.put(".ppt", "application/vnd.ms-powerpoint");
        ret.put(".pptx", "application/vnd.openxmlformats-officedocument" +
                         ".presentationml.presentation");

        return ret;
    }

    /**
     * Get MIME-Type content type by file extension.
     *
     * @param ext file extension with leading '.', e.g.: ".zip"
     * @return MIME-Type
     */
    public static String getContentType(String ext) {
        // trimToEmpty turns null into "", which has no entry, so null yields the default type. For
        // example, " .JPG" becomes ".jpg" and maps to "image/jpeg".
        ext = StringUtils.trimToEmpty(ext).toLowerCase();

        return EXT_MIME_MAP.getOrDefault(ext, DEFAULT_MIME);
    }
}
