/*
 * Holds a single shared constant, placeholder, whose value is null.
 */
package unnamed;

public class CacheConstants {
    public static final String placeholder = null;
}
