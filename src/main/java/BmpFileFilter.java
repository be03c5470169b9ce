import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * The third image format of the image choosers, after JPEG and PNG: accepts directories and
 * bitmap files (*.bmp).
 */
public class BmpFileFilter extends FileFilter {

	public boolean accept(File f) {
		if (f.isDirectory()) {
			return true;
		}
		String extension = FileUtils.getExtension(f);
		return extension != null && extension.equals("bmp");
	}

	public String getDescription() {
		return "Bitmap Graphic ( *.bmp )";
	}
}
