/*
 * A single compile-time string constant, SCHEME, shared across packages.
 */
package core.app.data;

public class AppConstants {
    public static final String SCHEME = "garden";
}
