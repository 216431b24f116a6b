/*
 * Holds a position and a frame, where frame -1 shows nothing and reset brings that back.
 */
package unnamed;

public final class Marker {
	public int x;
	public int y;
	// -1 shows nothing
	private int frame = -1;

	public Marker(int frames) {
	}

	public void reset() {
		frame = -1;
	}

	public void setFrame(int frame) {
		this.frame = frame;
	}
}
