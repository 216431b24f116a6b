package unnamed;

import javax.microedition.lcdui.Image;

public final class Hero {

	// fixed-point value just below one, used to cap a full step
	public static final int maxDistance;

	private static final int[] hitBoxes;

	static {
		maxDistance = Utils.fixed(1, 0, 9999);
		hitBoxes = new int[]{50, 41, 12, 41, 48, 35, 17, 42, 46, 30, 22, 42, 38, 28, 28, 45, 31, 21, 32, 45, 25, 27, 36, 43, 18, 30, 41, 41, 15, 35, 43, 41, 15, 40, 50, 40, 17,
				42, 47, 35, 20, 42, 43, 31, 27, 43, 38, 26, 32, 42, 33, 19, 37, 42, 26, 25, 43, 41, 20, 30, 45, 40, 17, 35};
	}

	public static final byte[] stepTable = new byte[]{1, 0, 4, -1, 2, -1, 4, -7, 0, -1, -4, -7, -2, -1, -4, -1, -1, 0, -4, 1, -2, 1, -4, 7, 0, 1, 4, 7, 2, 1, 4, 1};

	private final int baseCount;

	public static final int[] angleTable = new int[]{Utils.fixed(1, 1, 0), 0, Utils.fixed(1, 0, 9701), Utils.fixed(-1, 0, 2425), Utils.fixed(1, 0, 8944), Utils.fixed(-1, 0, 4472), Utils.fixed(1, 0, 4961), Utils.fixed(-1, 0, 8682), 0, Utils.fixed(-1, 1, 0),
			Utils.fixed(-1, 0, 4961), Utils.fixed(-1, 0, 8682), Utils.fixed(-1, 0, 8944), Utils.fixed(-1, 0, 4472), Utils.fixed(-1, 0, 9701), Utils.fixed(-1, 0, 2425), Utils.fixed(-1, 1, 0), 0, Utils.fixed(-1, 0, 9701), Utils.fixed(1, 0, 2425),
			Utils.fixed(-1, 0, 8944), Utils.fixed(1, 0, 4472), Utils.fixed(-1, 0, 4961), Utils.fixed(1, 0, 8682), 0, Utils.fixed(1, 1, 0), Utils.fixed(1, 0, 4961), Utils.fixed(1, 0, 8682), Utils.fixed(1, 0, 8944), Utils.fixed(1, 0, 4472), Utils.fixed(1, 0, 9701),
			Utils.fixed(1, 0, 2425)};

	public static int lastResult;

	public boolean armed;
	public boolean airborne;
	public boolean nearRider;
	public int collisionFlags;
	public int roughTime;
	public int rampFlags;
	public int matchCount;
	public int state;
	public int jumpDir;
	public int targetX;
	public int targetY;
	public int velocityX;
	public int velocityY;
	private int jumpBonus;
	private int baseLimit;
	private int bonus;
	private int jumpHeight;
	public int trickMove;
	public int penalty;
	public int speed;
	public int finishTime;

	public final int laneCount;
	private int acceleration;

	public Layer currentGate;
	private int waypointIndex;
	public int lapCount;
	public int totalScore;
	public int moves;
	public int trickMoves;
	public int idle;
	public int[] historyWindow;
	public int[] moveHistory;
	public int tricksDone;
	public long lastTrickTime;

	public int minX;
	public int maxX;
	public int minY;
	public int maxY;
	public int left;
	public int right;
	public int top;
	public int bottom;
	public int raceProgress;
	private int travelAngle;
	private int angleUnits;
	private int facingAngle;
	public int riderBearing;

	public int frameDistance;
	private int distanceCarry;

	public Sprite sprite;
	public Marker marker;
	public Layer layer;
	public int level;
	public Layer ramp;
	public int speedIndex;
	public int boostsLeft;
	private int boostSeconds;
	public boolean finished;
	public boolean scored;
	private int takeOffX;
	public int ticks;
	private int[] segments;
	private int[] hitRect;
	private int boostTimer;

	public Hero(int level, int variant) {
		segments = new int[30];
		hitRect = new int[4];
		laneCount = 5;
		baseCount = 1;
		initSprite(level, variant);
	}

