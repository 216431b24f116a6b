/*
 * Drives Game.frame directly, 50 ms a call and without the thread, through a short race. The
 * player steers, jumps a ramp with a trick, hits the bottom wall and boosts. The test also checks
 * race order, an opponent's progress and the paint order of sprites.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class GameTest {

	private static void frames(Game game, int count) {
		for (int i = 0; i < count; i++) {
			// Each call is 50 ms after the last, so frameTime stays 50.
			game.frame(Game.currentTime + 50);
		}
	}

	/**
	 * turn stays set until the key is released, so all the held frames steer.
	 */
	private static void hold(Game game, int keyCode, int count) {
		game.keyPressed(keyCode);
		frames(game, count);
		game.keyReleased(keyCode);
	}

	@Test
	public void aRaceRunsAsThePlayerSteersJumpsScoresAndBoosts() {
		Phone.start();
		World.soundOn = false;
		RaceMIDlet.startRace();
		Game game = new Game();
		Hero player = SpriteScene.heroA;
		int startX = player.sprite.x;
		assertEquals(8, player.getTravelDirection());
		frames(game, 10);
		assertTrue(player.sprite.x < startX);

		// Four frames of right take the travel direction from 8 to 6, and it stays there after
		// release.
		hold(game, game.getKeyCode(Canvas.RIGHT), 4);
		assertEquals(6, player.getTravelDirection());
		frames(game, 2);
		assertEquals(6, player.getTravelDirection());
		hold(game, game.getKeyCode(Canvas.LEFT), 4);
		assertEquals(8, player.getTravelDirection());

		for (int i = 0; i < 100 && player.jumpDir == 0; i++) {
			frames(game, 1);
		}
		assertEquals("a leftward jump over the ramp", 1, player.jumpDir);
		hold(game, Canvas.KEY_NUM3, 1);
		for (int i = 0; i < 100 && player.jumpDir != 0; i++) {
			frames(game, 1);
		}
		assertEquals(30, player.totalScore);
		assertEquals(3, Hero.lastResult);

		assertTrue("race order", SpriteScene.heroes[0].raceProgress >= SpriteScene.heroes[1].raceProgress
				&& SpriteScene.heroes[1].raceProgress >= SpriteScene.heroes[2].raceProgress);

		hold(game, game.getKeyCode(Canvas.LEFT), 8);
		frames(game, 40);
		// Row 11 of the tile map, from y 704 down, is wall.
		assertTrue("stopped at the bottom wall", player.maxY < 704 && player.speed < 10);
		hold(game, game.getKeyCode(Canvas.RIGHT), 8);
		int stoppedX = player.sprite.x;
		frames(game, 10);
		assertTrue("and away again", player.sprite.x < stoppedX);

		hold(game, game.getKeyCode(Canvas.FIRE), 1);
		assertEquals(2, player.boostsLeft);
		assertTrue("an opponent steered round the first corner", SpriteScene.heroB.getWaypointIndex() > 8);

		// paint sorts the renderer's list, and the loop checks that the list is in ascending
		// sortKey.
		game.paint(Image.createImage(176, 176).getGraphics());
		for (int i = 1; i < SpriteScene.renderer.sprites.size(); i++) {
			assertTrue(((Sprite) SpriteScene.renderer.sprites.elementAt(i - 1)).sortKey <= ((Sprite) SpriteScene.renderer.sprites.elementAt(i)).sortKey);
		}
	}
}
