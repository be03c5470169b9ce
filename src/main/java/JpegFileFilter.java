import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File filter that accepts directories and jpg/jpeg files
 */
public class JpegFileFilter extends FileFilter {

	/**
	 * a simple filefilter for jpg
	 */
	public boolean accept(File f) {
		// Directories are always accepted so the chooser can still navigate folders.
		if (f.isDirectory()) {
			return true;
		}

		try {
			String extension = FileUtils.getExtension(f);
			if (extension == null) {
				return false;
			}
			// This is an exact match on the string getExtension returns; any failure while reading
			// it rejects the file.
			if (extension.equals("jpg")) {
				return true;
			}
			else if (extension.equals("jpeg")) {
				return true;
			}
			else {
				return false;
			}
		}
		catch (Exception fe) {
			return false;
		}
	}
	/**
	 * Returns the decscription.
	 */
	public String getDescription() {
		return "JPEG Graphic (*.jpg, *.jpeg)";
	}
}