	// move on to the next waypoint of the path
	public void nextWaypoint() {
		if (waypointIndex == 6) {
			// lapCount counts departures from index 6. Finishing is flagged on the third
			// departure, and only when trackIndex is below 15.
			if (World.trackIndex < 15 && lapCount == 2) {
				finishTime = (int) (Game.currentTime - World.startTime);
				finished = true;
			}
			lapCount++;
		}
		// Each waypoint adds one whole 65536 to raceProgress, and updateRaceProgress adds the
		// fraction.
		raceProgress += 65536;
		waypointIndex += 2;
		// Entries 0 to 5 of World.path are not waypoints: the index steps by pairs from 6 and
		// wraps back to 6, and gates holds one entry per pair.
		if (waypointIndex >= World.path.length) {
			waypointIndex = 6;
		}
		currentGate = World.gates[(waypointIndex - 6) / 2];
	}

	// compute the hero's speed for this frame
	public void update() {
		int boost = 0;
		
		if (boostTimer > 0) {
		    // Each whole thousand left on boostTimer adds 5 to the limit, so 2500 left gives 10.
		    boost = boostTimer / 1000 * 5;
		    boostTimer -= Game.frameTime; 
		}
		int riderEffect = 0;
		int accelStep = acceleration;
		int decelStep = 2;
		if (nearRider) {
			int bearing = Math.abs(riderBearing);
			// A bearing magnitude below 5 lowers the limit by 2, above 5 raises it by 2, and
			// exactly 5 leaves it unchanged.
			int bearingSign = ((bearing < 5) ? -1 : ((bearing > 5) ? 1 : 0));
			riderEffect = 2 * bearingSign;
			decelStep = 4;
		}
		int limit = baseLimit + boost + bonus + riderEffect;
		if (collisionFlags != 0) {
			if ((collisionFlags & 0x2) != 0 && (collisionFlags & 0x1) == 0) {
				// Flag 0x2 without 0x1, held past 500, lowers the limit by one per 100 over 500,
				// floored at 10. Example: limit 40 and roughTime 1500 give 30. roughTime grows
				// after the check, so each frame uses the previous total.
				if (roughTime > 500) {
					limit = Math.max(10, limit - (roughTime - 500) / 100);
					decelStep = 2;
				}
				roughTime += Game.frameTime;
			} else {
				roughTime = 0;
			}
			// Flag 0x4 overrides everything above: the target speed becomes zero with the fastest
			// decay.
			if ((collisionFlags & 0x4) != 0) {
				limit = 0;
				decelStep = 10;
			}
		}
		if (jumpDir != 0) {
			accelStep = 20;
			limit += jumpBonus;
		}
		if (limit < 0) {
			limit = 0;
		}
		switch (state) {
		default: {
			// Below the limit, speed climbs by accelStep and stops at the limit. Above it,
			// speed falls by decelStep, so a lowered limit is reached gradually and speed
			// never goes below zero.
			int raised = Math.min(speed + accelStep, limit);
			if (speed <= limit) {
				speed = raised;
			} else {
				speed = Math.max(speed - decelStep, 0);
			}
			// Only whole fifths of speed become distance, and the remainder carries to the next
			// frame. Example: speed 12 with 3 carried gives total 15, distance 3 and carry 0.
			int total = speed + distanceCarry;
			distanceCarry = total % 5;
			frameDistance = (total / 5);
			break;
		}
		}
	}

	// split this frame's distance into x and y steps along the given direction
	public void computeVelocity(int direction) {
		int distance = frameDistance;
		// stepTable holds one (dx, dy) pair per direction, so direction must be 0 to 15.
		byte dx = stepTable[2 * direction];
		byte dy = stepTable[2 * direction + 1];
		int stepX = 0;
		int stepY = 0;
		if (dx != 0 && dy != 0) {
			if (dx * dx < dy * dy) {
				// Along the major axis y moves one unit per step, and the x share is taken from
				// the absolute position. Over a run of |dy| positions starting at a multiple of
				// dy, x changes by exactly dx, however the distance is split across frames.
				for (int step = 0; step < distance; step++) {
					int pos = sprite.y + stepY;
					int absDy = Math.abs(dy);
					int next = (pos + 1) % dy;
					int before = dx * (pos % dy) / absDy;
					stepX += (next == 0 ? dx : dx * next / absDy) - before;
					stepY += Utils.sign(dy);
				}
			} else {
				// Example with dx 4 and dy -1: y stays put for x positions 0, 1 and 2, and drops
				// by one on the step from 3 to 4.
				for (int step = 0; step < distance; step++) {
					int pos = sprite.x + stepX;
					int absDx = Math.abs(dx);
					int next = (pos + 1) % dx;
					int before = dy * (pos % dx) / absDx;
					int after = next == 0 ? dy : dy * next / absDx;
					stepX += Utils.sign(dx);
					stepY += after - before;
				}
			}
			velocityX = stepX;
			velocityY = stepY;
		} else {
			velocityX = dx * distance;
			velocityY = dy * distance;
		}
	}

