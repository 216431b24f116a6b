/*
 * Builds the race on the first startApp only and shows the Game canvas. Its loop starts on every
 * start and stops on pause and destroy.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class RaceMIDlet extends MIDlet {
	private Game game;

	// loads the images and the track, and puts the three riders on their start points
	static void startRace() {
		Resources.load();
		SpriteScene.renderer = new Renderer();
		new SpriteScene().buildSprites(World.scenery, 0, 0, false, true);
		SpriteScene.init(0, 1, 2);
		for (int i = 0; i < 3; i++) {
			Hero hero = SpriteScene.heroes[i];
			Sprite sprite = hero.sprite;
			hero.configure(40 - 2 * i, 2, 10, 2, 3, 3, 0);
			// Rider i starts at path pair i, facing the first waypoint at entries 6 and 7.
			sprite.setPosition(World.path[2 * i], World.path[2 * i + 1]);
			hero.setDirection(Hero.findBestDirection(World.path[6] - sprite.getRefX(), World.path[7] - sprite.getRefY()));
			hero.reset(true);
			SpriteScene.renderer.add(sprite);
		}
		World.startTime = System.currentTimeMillis();
		// Equal start and frame times make the first frameTime count from the race start.
		Game.currentTime = World.startTime;
	}

	protected void startApp() {
		if (game == null) {
			startRace();
			game = new Game();
		}
		Display.getDisplay(this).setCurrent(game);
		game.start();
	}

	protected void pauseApp() {
		game.stop();
	}

	protected void destroyApp(boolean unconditional) {
		game.stop();
	}
}
