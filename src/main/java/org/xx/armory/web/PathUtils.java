package org.xx.armory.web;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

/**
 * Utility class to deal with web paths.
 *
 */
public final class PathUtils {
    private static final char DIRECTORY_SEPARATOR = '/';
    private static final String PARENT_DIRECTORY = "..";

    private PathUtils() {}

    /**
     * Join a given base path with various sub-paths together, with the slash character {@code
     * '/'} as the separator. All the blank sub-paths will be omitted. A leading slash is added
     * to the final path if it is missing.
     *
     * @param base  the base path
     * @param paths the sub-paths to be joined
     * @return the final path generated
     */
    public static String join(String base, String... paths) {
        base = StringUtils.trimToEmpty(base);

        // Only a blank base with a null array returns here. A blank base with an empty array also
        // ends as "", because no slash is prepended to an empty buffer.
        if (base.isEmpty() && paths == null) {
            return "";
        }

        StringBuilder buf = new StringBuilder(base);

        if (paths != null) {
            // Null and blank sub-paths are dropped after trimming.
            Arrays.stream(paths).map(s -> s == null ? "" : s.trim()).filter(s -> !s.isEmpty())
                  .forEach(s -> {
                      // A part that already starts with a slash is appended as it is, so join("a",
                      // "/b") gives "/a/b".
                      if (s.charAt(0) != DIRECTORY_SEPARATOR) {
                          buf.append(DIRECTORY_SEPARATOR);
                      }

                      buf.append(s);

                      int lp = buf.length() - 1;

                      // One trailing slash per part is removed, e.g. join("a", "b/") gives "/a/b".
                      if (buf.charAt(lp) == DIRECTORY_SEPARATOR) {
                          buf.deleteCharAt(lp);
                      }
                  });
        }

        if (buf.length() > 0 && buf.charAt(0) != DIRECTORY_SEPARATOR) {
            buf.insert(0, DIRECTORY_SEPARATOR);
        }

        return buf.toString();
    }

    /**
     * Find the relative path from the source path {@code src} to the destination path {@code
     * dst}. A destination not starting with a slash is returned as it is. <p> E.g.: <ol>
     * <li>relative("/q/r/s", "/q/x/y/z") - ../x/y/z</li> <li>relative("/q/r/s", "/a/b/c") -
     * ../../a/b/c</li> </ol> </p>
     *
     * @param src current source path
     * @param dst final destination path
     * @return final path from source to destination
     */
    public static String relative(String src, String dst) {
        src = StringUtils.trimToEmpty(src);
        dst = StringUtils.trimToEmpty(dst);

        if (dst.length() > 0 && dst.charAt(0) != DIRECTORY_SEPARATOR) {
            return dst;
        }

        StringBuilder buf = new StringBuilder();
        // A leading slash yields an empty first element, so two absolute paths always match at
        // index 0.
        String[] part1 = src.split("/"), part2 = dst.split("/");
        int c1 = part1.length, c2 = part2.length;
        int c = c1 > c2 ? c1 : c2, k = -1;

        // k is the first index where the segments differ. A missing segment compares as "".
        for (int i = 0; i < c; i++) {
            String p1 = i < c1 ? part1[i] : "", p2 = i < c2 ? part2[i] : "";

            if (!p1.equals(p2)) {
                k = i;
                break;
            }
        }

        // The paths are identical, so only the last segment is returned, e.g. relative("/q/r",
        // "/q/r") gives "r". part2 is empty only when dst consists of slashes alone.
        if (k == -1) {
            return part2.length == 0 ? "" : part2[part2.length - 1];
        }

        // A source that is a prefix of the destination keeps its last segment, e.g. relative("/q/r",
        // "/q/r/s") gives "r/s".
        if (k >= c1 && c1 > 0) {
            k = c1 - 1;
        }

        // One ".." for each differing source segment except the last, which names the current
        // resource. In relative("/q/r/s", "/q/x/y/z"), k is 2, giving one "..", then "x/y/z".
        for (int i = k; i < c1 - 1; i++) {
            if (i > k) {
                buf.append(DIRECTORY_SEPARATOR);
            }

            buf.append(PARENT_DIRECTORY);
        }

        for (int i = k; i < c2; i++) {
            if (buf.length() != 0) {
                buf.append(DIRECTORY_SEPARATOR);
            }

            buf.append(part2[i]);
        }

        return buf.toString();
    }
}
