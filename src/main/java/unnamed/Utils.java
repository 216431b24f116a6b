package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;

public final class Utils {

	// fixed point with 16 fractional bits: sign * (whole + tenThousandths / 10000)
	public static int fixed(int sign, int whole, int tenThousandths) {
		return sign * ((whole << 16) + (tenThousandths << 16) / 10000);
	}

	public static int toFixed(int value) {
		return value << 16;
	}

	public static int multiply(int a, int b) {
		return (int) ((long) a * b >> 16);
	}

	// drops the fraction
	public static int truncate(int value) {
		return value >> 16 << 16;
	}

	public static int sign(int value) {
		return value > 0 ? 1 : (value < 0 ? -1 : 0);
	}

	// the place of value on a ring of n places
	public static int wrap(int value, int n) {
		return (value % n + n) % n;
	}

	// the shortest signed way round a ring of n places from one place to the other
	public static int wrapDelta(int from, int to, int n) {
		int delta = wrap(to - from, n);
		return delta > n / 2 ? delta - n : delta;
	}

	// a big-endian short, as DataOutputStream writes it
	public static int readShort(byte[] data, int offset) {
		return data[offset] << 8 | data[offset + 1] & 0xFF;
	}

	public static void playSound(int note) {
		try {
			Manager.playTone(note, 150, 80);
		} catch (MediaException e) {
			// no sound on this phone
		}
	}
}
