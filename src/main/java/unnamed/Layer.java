package unnamed;

public class Layer {
	public int x;
	public int y;
	public int width;
	public int height;
	public int sortKey;

	// moves by the given offset
	public void move(int dx, int dy) {
		x += dx;
		y += dy;
	}
}
