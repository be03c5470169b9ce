import java.io.File;

/**
 * Helpers for the file filters.
 */
public class FileUtils {

    /**
     * The text after the last '.' of the file name, in lower case, or null when the name has no
     * '.' or ends with one. "Net.OSP" gives "osp".
     */
    public static String getExtension(File f) {
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        if (dot > 0 && dot < name.length() - 1) return name.substring(dot + 1).toLowerCase();
        return null;
    }
}
