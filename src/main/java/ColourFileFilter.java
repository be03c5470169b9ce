/*
 * Decides which entries a Swing file chooser lists for colour files: directories, plus files whose
 * extension, as returned by FileUtils.getExtension, is exactly txt or ocf.
 */
import java.io.File;

import javax.swing.filechooser.FileFilter;

// Accepts directories and .ocf / .txt files
public class ColourFileFilter extends FileFilter {
    public boolean accept(File f) {
        try {

            if (f.isDirectory()) {
                return true;
            }

            String extension = FileUtils.getExtension(f);

            // A file with no extension is rejected; the checks below are case-sensitive equals
            // calls.
            if (extension == null) {
                return false;
            }

            if (extension.equals("txt")) {
                return true;
            }

            if (extension.equals("ocf")) {
                return true;
            }

            return false;
        }
        catch (Exception ex) {}
        return false;
    }

    //The description of this filter
    public String getDescription() {
        return "Custom Osprey Network ( *.ocf, *.txt )";
    }
}
