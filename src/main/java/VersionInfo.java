/**
 * Holds a version string constant and an instance flag that starts true.
 */
public abstract class VersionInfo {
    // Various variable states
    public static final String VERSION =
           new String("1.0.1");
    public boolean enabled = true;
}
