import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * The first filter of exportChooser2. Nothing in the program tells which format it stood for,
 * so it accepts directories only.
 */
public class FolderFileFilter extends FileFilter {

	public boolean accept(File f) {
		return f.isDirectory();
	}

	public String getDescription() {
		return "Folders";
	}
}
