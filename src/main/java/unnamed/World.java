package unnamed;

public final class World {
	public static int trackIndex;
	public static long startTime;
	public static boolean soundOn = true;
	public static int trickSound = 76;

	// Entries 0 to 5 are the riders' start points (sprite positions) on the bottom straight, facing
	// left. Then come the waypoints (x, y) clockwise round the loop, from the finish line on.
	public static int[] path = new int[]{576, 592, 640, 624, 704, 592,
			512, 624, 144, 624, 128, 384, 144, 144, 512, 128, 880, 144, 896, 384, 880, 624};

	public static Layer[] gates;

	// 16 by 12 tiles of 64 units: a road two tiles wide round rough ground, inside walls. 0 is track,
	// 1 rough ground, 2 wall, and 3 to 6 the corners, cut by a segment between wall and track.
	public static TileMap tileMap = new TileMap(16, new byte[]{
			2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2,
			2, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 4, 2,
			2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2,
			2, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 2,
			2, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 2,
			2, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 2,
			2, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 2,
			2, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 2,
			2, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 2,
			2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2,
			2, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 5, 2,
			2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2});

	// Scenery triples of (type, x, y): 0 a ramp, 2 a bush, 7 a tree.
	public static int[] scenery = new int[]{0, 320, 608, 0, 416, 96, 0, 672, 96,
			2, 192, 192, 2, 400, 192, 2, 608, 192, 2, 800, 192, 2, 192, 368, 2, 800, 368,
			2, 192, 544, 2, 400, 544, 2, 608, 544, 2, 800, 544,
			7, 16, 8, 7, 320, 8, 7, 640, 8, 7, 976, 8, 7, 16, 360, 7, 976, 360,
			7, 16, 712, 7, 320, 712, 7, 640, 712, 7, 976, 712};

	static {
		// one gate a waypoint pair, at the waypoint
		gates = new Layer[(path.length - 6) / 2];
		for (int i = 0; i < gates.length; i++) {
			gates[i] = new Layer();
			gates[i].x = path[6 + 2 * i];
			gates[i].y = path[7 + 2 * i];
		}
	}
}
