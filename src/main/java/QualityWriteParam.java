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
		// Stores the inverse of quality on a 0..256 scale. Quality 1.0 stores 0, 0.5 stores 128
		// and 0.0 stores 256.
		this.compressionQuality = (256 - (quality * 256.0F));
	}
}
