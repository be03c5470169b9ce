import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File filter that accepts directories and network/dataset files (*.osp), the files that Save
 * writes and the Datasets/ folder holds.
 */
public class DatasetFileFilter extends FileFilter {

	public boolean accept(File f) {
		if (f.isDirectory()) {
			return true;
		}
		String extension = FileUtils.getExtension(f);
		return extension != null && extension.equals("osp");
	}

	public String getDescription() {
		return "Network Dataset ( *.osp )";
	}
}
