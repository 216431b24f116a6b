package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class Resources {
	// riders at 11 + 4 * level, scenery at 25 + type
	public static final Image[] images = new Image[33];

	// loads the riders' images and those of the scenery types that the track uses
	public static void load() {
		for (int level = 0; level < 3; level++) {
			load(11 + 4 * level);
		}
		for (int i = 0; i < World.scenery.length; i += 3) {
			load(25 + World.scenery[i]);
		}
	}

	private static void load(int index) {
		if (images[index] == null) {
			try {
				images[index] = Image.createImage(Resources.class.getResourceAsStream("/" + index + ".png"));
			} catch (IOException e) {
				throw new RuntimeException(e.toString());
			}
		}
	}
}
