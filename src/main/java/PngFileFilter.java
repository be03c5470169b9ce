/*
 * Lets a Swing file chooser show directories and files whose extension is exactly "png", and gives
 * the label for that choice.
 */
import java.io.File;

import javax.swing.filechooser.FileFilter;

public class PngFileFilter extends FileFilter
{
 public boolean accept(File file)
  {
    try {

        if (file.isDirectory())
          return true ;
        String extension = FileUtils.getExtension(file);
        if (extension == null)
          return false ;
        // The extension is matched exactly, so whether letter case matters depends on what
        // getExtension returns.
        if (!extension.equals("png"))
          return false ;
    } catch (Exception e)
        {
    return false ;
        }
    return true ;
  }


 public String getDescription()
  {
    return "Portable Network Graphic ( *.png )" ;
        }
}