	public static int findBestDirection(int vx, int vy) {
		int stepX = Utils.sign(vx);
		int stepY = Utils.sign(vy);
		// group picks one of four starting entries in angleTable. The loop scores that direction
		// and the four after it, wrapping past entry 31. Example: vx positive and vy zero give
		// group 0 and directions 0 to 4.
		int group = (3 * stepY - stepX > 0 ? 2 : 0) + (stepX == stepY ? 1 : 0);
		int bestValue = -1;
		int bestDir = -1;
		int angleX = Utils.toFixed(vx);
		int angleY = Utils.toFixed(vy);
		for (int slot = 0; slot < 10; slot += 2) {
			int idx = (8 * group + slot) % 32;
			int cx = angleTable[idx];
			int cy = angleTable[idx + 1];
			// The absolute value makes a direction and its reverse score alike, and the strict
			// comparison keeps the first of equal scores.
			int sum = Math.abs(Utils.multiply(angleX, cx) + Utils.multiply(angleY, cy));
			if (sum > bestValue) {
				bestValue = sum;
				bestDir = idx;
			}
		}
		return bestDir / 2;
	}

	public int getBonus() {
		return bonus;
	}

	public int getCenterX() {
		return (minX + maxX) / 2;
	}

	public int getCenterY() {
		return (minY + maxY) / 2;
	}

	public int getMidX() {
		return (minX + maxX) / 2;
	}

	public int getMidY() {
		return (minY + maxY) / 2;
	}

	public int getTravelDirection() {
		return travelAngle / angleUnits;
	}

	public int getPathLength() {
		return World.path.length;
	}

	public int getWaypointIndex() {
		return waypointIndex;
	}

	public int getPreviousIndex() {
		// This is the pair before waypointIndex, wrapping to the last pair when waypointIndex is
		// 6.
		return (waypointIndex >= 8 ? waypointIndex : World.path.length) - 2;
	}

	public int getJumpHeight() {
		return jumpHeight;
	}

	public int getFacingDirection() {
		return facingAngle / angleUnits;
	}

	public int getFinishTime() {
		return finishTime;
	}

	private void initSprite(int level, int variant) {
		// create hero sprite
		this.level = level;
		Image[] images = new Image[1];
		images[0] = Resources.images[11 + 4 * level];
		this.sprite = new Sprite(images, 6386);
		this.marker = new Marker(1);
	}

	public void move(int x, int y) {
		int facing = facingAngle / angleUnits;
		int off = updateJump(facing);
		// The sprite moves by the old offset minus the new one, and jumpHeight keeps the new one;
		// old 10 and new 14 shift y by -4.
		sprite.move(x, y + jumpHeight - off);
		jumpHeight = off;
	}

	private void shiftHistory(int n) {

		if (n <= 5)
			return;
		// Drops the oldest six-entry sequence and appends moveHistory as the fifth; it runs only
		// after more than five tricks.
		for (int i = 0; i < (5 - 1) * 6; i++) {
			historyWindow[i] = historyWindow[i + 6];
		}
		for (int i = 0; i < 6; i++) {
			historyWindow[i + 24] = moveHistory[i];
		}

	}

	private void loadHistory(int n) {
		if (n <= 5)
			for (int i = (n - 1) * 6; i < (n - 1) * 6 + 6; i++) {
				historyWindow[i] = moveHistory[i - 6 * (n - 1)];
			}
	}

	public void reset(boolean withHistory) {
		lapCount = 0;
		finishTime = 0;
		
		finished = false;
		waypointIndex = 6;
		raceProgress = 0;
		speed = 0;
		frameDistance = 0;
		bonus = 0;
		ticks = 0;

		jumpDir = 0;
		jumpHeight = 0;
		totalScore = 0;
		moves = 0;
		trickMoves = 0;
		
		idle = 0;
		
		tricksDone = 0;
		matchCount = 0;
		// The history arrays exist only after a reset with withHistory true, and later resets keep
		// them.
		if (withHistory && moveHistory == null) {
			moveHistory = new int[6];
			historyWindow = new int[5 * 6];
		}
		clearCollisions();
		marker.reset();
		updateBounds(withHistory);
	}

