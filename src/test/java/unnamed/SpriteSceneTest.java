/*
 * Tests SpriteScene's static state, set up with the phone, the images and rider ids 0, 1, 2. It
 * covers buildSprites turning scenery triples into sprites, and linkHeroes and reorder. The state
 * persists across calls, so counts are measured from their starting value.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class SpriteSceneTest {

	@BeforeClass
	public static void phone() {
		Phone.start();
		Resources.load();
		SpriteScene.init(0, 1, 2);
	}

	@Test
	public void buildSpritesRegistersTheTrackedTypesAndHandsAllToTheRenderer() {
		SpriteScene.renderer = new Renderer();
		// The spriteCount before the call, since the static list keeps entries from the earlier
		// setup.
		int tracked = SpriteScene.spriteCount;
		// a ramp, a bush, a type without a sprite, a tree, a mirrored ramp and a partial triple
		new SpriteScene().buildSprites(new int[]{0, 5000, 200, 2, 5000, 400, 3, 5000, 0, 7, 5000, 600, 64, 6000, 0, 7, 1}, 0, 0, false, true);
		// Four sprites: the ramp, the bush, the tree and the mirrored ramp. Type 3 and the
		// two-value tail add none, and only the two ramps join layers.
		assertEquals(4, SpriteScene.renderer.sprites.size());
		assertEquals(tracked + 2, SpriteScene.spriteCount);
		Sprite ramp = (Sprite) SpriteScene.layers[tracked];
		assertEquals(1, ramp.kind);
		// sortKey is the y plus a per-type offset plus 192, shifted up 16 bits, plus x + 1. Ramps
		// add 12, bushes 0 and trees 48.
		assertEquals((200 + 12 + 192 << 16) + 5001, ramp.sortKey);
		assertEquals(6000, SpriteScene.layers[tracked + 1].x);
		Sprite bush = (Sprite) SpriteScene.renderer.sprites.elementAt(1);
		assertEquals((400 + 192 << 16) + 5001, bush.sortKey);
		Sprite tree = (Sprite) SpriteScene.renderer.sprites.elementAt(2);
		assertEquals((600 + 48 + 192 << 16) + 5001, tree.sortKey);

		new SpriteScene().buildSprites(new int[]{0, 5000, 200}, 0, 0, false, false);
		assertEquals("unregistered", tracked + 2, SpriteScene.spriteCount);
		// With the last argument false, the ramp's offset is -1 instead of 12.
		assertEquals((200 - 1 + 192 << 16) + 5001, ((Sprite) SpriteScene.renderer.sprites.elementAt(4)).sortKey);
	}

	private static void place(Hero hero, int x, int y) {
		hero.configure(40, 2, 10, 2, 3, 3, 0);
		hero.sprite.setPosition(x, y);
		hero.setDirection(0);
		hero.updateBounds(false);
	}

	@Test
	public void closeRidersAreLinkedAndReorderPutsThemInRaceOrder() {
		Hero[] heroes = SpriteScene.heroes;
		place(heroes[0], 1000, 1000);
		place(heroes[1], 1010, 1000);
		place(heroes[2], 2000, 1000);
		// Set beforehand to show that linkHeroes clears it for a rider far from the others.
		heroes[2].nearRider = true;
		SpriteScene.linkHeroes();
		assertTrue(heroes[0].nearRider);
		assertEquals("facing the rider ahead", 0, heroes[0].riderBearing);
		assertTrue(heroes[1].nearRider);
		// On the 16-direction ring, 8 is opposite 0.
		assertEquals("facing away from the one behind", 8, heroes[1].riderBearing);
		assertFalse(heroes[2].nearRider);

		// reorder takes ids in the new race order and puts those riders into heroes in that order.
		SpriteScene.reorder(2, 0, 1);
		assertTrue(SpriteScene.heroes[0] == SpriteScene.heroC);
		assertTrue(SpriteScene.heroes[1] == SpriteScene.heroA);
		assertTrue(SpriteScene.heroes[2] == SpriteScene.heroB);
		SpriteScene.reorder(1, 2, 0);
		assertTrue(SpriteScene.heroes[0] == SpriteScene.heroB);
		assertTrue(SpriteScene.heroes[1] == SpriteScene.heroC);
		SpriteScene.reorder(0, 1, 2);
		assertTrue(SpriteScene.heroes[0] == SpriteScene.heroA);
	}
}
