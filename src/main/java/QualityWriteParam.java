import java.util.Locale;

import javax.imageio.plugins.jpeg.JPEGImageWriteParam;

public class QualityWriteParam extends JPEGImageWriteParam {

	private final ImageSaver owner;

	public QualityWriteParam(ImageSaver imageSaver) throws Exception {
		super(Locale.getDefault());
		owner = imageSaver;
	}

	@Override
	public void setCompressionQuality(float quality) {
		if (quality < 0.0F || quality > 1.0F) {
			throw new IllegalArgumentException("Quality out-of-bounds!");
		}
		// ImageIO's JPEG writer reads the value on the 0..1 scale (1.0 is the best quality).
		this.compressionQuality = quality;
	}
}
