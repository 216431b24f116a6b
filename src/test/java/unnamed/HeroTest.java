/*
 * Tests Hero on its own, with frameTime fixed at 50 and sound off. It calls update, steer,
 * checkCollisions, nextWaypoint and move directly and checks the resulting speeds, directions,
 * flags, laps, jump heights and awards. Jumps use a made-up ramp layer at x 1000. The streak test
 * runs its jumps on one rider in order, since each award depends on the jumps before it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class HeroTest {

	@BeforeClass
	public static void phone() {
		Phone.start();
		Resources.load();
		Game.frameTime = 50;
		World.soundOn = false;
	}

	// a rider as the game sets one up, its sprite at (x, y), facing direction
	static Hero rider(int x, int y, int direction) {
		Hero hero = new Hero(0, 0);
		hero.configure(40, 2, 10, 2, 3, 3, 0);
		hero.sprite.setPosition(x, y);
		hero.setDirection(direction);
		hero.reset(true);
		return hero;
	}

	private static void update(Hero hero, int frames) {
		for (int i = 0; i < frames; i++) {
			hero.update();
		}
	}

	@Test
	public void speedClimbsToTheLimitAndFollowsBoostNearRidersRoughAndBlock() {
		Hero hero = rider(0, 0, 0);
		update(hero, 30);
		assertEquals(40, hero.speed);
		assertEquals(8, hero.frameDistance);

		Collider.boostRequested = true;
		hero.checkBoost();
		update(hero, 10);
		assertEquals("3000 left adds 15, then 10", 50, hero.speed);
		update(hero, 60);
		// Sixty frames of 50 ms are 3000 ms, after which the boost is gone and speed is back at
		// 40.
		assertEquals(40, hero.speed);

		hero.nearRider = true;
		hero.riderBearing = -3;
		// With a rider near, the bearing sets where speed goes: -3 gives 38, 5 gives 40 and 9
		// gives 42.
		update(hero, 2);
		assertEquals(38, hero.speed);
		hero.riderBearing = 5;
		update(hero, 1);
		assertEquals(40, hero.speed);
		hero.riderBearing = 9;
		update(hero, 1);
		assertEquals(42, hero.speed);
		hero.nearRider = false;
		update(hero, 1);
		assertEquals(40, hero.speed);

		// 0x2 alone is rough ground.
		hero.collisionFlags = 0x2;
		hero.roughTime = 500;
		update(hero, 1);
		assertEquals("no slowing until past 500", 40, hero.speed);
		hero.speed = 30;
		hero.roughTime = 1500;
		update(hero, 1);
		assertEquals("1000 past 500 take 10 off", 30, hero.speed);
		// With track flagged too, roughTime resets and speed climbs again, from 30 to 32.
		hero.collisionFlags = 0x3;
		update(hero, 1);
		assertEquals("track beside the rough ground", 0, hero.roughTime);
		assertEquals(32, hero.speed);

		hero.collisionFlags = 0x4;
		// A block takes speed down by 10 a frame and stops at 0: 32, 22, 12, 2, 0.
		update(hero, 1);
		assertEquals(22, hero.speed);
		update(hero, 3);
		assertEquals(0, hero.speed);

		hero.setBonus(5);
		hero.collisionFlags = 0x2;
		hero.roughTime = 1500;
		hero.speed = 34;
		update(hero, 1);
		assertEquals("the bonus counts once on rough ground", 35, hero.speed);
	}

	@Test
	public void boostSpendsOneChargeARequest() {
		Hero hero = rider(0, 0, 0);
		hero.configure(40, 2, 10, 2, 3, 1, 0);
		Collider.boostRequested = true;
		hero.checkBoost();
		assertEquals(0, hero.boostsLeft);
		assertFalse(Collider.boostRequested);
		Collider.boostRequested = true;
		hero.checkBoost();
		assertTrue("no charge left to spend it", Collider.boostRequested);
		// boostRequested is static, so it is cleared for the tests that follow.
		Collider.boostRequested = false;
	}

	@Test
	public void velocityFollowsTheDirectionsOfStepTable() {
		Hero hero = rider(0, 70, 0);
		hero.frameDistance = 8;
		hero.computeVelocity(4);
		assertEquals(0, hero.velocityX);
		assertEquals(-8, hero.velocityY);
		hero.computeVelocity(1);
		assertEquals("(4, -1): y drops once every four x", 8, hero.velocityX);
		assertEquals(-2, hero.velocityY);
		hero.frameDistance = 7;
		// The longer axis of the step moves the full frameDistance and the other axis scales with
		// the table: 8 * 1 / 4 = 2 above, and 7 * 4 / 7 = 4 here.
		hero.computeVelocity(3);
		assertEquals("(4, -7) over seven y", 4, hero.velocityX);
		assertEquals(-7, hero.velocityY);

		for (int direction = 0; direction < 16; direction++) {
			// findBestDirection maps every table step back to its own direction.
			assertEquals(direction, Hero.findBestDirection(Hero.stepTable[2 * direction], Hero.stepTable[2 * direction + 1]));
		}
	}

	@Test
	public void steeringTurnsRoundSixteenPositions() {
		byte[] data = Game.getData(0);
		Hero hero = rider(100, 100, 0);
		hero.steer(1);
		hero.steer(1);
		assertEquals(1, hero.getTravelDirection());
		assertEquals(1, hero.getFacingDirection());
		// The expected shift comes from the data file's offsets for the old and the new rotation.
		assertEquals("the sprite takes the new rotation's offset", 100 + data[8119] - data[8117], hero.sprite.x);
		assertEquals(100 + data[8120] - data[8118], hero.sprite.y);
		// Two calls turn one direction, so 32 calls in all go full circle, back to 0 and the
		// unshifted position.
		for (int i = 0; i < 30; i++) {
			hero.steer(1);
		}
		assertEquals(0, hero.getTravelDirection());
		assertEquals(100, hero.sprite.x);
		assertEquals(100, hero.sprite.y);
		hero.steer(-1);
		assertEquals(15, hero.getTravelDirection());
		assertEquals(15, hero.getFacingDirection());

		hero = rider(100, 100, 0);
		for (int i = 0; i < 10; i++) {
			hero.steer(8);
		}
		assertEquals("the turn trails by one unit a call", 5, hero.getTravelDirection());
		assertEquals("and the target stays within five directions", 9, hero.getFacingDirection());
	}

	private static int flagsAt(int x, int y, int velocityY) {
		Hero hero = rider(x, y, 0);
		hero.velocityY = velocityY;
		hero.checkCollisions();
		return hero.collisionFlags;
	}

	@Test
	public void collisionsReadTheTilesUnderTheMovedBox() {
		// facing right, the box is a line from x + 12 to x + 50 at y + 41
		assertEquals(0x1, flagsAt(576, 592, 0));
		assertEquals("into the bottom wall", 0x4, flagsAt(576, 592, 80));
		assertEquals(0x2, flagsAt(400, 300, 0));
		// At y 201, x 162 to 200 spans column 2 (track) and column 3 (rough ground).
		assertEquals("road and rough ground", 0x3, flagsAt(150, 160, 0));
		// the top left corner's segment runs from (64, 127) to (127, 64): wall outside, track inside
		assertEquals(0x1, flagsAt(64, 79, 0));
		assertEquals(0x4, flagsAt(64, 29, 0));
		assertEquals(0x5, flagsAt(64, 59, 0));
	}

	@Test
	public void waypointsCountLapsAndTheThirdDepartureFinishes() {
		Hero hero = rider(0, 0, 0);
		// (22 - 6) / 2 = 8 waypoints, so the loop makes 16 passes and ends back at index 6 with
		// two laps and a progress of 16 * 65536.
		int waypoints = (World.path.length - 6) / 2;
		World.startTime = 1000;
		Game.currentTime = 13345;
		for (int i = 0; i < 2 * waypoints; i++) {
			hero.nextWaypoint();
		}
		assertEquals(6, hero.getWaypointIndex());
		assertEquals(2, hero.lapCount);
		assertFalse(hero.finished);
		assertEquals(2 * waypoints * 65536, hero.raceProgress);
		hero.nextWaypoint();
		assertTrue(hero.finished);
		assertEquals(12345, hero.finishTime);
		assertEquals(3, hero.lapCount);
		assertTrue(hero.currentGate == World.gates[1]);

		// updateRaceProgress keeps the whole waypoints and adds 1 less the distance to the next one
		hero.sprite.setPosition(World.path[8] - 32 + 100, World.path[9] - 32);
		hero.updateRaceProgress();
		hero.updateRaceProgress();
		assertEquals((2 * waypoints + 2) * 65536 - 655, hero.raceProgress);
	}

	// puts the rider before a ramp at 1000, moving rightward at 40, and takes off
	private static void takeOff(Hero hero) {
		Layer ramp = new Layer();
		ramp.x = 1000;
		ramp.width = 58;
		// The ramp's middle is at 1000 + 58 / 2 = 1029, and the sprite starts 64 to the left of
		// that.
		hero.sprite.setPosition(1029 - 64, 500);
		hero.ramp = ramp;
		hero.rampFlags = 0x4;
		hero.speed = 40;
		hero.move(0, 0);
		// Cleared after take-off, as Game clears it each frame before looking for ramps.
		hero.rampFlags = 0;
	}

	// performs the moves in the air as the game does them, and lands; returns the award
	private static int land(Hero hero, int[] moves) {
		int before = hero.totalScore;
		for (int i = 0; i < moves.length; i++) {
			hero.trickMove = moves[i];
			hero.moveHistory[hero.trickMoves++] = moves[i];
		}
		// At 122 past the take-off point, the rider is beyond 115, the last point still in the
		// air, so move lands it.
		hero.sprite.x = 1029 - 64 + 122;
		hero.move(0, 0);
		return hero.totalScore - before;
	}

	private static int jump(Hero hero, int[] moves) {
		takeOff(hero);
		return land(hero, moves);
	}

	@Test
	public void aJumpRisesByTheRowsOfItsTableAndLands() {
		Hero hero = rider(0, 0, 0);
		takeOff(hero);
		int[] distances = new int[]{0, 40, 60, 100, 115};
		int[] heights = new int[]{0, 16, 28, 8, 0};
		for (int i = 0; i < distances.length; i++) {
			hero.sprite.x = 1029 - 64 + distances[i];
			hero.move(0, 0);
			assertEquals(2, hero.jumpDir);
			assertTrue(hero.airborne);
			assertEquals(heights[i], hero.getJumpHeight());
			assertEquals(500 - heights[i], hero.sprite.y);
		}
		assertEquals(30, land(hero, new int[]{2}));
		assertFalse(hero.airborne);
		assertEquals(0, hero.jumpDir);
		assertEquals(500, hero.sprite.y);
		assertEquals(2, Hero.lastResult);
		assertEquals(0, hero.trickMove);
		assertEquals(0, hero.moveHistory[0]);

		// slow, leftward: the 3-byte rows, measured from the ramp's middle to the left
		hero.rampFlags = 0x2;
		hero.speed = 10;
		hero.sprite.x = 1029;
		hero.move(0, 0);
		assertEquals(1, hero.jumpDir);
		// trickMove 6 blocks further tricks, since Game takes a trick only while trickMove is
		// below 6.
		assertEquals(6, hero.trickMove);
		hero.sprite.x = 1029 - 60;
		hero.move(0, 0);
		assertEquals(21, hero.getJumpHeight());
	}

	@Test
	public void streaksPayByTheirMovesAndRepeatsAndGapsDivide() {
		Hero hero = rider(0, 0, 0);
		assertEquals(0, jump(hero, new int[0]));
		assertEquals(60, jump(hero, new int[]{2, 1}));
		assertEquals(6, Hero.lastResult);
		assertEquals(50, jump(hero, new int[]{1, 2}));
		assertEquals(15, Hero.lastResult);
		assertEquals(160, jump(hero, new int[]{3, 2, 4}));
		assertEquals(9, Hero.lastResult);
		// One earlier {1, 2} among the last five jumps costs nothing. Two earlier ones halve 50 to
		// 25, and three quarter it to 12.
		assertEquals(50, jump(hero, new int[]{1, 2}));
		assertEquals(600, jump(hero, new int[]{4, 3, 2, 1, 5}));
		assertEquals(14, Hero.lastResult);
		assertEquals("twice in the last five: halved", 25, jump(hero, new int[]{1, 2}));
		assertEquals("three times: quartered", 12, jump(hero, new int[]{1, 2}));
		hero.lastTrickTime -= 7000;
		assertEquals("and over 5 s since the last: halved again", 6, jump(hero, new int[]{1, 2}));
	}
}
