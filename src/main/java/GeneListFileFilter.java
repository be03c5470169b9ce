/*
 * File chooser filter that shows directories and files whose extension, as reported by FileUtils,
 * is exactly txt or gl.
 */
import java.io.File;

import javax.swing.filechooser.FileFilter;

public class GeneListFileFilter extends FileFilter {

    
    public boolean accept(File file) {

        try {
            // Directories are always accepted so folders stay browsable in the chooser.
            if (file.isDirectory()) {

                return true;
            }

            String extension =
                FileUtils.getExtension(file);

            // Files without an extension are hidden, as is any file whose check throws.
            if (extension == null) {

                return false;
            }

            else if (extension.equals("txt")) {

                return true;
            }

            else if (extension.equals("gl")) {

                return true;
            }

            else {
  
                return false;
            }
        } // try
        catch (Exception e) {

            return false;
        } // catch
    } // accept()

    
    public String getDescription() {
        return "GeneList ( *.gl, *.txt )";
    } //getDescription()

} // GeneListFileFilter
