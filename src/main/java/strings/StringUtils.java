/*
 * Null-or-zero-length check; whitespace-only text counts as not empty.
 */
package strings;

public abstract class StringUtils {
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
