package unnamed;

public final class Collider {
	public static boolean boostRequested;

	// hitRect: left, top, right, bottom of the moved box, corners maybe reversed. segments: (x1, y1,
	// x2, y2, flags, flags) each; another follows while either flags byte has its high bit set.
	// Returns, for every segment's line, the flags of each side that a corner of the box lies on:
	// the low seven bits of the first flags byte where (x2 - x1) * (y - y1) > (y2 - y1) * (x - x1),
	// of the second where it is less.
	public static int collide(int[] hitRect, int[] segments) {
		int mask = 0;
		for (int s = 0; ; s += 6) {
			int dx = segments[s + 2] - segments[s];
			int dy = segments[s + 3] - segments[s + 1];
			for (int corner = 0; corner < 4; corner++) {
				int side = dx * (hitRect[corner < 2 ? 1 : 3] - segments[s + 1])
						- dy * (hitRect[corner % 2 == 0 ? 0 : 2] - segments[s]);
				if (side > 0) {
					mask |= segments[s + 4] & 0x7F;
				} else if (side < 0) {
					mask |= segments[s + 5] & 0x7F;
				}
			}
			if ((segments[s + 4] & 0x80) == 0 && (segments[s + 5] & 0x80) == 0) {
				return mask;
			}
		}
	}
}
