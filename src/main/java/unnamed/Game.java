/*
 * Runs the race on its own thread, with passes starting about 50 ms apart; each pass calls frame,
 * then paints. frame moves the three riders in their current race order. The player rider follows
 * the key state that keyPressed and keyReleased leave in turn, trick and Collider.boostRequested.
 * The other riders head for their next waypoint. The riders are then sorted by raceProgress, and
 * paint centres the scene on the player.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// The canvas that runs the race: one frame of every rider about 20 times a second.
public final class Game extends Canvas implements Runnable {
	public static long currentTime;
	// milliseconds of the last frame
	public static int frameTime;

	/**
	 * One slot for each data file number, filled on first use.
	 */
	private static final byte[][] data = new byte[1][];

	// the riders by id: heroA 0, heroB 1, heroC 2
	private final Hero[] riders = new Hero[]{SpriteScene.heroA, SpriteScene.heroB, SpriteScene.heroC};
	/**
	 * Rider ids in race order, kept between frames so that each sort starts from the last order.
	 */
	private final int[] order = new int[]{0, 1, 2};
	// the thread that runs the loop; a loop whose thread is no longer this one ends
	private volatile Thread loop;
	private int turn;
	/**
	 * Number key 1 to 5 pressed since the last frame, or 0.
	 */
	private int trick;

	// loads data file n once; the same array is handed out after
	public static byte[] getData(int n) {
		if (data[n] == null) {
			try {
				InputStream in = Game.class.getResourceAsStream("/" + n + ".dat");
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				for (int b = in.read(); b >= 0; b = in.read()) {
					out.write(b);
				}
				in.close();
				data[n] = out.toByteArray();
			} catch (IOException e) {
				throw new RuntimeException(e.toString());
			}
		}
		return data[n];
	}

	public void start() {
		loop = new Thread(this);
		loop.start();
	}

	public void stop() {
		loop = null;
	}

	public void run() {
		while (loop == Thread.currentThread()) {
			long now = System.currentTimeMillis();
			frame(now);
			repaint();
			serviceRepaints();
			// Keeps passes 50 ms apart: a frame and paint that took 30 ms leave 20 ms of sleep,
			// and one that took over 50 ms sleeps not at all.
			long wait = now + 50 - System.currentTimeMillis();
			if (wait > 0) {
				try {
					Thread.sleep(wait);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	void frame(long now) {
		frameTime = (int) (now - currentTime);
		currentTime = now;
		for (int i = 0; i < 3; i++) {
			Hero hero = SpriteScene.heroes[i];
			Sprite sprite = hero.sprite;
			int next = hero.getWaypointIndex();
			if (hero == SpriteScene.heroA) {
				hero.steer(turn);
				// A trick counts only during a jump with the low jumpDir bits set, while trickMove
				// is below 6 and fewer than five moves are recorded. trick is cleared either way,
				// so a press outside a jump is dropped.
				if (trick != 0 && (hero.jumpDir & 0x3) != 0 && hero.trickMove < 6
						&& hero.trickMoves < 5) {
					hero.trickMove = trick;
					hero.moveHistory[hero.trickMoves++] = trick;
				}
				trick = 0;
				hero.checkBoost();
			} else {
				int direction = Hero.findBestDirection(World.path[next] - sprite.getRefX(),
						World.path[next + 1] - sprite.getRefY());
				// wrapDelta picks the shorter turn on the 16-direction ring: facing 14 with target
				// 2 gives 4, and facing 2 with target 14 gives -4.
				hero.steer(Utils.wrapDelta(hero.getFacingDirection(), direction, 16));
			}
			hero.update();
			hero.computeVelocity(hero.getTravelDirection());
			// a tracked scenery layer that the box meets is a ramp to jump over
			hero.rampFlags = 0;
			for (int j = 0; j < SpriteScene.spriteCount; j++) {
				Layer ramp = SpriteScene.layers[j];
				if (hero.maxX >= ramp.x && hero.minX < ramp.x + ramp.width && hero.maxY >= ramp.y
						&& hero.minY < ramp.y + ramp.height) {
					hero.ramp = ramp;
					// The last overlapping layer wins; 0x4 marks rightward motion, 0x2 leftward,
					// and 0 no sideways motion.
					hero.rampFlags = hero.velocityX > 0 ? 0x4 : (hero.velocityX < 0 ? 0x2 : 0);
				}
			}
			hero.clearCollisions();
			// While airborne, the collision flags stay cleared.
			if (!hero.airborne) {
				hero.checkCollisions();
			}
			if ((hero.collisionFlags & 0x4) != 0) {
				hero.velocityX = 0;
				hero.velocityY = 0;
			}
			hero.move(hero.velocityX, hero.velocityY);
			hero.updateBounds(false);
			hero.updateMarker();
			SpriteScene.updateSortKey(hero);
			hero.updateRaceProgress();
			// within half a tile of the next waypoint
			if (Math.max(Math.abs(sprite.getRefX() - World.path[next]),
					Math.abs(sprite.getRefY() - World.path[next + 1])) < 32) {
				hero.nextWaypoint();
			}
		}
		SpriteScene.linkHeroes();
		// race order: highest raceProgress first
		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < 2 - i; j++) {
				if (riders[order[j]].raceProgress < riders[order[j + 1]].raceProgress) {
					int id = order[j];
					order[j] = order[j + 1];
					order[j + 1] = id;
				}
			}
		}
		SpriteScene.reorder(order[0], order[1], order[2]);
	}

	protected void paint(Graphics g) {
		Hero hero = SpriteScene.heroA;
		g.setColor(0x5a8c3c);
		g.fillRect(0, 0, getWidth(), getHeight());
		SpriteScene.renderer.paint(g, hero.sprite.getRefX() - getWidth() / 2, hero.sprite.getRefY() - getHeight() / 2);
		int place = 1;
		// heroes is in race order after reorder, so place is the player's 1-based position.
		while (SpriteScene.heroes[place - 1] != hero) {
			place++;
		}
		g.setColor(0xffffff);
		g.drawString(place + " " + hero.lapCount + " " + (currentTime - World.startTime) / 1000 + " " + hero.totalScore
				+ " " + Hero.lastResult + (hero.finished ? " " + hero.finishTime : ""), 2, 2, Graphics.TOP | Graphics.LEFT);
	}

	protected void keyPressed(int keyCode) {
		// Number keys return early so they are never read as game actions.
		if (keyCode >= KEY_NUM1 && keyCode <= KEY_NUM5) {
			trick = keyCode - KEY_NUM0;
			return;
		}
		int action = getGameAction(keyCode);
		if (action == LEFT) {
			turn = 1;
		} else if (action == RIGHT) {
			turn = -1;
		} else if (action == FIRE) {
			Collider.boostRequested = true;
		}
	}

	protected void keyReleased(int keyCode) {
		int action = getGameAction(keyCode);
		if (action == LEFT || action == RIGHT) {
			turn = 0;
		}
	}
}
