/*
 * A windowless MicroEmulator device context for tests. start, once per run, switches AWT to
 * headless, builds a J2SEDevice with a new Phone as its context and makes it the current device.
 * This lets MIDP images and canvases work without a window.
 */
package unnamed;

import java.io.InputStream;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

// MicroEmulator's phone without a window, so that images load and canvases work in tests.
final class Phone implements EmulatorContext {
	/**
	 * Guards start, which is synchronized, against building a second device.
	 */
	private static boolean ready;
	private final DeviceDisplay display = new J2SEDeviceDisplay(this);
	private final FontManager fonts = new J2SEFontManager();
	private final InputMethod input = new J2SEInputMethod();

	static synchronized void start() {
		if (!ready) {
			// Set before the device is built, so no window is needed.
			System.setProperty("java.awt.headless", "true");
			J2SEDevice device = new J2SEDevice();
			device.init(new Phone());
			DeviceFactory.setDevice(device);
			ready = true;
		}
	}

	public DisplayComponent getDisplayComponent() {
		// There is no window component; the display works headless.
		return null;
	}

	public InputMethod getDeviceInputMethod() {
		return input;
	}

	public DeviceDisplay getDeviceDisplay() {
		return display;
	}

	public FontManager getDeviceFontManager() {
		return fonts;
	}

	public InputStream getResourceAsStream(String name) {
		return Phone.class.getResourceAsStream(name);
	}

	public boolean platformRequest(String url) {
		return false;
	}
}
