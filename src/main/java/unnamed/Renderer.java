package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Renderer {
	final Vector sprites = new Vector();

	public void add(Sprite sprite) {
		sprites.addElement(sprite);
	}

	// paints in sortKey order, lowest first
	public void paint(Graphics g, int cameraX, int cameraY) {
		// insertion sort: the order changes little from one frame to the next
		for (int i = 1; i < sprites.size(); i++) {
			Sprite sprite = (Sprite) sprites.elementAt(i);
			int j = i;
			for (; j > 0 && ((Sprite) sprites.elementAt(j - 1)).sortKey > sprite.sortKey; j--) {
				sprites.setElementAt(sprites.elementAt(j - 1), j);
			}
			sprites.setElementAt(sprite, j);
		}
		for (int i = 0; i < sprites.size(); i++) {
			((Sprite) sprites.elementAt(i)).paint(g, cameraX, cameraY);
		}
	}
}