	// zero the collision flags
	public void clearCollisions() {
		collisionFlags = 0;
	}

	public void setDirection(int direction) {
	    byte[] data = Game.getData(0);
		travelAngle = direction * angleUnits;
		int oldFacing = facingAngle / angleUnits;
		// The same order applies here; both angles end on a direction's boundary.
		sprite.x -= data[8117 + 2 * oldFacing + 0];
		sprite.y -= data[8117 + 2 * oldFacing + 1];
		facingAngle = travelAngle;
		int newFacing = facingAngle / angleUnits;
		sprite.x += data[8117 + 2 * newFacing + 0];
		sprite.y += data[8117 + 2 * newFacing + 1];

	}

	// store the bonus added to the speed limit
	public void setBonus(int value) {
		bonus = value;
	}

	public void configure(int limit, int acceleration, int jumpBonus, int angleUnits, int boostSeconds, int boostCount, int boostTimer) {
		baseLimit = limit;
		this.acceleration = acceleration;
		this.jumpBonus = jumpBonus;
		this.angleUnits = angleUnits;
		this.boostSeconds = boostSeconds;
		boostsLeft = boostCount;
	}

	// store the jump direction flags
	public void setJumpDir(int dir) {
		jumpDir = dir;
	}

	// turn the hero, wrapping around sixteen positions
	public void steer(int n) {
		int fullTurn = 16 * angleUnits;
		int maxShift = 5 * angleUnits;
		int shift = (angleUnits - 1) * n;
		int dir = Utils.sign(n);
		// The target moves by angleUnits - 1 per unit of n around a ring of 16 directions. It is
		// held within five directions of travelAngle, measured the short way round.
		int targetAngle = Utils.wrap(facingAngle + shift, fullTurn);
		int diff = Utils.wrapDelta(travelAngle, targetAngle, fullTurn);
		if (Math.abs(diff) > maxShift) {
			targetAngle = Utils.wrap(travelAngle + dir * maxShift, fullTurn);
			diff = Utils.wrapDelta(travelAngle, targetAngle, fullTurn);
		}
		// The old rotation's offset must be removed before facingAngle changes, since both reads
		// index by facingAngle.
		byte[] data = Game.getData(0);
		int oldFacing = facingAngle / angleUnits;
		sprite.x -= data[8117 + 2 * oldFacing + 0];
		sprite.y -= data[8117 + 2 * oldFacing + 1];
		facingAngle = targetAngle;
		int newFacing = facingAngle / angleUnits;
		sprite.x += data[8117 + 2 * newFacing + 0];
		sprite.y += data[8117 + 2 * newFacing + 1];
		// travelAngle trails the target by one unit per call.
		if (diff != 0) {
			int toward = Utils.sign(diff);
			travelAngle = Utils.wrap(travelAngle + toward, fullTurn);
		}
	}

	// refresh the bounding box for the current rotation
	public void updateBounds(boolean withHistory) {
		int idx = facingAngle / angleUnits;
		// hitBoxes holds four corner offsets for each of 16 rotations. The corners can be
		// reversed, so the min and max fields are sorted below.
		left = sprite.x + hitBoxes[4 * idx + 0];
		top = sprite.y + hitBoxes[4 * idx + 1];
		right = sprite.x + hitBoxes[4 * idx + 2];
		bottom = sprite.y + hitBoxes[4 * idx + 3];
		if (left < right) {
			minX = left;
			maxX = right;
		} else {
			minX = right;
			maxX = left;
		}
		if (top < bottom) {
			minY = top;
			maxY = bottom;
		} else {
			minY = bottom;
			maxY = top;
		}
	}

