package unnamed;

public final class TileMap {
	private final int width;
	private final byte[] tiles;

	public TileMap(int width, byte[] tiles) {
		this.width = width;
		this.tiles = tiles;
	}

	// the id of the 64-unit tile at column x, row y; negative off the map
	public byte getTile(int x, int y) {
		if (x < 0 || y < 0 || x >= width || y >= tiles.length / width) {
			return -1;
		}
		return tiles[y * width + x];
	}
}
