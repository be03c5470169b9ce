import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.SwingUtilities;

/**
 * Image export of the graph canvas (Main.imageSaver). It is also the FileLoader that Main keeps
 * in fileLoader, so the network files and printing are here too.
 */
public class ImageSaver extends FileLoader {

	public ImageSaver(Main app) throws Exception {
		super(app);
	}

	/**
	 * File > Export: saves the graph canvas, at its size, as an image. The selected filter of
	 * imageChooser gives the format (JPEG, PNG, or BmpFileFilter's bitmap); a name without that
	 * format's extension gets it. JPEGs are written at the best quality.
	 */
	public void exportImage() throws Exception {
		if (!choose(app.imageChooser, true)) return;
		String format = chosenFilter == app.imageFileFilter ? "jpg" : chosenFilter == app.bitmapFileFilter ? "png" : "bmp";
		File file = chosenFile;
		if (!chosenFilter.accept(file)) file = new File(file.getPath() + "." + format);
		final BufferedImage image = new BufferedImage(app.graphCanvas.getWidth(), app.graphCanvas.getHeight(),
				BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				Graphics2D g = image.createGraphics();
				app.graphCanvas.printAll(g);
				g.dispose();
			}
		});
		if (format.equals("jpg")) {
			ImageWriter writer = ImageIO.getImageWritersByFormatName("jpg").next();
			QualityWriteParam param = new QualityWriteParam(this);
			param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
			param.setCompressionQuality(1.0F);
			FileOutputStream stream = new FileOutputStream(file);
			ImageOutputStream out = ImageIO.createImageOutputStream(stream);
			writer.setOutput(out);
			writer.write(null, new IIOImage(image, null, null), param);
			out.close();
			stream.close();
			writer.dispose();
		}
		else ImageIO.write(image, format, file);
	}
}