	// evaluate collisions for the next step
	public void checkCollisions() {
	    byte[] data = Game.getData(0);
		hitRect[0] = left + velocityX;
		hitRect[1] = top + velocityY;
		hitRect[2] = right + velocityX;
		hitRect[3] = bottom + velocityY;

		// Tiles are 64 units square, and every tile the moved box overlaps is visited row by row.
		int tileX = (minX + velocityX) / 64;
		int lastTileX = (maxX + velocityX) / 64;
		int tileY = (minY + velocityY) / 64;
		int lastTileY = (maxY + velocityY) / 64;
		int columns = lastTileX - tileX + 1;
		int rows = lastTileY - tileY + 1;
		for (int i = 0; i < columns * rows; i++) {
			int curTileX = tileX + i % columns;
			int curTileY = tileY + i / columns;
			byte tile = World.tileMap.getTile(curTileX, curTileY);
			if (tile < 0) {
				continue;
			}
			int id = 7283 + 2 * tile;
			int offset = 7104 + Utils.readShort(data, id);
			// A record starting with 1 lists 6-byte segments; another follows while byte 4 or 5 of
			// the last one has its high bit set. segments holds 30 ints, so at most five fit.
			if (data[offset] == 1) {
				offset++;
				int polyCount = 1;
				while (true) {
					if ((data[offset + 6 * polyCount - 2] & 0x80) != 0
							|| (data[offset + 6 * polyCount - 1] & 0x80) != 0) {
						polyCount++;
						continue;
					}
					break;
				}
				for (int j = 0; j < polyCount; j++) {
					// Segment ends are shifted from tile-local to world coordinates.
					segments[6 * j + 0] = data[offset + 6 * j + 0] + 64 * curTileX;
					segments[6 * j + 1] = data[offset + 6 * j + 1] + 64 * curTileY;
					segments[6 * j + 2] = data[offset + 6 * j + 2] + 64 * curTileX;
					segments[6 * j + 3] = data[offset + 6 * j + 3] + 64 * curTileY;
					segments[6 * j + 4] = data[offset + 6 * j + 4];
					segments[6 * j + 5] = data[offset + 6 * j + 5];
				}
				int mask = Collider.collide(hitRect, segments);
				// Flags only accumulate, so clearCollisions must run before the next check.
				collisionFlags |= mask;
				continue;
			}
			collisionFlags |= data[offset + 1];
		}
	}

	public void updateRaceProgress() {
		int distance;
		int x = sprite.getRefX() - World.path[waypointIndex];
		int y = sprite.getRefY() - World.path[waypointIndex + 1];
		int absX = Math.abs(x);
		int absY = Math.abs(y);
		distance = Utils.fixed(1, 0, Math.max(absX, absY));
		// Capping distance at maxDistance keeps the 65536 - distance added to raceProgress above
		// zero.
		if (distance >= 65536) {
			distance = maxDistance;
		}
		raceProgress = Utils.truncate(raceProgress);
		raceProgress += 65536 - distance;
	}

	public void updateMarker() {
		marker.x = (right - 10);
		marker.y = (bottom - 9);
		marker.setFrame(-1);
	}

