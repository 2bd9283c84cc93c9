/*
 * Paints a TexturedPanel inside an opaque parent of a known colour into an offscreen image, then
 * compares every pixel with the blend expected for a known texture, and with the plain parent
 * colour for an unknown name.
 */
package net.garverex.launcher.utils;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class TexturedPanelTest {
    /**
     * A colour whose three channels all differ makes a mix-up between channels visible.
     */
    private static final int BACKGROUND = new Color(200, 40, 120).getRGB();

    /**
     * Paints an opaque parent holding a panel of the given texture at each size in turn, and checks
     * every pixel against the texture tiled from the top-left at 30% over the parent's colour, or
     * against the parent's colour alone when there is no texture.
     */
    private static void assertPainted(String name, BufferedImage texture) throws Exception {
        Swing.onEdt(() -> {
            JPanel parent = new JPanel(null);
            parent.setBackground(new Color(BACKGROUND));
            TexturedPanel panel = new TexturedPanel(name);
            parent.add(panel);
            // The second, larger size checks that the tiling covers the new area after a resize.
            for (int[] size : new int[][] {{40, 20}, {70, 50}}) {
                parent.setSize(size[0], size[1]);
                panel.setSize(size[0], size[1]);
                BufferedImage picture = new BufferedImage(size[0], size[1], BufferedImage.TYPE_INT_RGB);
                Graphics2D g = picture.createGraphics();
                // Painting the parent paints its background first and then the panel over it.
                parent.paint(g);
                g.dispose();
                for (int x = 0; x < size[0]; x++) {
                    for (int y = 0; y < size[1]; y++) {
                        int over = texture == null ? BACKGROUND
                                : texture.getRGB(x % texture.getWidth(), y % texture.getHeight());
                        double share = texture == null ? 0 : 0.3;
                        // Shifts of 0, 8 and 16 pick the blue, green and red channels.
                        for (int shift = 0; shift <= 16; shift += 8) {
                            // For example, a texture channel of 100 over a background channel of
                            // 120 expects 0.3 × 100 + 0.7 × 120 = 114.
                            double expected = share * (over >> shift & 255) + (1 - share) * (BACKGROUND >> shift & 255);
                            int painted = picture.getRGB(x, y) >> shift & 255;
                            // A tolerance of 2 absorbs rounding in alpha compositing.
                            assertTrue(Math.abs(expected - painted) <= 2,
                                    x + "," + y + " at " + size[0] + "x" + size[1] + ": " + expected + " vs " + painted);
                        }
                    }
                }
            }
            return null;
        });
    }

    @Test
    void tilesTheTextureAtThirtyPercentOverTheParentAndAgainAfterAResize() throws Exception {
        assertPainted("stone", TextureManager.getTexture("stone"));
    }

    @Test
    void leavesTheParentAsItIsForAnUnknownName() throws Exception {
        // With no texture the share is 0, so every pixel must keep the parent's colour.
        assertPainted("gravel", null);
    }
}
