/*
 * A Layer that draws one of its frame images with its top left at its position less the camera
 * offset. Its size comes from the first frame unless the single-image constructor sets it, and its
 * centre is the reference point.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite extends Layer {
	public int kind;
	private final Image[] frames;
	private int frame;

	public Sprite(Image[] frames, int flags) {
		this.frames = frames;
		width = frames[0].getWidth();
		height = frames[0].getHeight();
	}

	public Sprite(Image image, int width, int height) {
		this(new Image[]{image}, 0);
		this.width = width;
		this.height = height;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void setFrame(int frame) {
		this.frame = frame;
	}

	// the centre, which is measured against the path
	public int getRefX() {
		return x + width / 2;
	}

	public int getRefY() {
		return y + height / 2;
	}

	public void paint(Graphics g, int cameraX, int cameraY) {
		g.drawImage(frames[frame], x - cameraX, y - cameraY, Graphics.TOP | Graphics.LEFT);
	}
}
