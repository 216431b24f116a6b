/*
 * Keeps static scene state for three heroes and the sprites of a map. buildSprites turns (type, x,
 * y) triples into sprites, gives each a draw key that places lower rows later, and passes them to
 * the renderer. linkHeroes pairs heroes whose midpoints lie close together. init must run before
 * linkHeroes, reorder or updateSortKey callers that read heroes, because it creates the only three
 * Hero objects; reorder then permutes that same array. Tracked sprites collect in layers, starting
 * at index spriteCount, which buildSprites advances.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class SpriteScene {
   public static byte[] codeA;
   public static RenderState renderState;
   public static boolean visible = false;
   public static Object dataCache;
   private static boolean initialized;
   public static boolean enabled;
   /**
    * Maps a slot position to an index in heroes; reorder reads it and then rewrites it.
    */
   private static int[] heroOrder = new int[]{0, 1, 2};
   public static Hero heroA;
   public static Hero heroB;
   public static Hero heroC;
   public static boolean dirty;
   public static Renderer renderer;
   public static byte[] codeB;
   /**
    * Holds up to 150 tracked sprites, filled in order from index spriteCount.
    */
   public static Layer[] layers = new Layer[150];
   public static int[] scratch;
   public static long frameTime;
   public static int frameCount;
   public static Hero[] heroes;
   public static Sprite[] spriteList;
   public static Hero[] heroBuffer;
   public static Hero[] heroBuffer2;
   public static boolean paused;
   public static int spriteCount;
   public static Object dataBuffer;

   // Draw order key: row (y plus offset) in the high half, x in the low half.
   public static void setSortKey(Sprite sprite, int x, int yOffset) {
      // Addition binds tighter than the shift, so the row is (y + yOffset + 192) << 16. With y=40,
      // yOffset=12 and x=5 the key is (244 << 16) + 6.
      sprite.sortKey = (sprite.y + yOffset + 192 << 16) + x + 1;
   }

   /**
    * Walks the pairs (0,1), (1,2) and (2,0) through index + 1 mod 3. A pair links when both
    * midpoint gaps are under 16 and the midpoints differ. Each hero then gets the signed gap
    * between the two travel directions and its own bearing toward the other. Directions lie on a
    * 16-step circle.
    */
   public static void linkHeroes() {
      // Flags are cleared first because a hero in no close pair must end unflagged. A hero in two
      // pairs keeps the penalty and bearing of the later pair.
      heroes[0].nearRider = false;
      heroes[1].nearRider = false;
      heroes[2].nearRider = false;

      for(int index = 0; index < 3; ++index) {
         Hero first = heroes[index];
         Hero second = heroes[(index + 1) % 3];
         int dx = second.getMidX() - first.getMidX();
         int absDx = Math.abs(dx);
         if (absDx < 16) {
            int dy = second.getMidY() - first.getMidY();
            int absDy = Math.abs(dy);
            // Coincident midpoints give no direction, so such a pair is left unlinked.
            if (absDx != 0 || absDy != 0) {
               if (absDy < 16) {
                  int firstDirection = first.getTravelDirection();
                  int secondDirection = second.getTravelDirection();
                  int direction = Hero.findBestDirection(dx, dy);
                  // Points the reverse way for the second hero, for example direction 3 gives 11.
                  int opposite = (direction + 8) % 16;
                  int delta = Utils.wrapDelta(firstDirection, secondDirection, 16);
                  int firstBearing = Utils.wrapDelta(firstDirection, direction, 16);
                  int secondBearing = Utils.wrapDelta(secondDirection, opposite, 16);
                  first.nearRider = true;
                  first.penalty = delta;
                  first.riderBearing = firstBearing;
                  second.nearRider = true;
                  second.penalty = -delta;
                  second.riderBearing = secondBearing;
               }
            }
         }
      }

   }

   // Entries are triples of (type, x, y).
   public void buildSprites(int[] data, int x, int y, boolean flipped, boolean register) {
      // A trailing one or two values that do not make a full triple are ignored.
      int count = data.length / 3;

      for(int index = 0; index < count * 3; index += 3) {
         int type = data[index];
         // Folds the type into range: -1 becomes 127 and 70 becomes 6.
         if (type < 0) {
            type += 128;
         } else if (type >= 64) {
            type -= 64;
         }

         // Types 3 and 9 get no sprite at all, so their switch case below is never reached.
         if (type != 3 && type != 9) {
            Image image = Resources.images[25 + type];
            Sprite sprite = new Sprite(image, image.getWidth(), image.getHeight());
            sprite.setPosition(data[index + 1], data[index + 2]);
            // Stays -1 when register is false or the type has no case.
            int depthOffset = -1;
            if (register) {
               int tracked = 0;
               switch(type) {
               case 0:
                  sprite.kind = 1;
                  tracked = 1;
                  depthOffset = 12;
                  break;
               case 1:
                  sprite.kind = 8;
                  tracked = 1;
                  depthOffset = 19;
                  break;
               case 2:
               case 3:
               case 8:
               case 9:
                  depthOffset = 0;
                  break;
               case 4:
                  sprite.kind = 2;
                  tracked = 1;
                  depthOffset = sprite.height - 1;
                  break;
               case 5:
                  sprite.kind = 3;
                  tracked = 1;
                  depthOffset = 22;
                  break;
               case 6:
                  sprite.kind = 4;
                  tracked = 1;
                  depthOffset = 22;
                  break;
               case 7:
               case 10:
                  depthOffset = sprite.height;
                  break;
               default:
                  break;
               }

               // Only types 0, 1, 4, 5 and 6 are kept in layers.
               if (tracked != 0) {
                  layers[spriteCount++] = sprite;
               }
            }

            setSortKey(sprite, sprite.x, depthOffset);
            renderer.add(sprite);
         }
      }

   }

   /**
    * The key depends only on maxY. Unlike setSortKey it adds no x term, so heroes on the same row
    * share a key.
    */
   public static void updateSortKey(Hero hero) {
      Layer layer = hero.sprite;
      int rows = 3;
      if (hero.jumpDir != 0) {
         rows = 4;
      }

      // The row is maxY + 192, or maxY + 256 while jumping. For maxY=100 and jumpDir 0 the row
      // is 292, so the key is 292 << 16.
      int row = hero.maxY + rows * 64;
      // Math.max turns any negative shifted row into 0.
      layer.sortKey = Math.max(0, row << 16);
   }

   /**
    * Runs only once. Later calls are ignored whatever their arguments. heroA, heroB and heroC keep
    * the first heroes even after reorder moves them.
    */
   public static void init(int first, int second, int third) {
      if (!initialized) {
         initialized = true;
         heroes = new Hero[3];
         heroes[0] = new Hero(0, first);
         heroes[1] = new Hero(1, second);
         heroes[2] = new Hero(2, third);
         heroBuffer = new Hero[3];
         heroBuffer2 = new Hero[3];
         heroA = heroes[0];
         heroB = heroes[1];
         heroC = heroes[2];
      }

   }

   /**
    * All three heroes are read through heroOrder before anything is written. The arguments should
    * be a permutation of 0 to 2. From {0,1,2}, the arguments (2,0,1) make heroes {old2, old0,
    * old1} and heroOrder {1,2,0}.
    */
   public static void reorder(int first, int second, int third) {
      Hero heroFirst = heroes[heroOrder[first]];
      Hero heroSecond = heroes[heroOrder[second]];
      Hero heroThird = heroes[heroOrder[third]];
      heroOrder[first] = 0;
      heroOrder[second] = 1;
      heroOrder[third] = 2;
      heroes[0] = heroFirst;
      heroes[1] = heroSecond;
      heroes[2] = heroThird;
   }

   static {
      // Both tables are assigned when the class loads, before any static method runs.
      codeA = new byte[]{2, 74, 58, 64, 4, 1, 107, 30, -125, 17, 49, 18, -52, 49, 18, 12, 33, 66, -43, 33, 3, 49, 32, -62, 20, 50, -62, 12, 44, -62, 12, 48, -61, 17, 44, -61, 12, 32, -61, 113, 50, -62, 12, 50, -46, 16, 44, -125, 12, 49, 18, -52, 48, -62, 12, 45, 19, 44, 32, -62, -115, 33, 2, -51, 33, 3, 12, 49, 18, -47, 49, 18, -47, 50, -62, 4, 32, -125, 17, 49, 18, -52, 48, -126, -47, 50, -62, 12, 54, -46, 16, 44, -125, 17, 49, 18, -47, 48, -46, 16, 55, 19, 45, 33, 2, -56, 40, -46, 16, 49, 19, 17, 45, 19, 12, 45, 18, -47, 51, 18, 12, 33, 66, -115, 33, 2, -51, 33, 3, 17, 49, 18, 49, 48, -61, 16, 33, 2, -48, 33, 3, 45, 32, 66, 16, 49, 19, 17, 45, 19, 49, 45, 19, 12, 32, -61, 17, 45, 19, 44, 33, 3, 52, 51, 18, -51, 33, 3, 12, 49, 18, -47, 51, 18, -52, 48, -62, -120, 44, -125, 17, 49, 18, -52, 55, 19, 49, 73, 22, 32, -36, 76, -60, -60, 75, 68, -61, 12, 68, -77, 12, -60, -92, 76, -80, -127, 8, 32, -60, 76, 68, -76, 76, -60, -76, 76, 68, -52, 77, -60, -52, 76, 68, -76, 74, 68, -61, 12, 68, -76, 76, -76, -124, 11, 68, -62, 8, 64, -78, 12, 48, -60, 75, 68, -52, 75, 48, -60, 77, -60, -52, 8, 65, 36, 98, 77, -124, 88, -125, 113, 45, 67, 16, 49, 19, 12, 45, 2, 16, 48, -61, 113, 50, -64, 0};
      codeB = new byte[]{2, 74, 58, 64, 4, 0, 45, 28, -125, 84, 45, 67, 84, 45, 68, -110, -94, 13, 81, 36, -88, -125, 84, 73, 90, 17, -95, 90, 17, -95, 90, 17, -95, 90, 0, 0};
   }
}