	// runs the current trick animation and scores the trick when it ends
	public int updateJump(int n) {
		// A trick starts only when none is running, input is present and the hero moves, with bit
		// 0x4 taking priority over 0x2. Speed of 15 or less sets trickMove to 6, which
		// selects the 3-byte tables.
		if ((jumpDir & 0x3) == 0 && rampFlags != 0 && speed > 0) {
			takeOffX = ramp.x + 29;
			int highFlag = (rampFlags & 0x4) != 0 ? 1 : 0;
			int lowFlag = (rampFlags & 0x2) != 0 ? 1 : 0;
			if (highFlag != 0) {
				setJumpDir(2);
			} else if (lowFlag != 0) {
				setJumpDir(1);
			}
			if (speed <= 15) {
				trickMove = 6;
			}
		}
		byte result = 0;
		if ((jumpDir & 0x3) != 0) {
			int distance;
			if ((jumpDir & 0x2) != 0) {
				if (sprite.x + sprite.width < takeOffX) {
					distance = 0;
				} else {
					distance = sprite.x + sprite.width - takeOffX;
				}
			} else if (sprite.x > takeOffX) {
				distance = 0;
			} else {
				distance = sprite.x - takeOffX;
			}
			if ((jumpDir & 0x1) != 0) {
				distance = -distance;
			}
			if ((jumpDir & 0x3) != 0) {
			    byte[] data = Game.getData(0);
				int table;
				int stride;
				int rows;
				if ((jumpDir & 0x2) != 0) {
					if (trickMove < 6) {
						table = 8011;
						// The rows are rebuilt each frame from distance. Each row holds a
						// threshold, a result, then frame columns.
						data[table + 0 + 1] = 0;
						data[table + 8 + 1] = (byte) (0xFF & distance / 6);
						data[table + 16 + 1] = (byte) (0xFF & 3 * distance / 4 - 14);
						data[table + 24 + 1] = 28;
						data[table + 32 + 1] = (byte) (0xFF & -7 * distance / 10 + 78);
						data[table + 40 + 1] = 0;
						data[table + 48 + 1] = (byte) (0xFF & distance / 2 - 60);
						data[table + 56 + 1] = (byte) (0xFF & distance / 2 - 60);
						stride = 8;
						rows = 8;
					} else {
						table = 8097;
						data[table + 0 + 1] = 0;
						data[table + 3 + 1] = (byte) (0xFF & distance / 6);
						data[table + 6 + 1] = (byte) (0xFF & 3 * distance / 4 - 14);
						data[table + 9 + 1] = (byte) (0xFF & -7 * distance / 4 + 126);
						data[table + 12 + 1] = (byte) (0xFF & distance / 2 - 36);
						data[table + 15 + 1] = (byte) (0xFF & 44 - distance / 2);
						stride = 3;
						rows = 6;
					}
				} else if (trickMove < 6) {
					table = 7945;
					data[table + 0 + 1] = 0;
					data[table + 8 + 1] = (byte) (0xFF & distance / 6);
					data[table + 16 + 1] = (byte) (0xFF & 3 * distance / 4 - 14);
					data[table + 24 + 1] = 28;
					data[table + 32 + 1] = (byte) (0xFF & -7 * distance / 10 + 78);
					data[table + 40 + 1] = 0;
					data[table + 48 + 1] = (byte) (0xFF & distance / 2 - 60);
					data[table + 56 + 1] = (byte) (0xFF & distance / 2 - 60);
					stride = 8;
					rows = 8;
				} else {
					table = 8077;
					data[table + 0 + 1] = 0;
					data[table + 3 + 1] = (byte) (0xFF & distance / 6);
					data[table + 6 + 1] = (byte) (0xFF & 3 * distance / 4 - 14);
					data[table + 9 + 1] = (byte) (0xFF & -7 * distance / 4 + 126);
					data[table + 12 + 1] = (byte) (0xFF & distance / 2 - 36);
					data[table + 15 + 1] = (byte) (0xFF & 44 - distance / 2);
					stride = 3;
					rows = 6;
				}
				int k;
				// The first row whose unsigned threshold exceeds distance is active. Once distance
				// passes every row, the trick ends.
				for (k = 0; k < rows && distance
						>= (0xFF & data[table + stride * k + 0]); ++k) {
				}
				if (k < rows) {
					airborne = true;
					result = data[table + stride * k + 1];
					// Column trickMove % 6 picks the frame, and a negative byte keeps the
					// current frame. With 3-byte rows, only trickMove 6 stays inside the row.
					byte frame = data[table + stride * k + 2 + trickMove % 6];
					if (frame >= 0) {
						sprite.setFrame(frame);
					}
				} else {
					
					if (trickMove != 0 && World.soundOn) {
						Utils.playSound(World.trickSound);
					}
					airborne = false;
					result = 0;
					setJumpDir(0);
					
					if (trickMove != 0) {

						tricksDone++;

						long currentTime;
						long passedTime;
						currentTime = 0;
						if (tricksDone > 1) {
							currentTime = System.currentTimeMillis();
							passedTime = currentTime - lastTrickTime;
						} else {
							// The first completed trick counts as zero time since the previous
							// one.
							passedTime = currentTime;
						}
						lastTrickTime = System.currentTimeMillis();
						loadHistory(tricksDone);

						// Each of the five stored sequences that equals the current one in all six
						// entries adds to matchCount. This must run before shiftHistory appends
						// the current sequence.
						if (tricksDone > 5) {
							int r = 0;
							for (int i = 0; i < 5; i++) {
								for (int j = 0; j < 6; j++) {
									if (historyWindow[j + i * 6] == moveHistory[j])
										r++;
								}
								if (r == 6)
									matchCount++;
								r = 0;
							}
						}
						int divider = 1;
						shiftHistory(tricksDone);
						// Repeats divide the award: 2 matches halve it, 3 or 4 quarter it, and 5
						// make every award round to 0.
						switch (matchCount) {
						case 2:
							divider = 2;
							break;
						default:
						case 1:
						case 0:
							divider = 1;
							break;
						case 3:
						case 4:
							divider = 4;
							break;
						case 5:
							divider = 100000000;
							break;
						}
						int timeDiv = 1;
						// This is the gap in milliseconds since the previous trick: over 5000
						// halves the award and over 10000 quarters it. Example: base 160, two
						// matches and a 7000 gap give 160 / (2 * 2) = 40.
						if (passedTime <= 5000)
							timeDiv = 1;
						else if (passedTime > 5000 && passedTime <= 10000)
							timeDiv = 2;
						else if (passedTime > 10000)
							timeDiv = 4;
						// trickMoves picks the base award, and listed move sequences pay more and
						// set lastResult 6 to 14, while others set 15. One move reports trickMove
						// and none scores nothing. moveHistory is read here without a null
						// check, so reset(true) must have created it.
						switch (trickMoves) {
						case 0:
							lastResult = 0;
							break;

						case 1:
							totalScore += 30 / (divider * timeDiv);
							lastResult = trickMove;
							scored = true;
							break;

						case 2:
							if (moveHistory[0] == 2 && moveHistory[1] == 1 && moveHistory[2] == 0) {
								totalScore += 60 / (divider * timeDiv);
								lastResult = 6;
							} else if (moveHistory[0] == 4 && moveHistory[1] == 3 && moveHistory[2] == 0) {
								totalScore += 70 / (divider * timeDiv);
								lastResult = 7;
							} else if (moveHistory[0] == 5 && moveHistory[1] == 1 && moveHistory[2] == 0) {
								totalScore += 75 / (divider * timeDiv);
								lastResult = 8;
							} else {
								totalScore += 50 / (divider * timeDiv);
								lastResult = 15;
							}
							scored = true;
							break;

						case 3:
							if (moveHistory[0] == 3 && moveHistory[1] == 2 && moveHistory[2] == 4 && moveHistory[3] == 0) {
								totalScore += 160 / (divider * timeDiv);
								lastResult = 9;
							} else if (moveHistory[0] == 1 && moveHistory[1] == 5 && moveHistory[2] == 4
									&& moveHistory[3] == 0) {
								totalScore += 180 / (divider * timeDiv);
								lastResult = 10;
							} else {
								totalScore += 100 / (divider * timeDiv);
								lastResult = 15;
							}
							scored = true;
							break;
						case 4:
							if (moveHistory[0] == 2 && moveHistory[1] == 3 && moveHistory[2] == 1 && moveHistory[3] == 4
									&& moveHistory[4] == 0) {
								totalScore += 340 / (divider * timeDiv);
								lastResult = 11;
							} else if (moveHistory[0] == 4 && moveHistory[1] == 3 && moveHistory[2] == 4
									&& moveHistory[3] == 3 && moveHistory[4] == 0) {
								totalScore += 380 / (divider * timeDiv);
								lastResult = 12;
							} else if (moveHistory[0] == 2 && moveHistory[1] == 5 && moveHistory[2] == 2
									&& moveHistory[3] == 5 && moveHistory[4] == 0) {
								totalScore += 450 / (divider * timeDiv);
								lastResult = 13;
							} else {
								totalScore += 300 / (divider * timeDiv);
								lastResult = 15;
							}
							scored = true;
							break;

						default:
							if (moveHistory[0] == 4 && moveHistory[1] == 3 && moveHistory[2] == 2 && moveHistory[3] == 1
									&& moveHistory[4] == 5 && moveHistory[5] == 0) {
								totalScore += 600 / (divider * timeDiv);
								lastResult = 14;
							} else {
								totalScore += 400 / (divider * timeDiv);
								lastResult = 15;
							}
							scored = true;
							break;
						}
					}
					// Streak state is cleared whether or not anything was scored.
					trickMoves = 0;
					trickMove = 0;
					idle = 0;
					matchCount = 0;
					for (int i = 0; i < 6; i++) {
						if (moveHistory != null) {
							moveHistory[i] = 0;
						}
					}
				}
			}
		}
		return result;
	}

	public void checkBoost() {
		// One request spends one boost charge and restarts boostTimer at boostSeconds
		// thousands. The request is cleared so it counts only once.
		if (boostsLeft > 0 && Collider.boostRequested) {
			boostsLeft--;
			boostTimer = this.boostSeconds*1000;
			Collider.boostRequested = false;
		}
	}
}
