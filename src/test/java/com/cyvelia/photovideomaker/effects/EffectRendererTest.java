package com.cyvelia.photovideomaker.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules of a transition: step 0 shows the current image, the last step the next one; the
 * frames between show both (effects 1–18), and a mask's opaque area grows with each step (19–26).
 */
@RunWith(RobolectricTestRunner.class)
public class EffectRendererTest {
    private static final int SIZE = 720, LAST = EffectRenderer.FRAME_COUNT - 1;

    @Test
    public void everyEffectRunsFromCurrentToNext() {
        Bitmap current = solid(Color.RED), next = solid(Color.BLUE);
        for (int effect = 0; effect <= 26; effect++) {
            EffectRenderer renderer = new EffectRenderer();
            renderer.prepare(effect, current, next);
            String name = "effect " + effect;
            if (effect < 19) {
                int[] start = count(renderer.getFrame(effect, current, next, 0));
                int[] middle = count(renderer.getFrame(effect, current, next, LAST / 2));
                int[] end = count(renderer.getFrame(effect, current, next, LAST));
                assertEquals(name, 0, start[1]);
                if (effect == 0) {
                    // "none" stays on the current image.
                    assertEquals(name, 0, end[1]);
                } else {
                    assertEquals(name, 0, end[0]);
                    assertTrue(name, middle[0] > 0 && middle[1] > 0);
                }
            } else {
                // The opaque part of the mask grows step by step, from nothing to everything.
                int previous = -1;
                for (int step = 0; step <= 4; step++) {
                    int opaque = count(renderer.getMask(SIZE, SIZE, step * LAST / 4, effect))[2];
                    assertTrue(name + " step " + step, opaque > previous);
                    previous = opaque;
                }
                assertEquals(name, 0, count(renderer.getMask(SIZE, SIZE, 0, effect))[2]);
                assertEquals(name, SIZE * SIZE, previous);
            }
        }
    }

    private static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** How many pixels are pure red (the current image), pure blue (the next) and opaque. */
    private static int[] count(Bitmap bitmap) {
        int[] pixels = new int[SIZE * SIZE];
        bitmap.getPixels(pixels, 0, SIZE, 0, 0, SIZE, SIZE);
        int[] counts = new int[3];
        for (int pixel : pixels) {
            if (pixel == Color.RED) counts[0]++;
            if (pixel == Color.BLUE) counts[1]++;
            if (Color.alpha(pixel) == 255) counts[2]++;
        }
        return counts;
    }
}
