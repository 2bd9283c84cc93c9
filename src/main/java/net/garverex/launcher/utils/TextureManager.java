/*
 * Keeps one shared cache of block textures keyed by name, filled by the static initializer when
 * the class is first used. Each texture is looked for first as a classpath resource, then as a
 * file. Only if neither stone nor dirt loads are both replaced by generated 16x16 noise tiles.
 * createTiledBackground repeats a cached texture across a new image of the requested size, for
 * panels to paint.
 */
package net.garverex.launcher.utils;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class TextureManager {
    /**
     * Keys are "stone" and "dirt". Entries are added only during class initialization, and
     * getTexture hands out the stored image itself, not a copy.
     */
    private static final Map<String, BufferedImage> textures = new HashMap<>();
    
    static {
        loadTextures();
    }
    
    private static void loadTextures() {
        // Load stone.png from multiple paths
        BufferedImage stone = loadFromPaths("/stone.png", "/textures/blocks/stone.png", "stone.png");
        if (stone != null) {
            textures.put("stone", stone);
            System.out.println("Loaded stone texture: " + stone.getWidth() + "x" + stone.getHeight());
        }
        
        // Load dirt.png from multiple paths
        BufferedImage dirt = loadFromPaths("/dirt.png", "/textures/blocks/dirt.png", "dirt.png");
        if (dirt != null) {
            textures.put("dirt", dirt);
            System.out.println("Loaded dirt texture: " + dirt.getWidth() + "x" + dirt.getHeight());
        }
        
        // If no textures were loaded, create fallback textures
        if (textures.isEmpty()) {
            System.out.println("No textures found, creating fallback textures...");
            // Runs only when both lookups failed. If just one image loaded, the other name stays
            // absent and getTexture returns null for it.
            createFallbackTextures();
        }
    }
    
    private static BufferedImage loadFromPaths(String... paths) {
        // For each path the classpath is tried before the filesystem. Exceptions are swallowed, so
        // a failed attempt just moves on to the next try.
        for (String path : paths) {
            // Try classpath resource first
            try (InputStream is = TextureManager.class.getResourceAsStream(path)) {
                if (is != null) {
                    // The first stream found ends the search with whatever ImageIO.read returns,
                    // which is null when no installed reader accepts the data. Later paths are not
                    // tried.
                    return ImageIO.read(is);
                }
            } catch (Exception e) {
                // Continue to next path
            }
            
            // Try filesystem path
            try {
                // Strips a leading slash, so "/textures/blocks/stone.png" becomes the relative
                // file "textures/blocks/stone.png", resolved against the working directory.
                File file = new File(path.startsWith("/") ? path.substring(1) : path);
                if (file.exists()) {
                    return ImageIO.read(file);
                }
            } catch (Exception e) {
                // Continue to next path
            }
        }
        return null;
    }
    
    private static void createFallbackTextures() {
        // Create fallback textures with some variation
        BufferedImage stone = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        Color[] stoneColors = {
            new Color(100, 100, 100), new Color(120, 120, 120), 
            new Color(80, 80, 80), new Color(110, 110, 110)
        };
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                // (x + y) mod 4 picks one of the four greys, forming diagonal bands. For x = 1, y
                // = 2 that is index 3, the 110 grey.
                Color c = stoneColors[(x + y) % stoneColors.length];
                // Math.random() * 20 truncates to 0..19, so the shift runs from -10 to 9 and is
                // added to all three channels.
                int v = (int)(Math.random() * 20) - 10;
                stone.setRGB(x, y, clampedColor(c, v).getRGB());
            }
        }
        textures.put("stone", stone);
        
        BufferedImage dirt = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        Color[] dirtColors = {
            new Color(101, 67, 33), new Color(83, 53, 22),
            new Color(122, 85, 58), new Color(92, 64, 32)
        };
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                // (3x + 2y) mod 4 gives a different band pattern from stone. For x = 1, y = 2 it
                // is 7 mod 4 = 3, the (92, 64, 32) brown. The shift below spans -7 to 7.
                Color c = dirtColors[(x * 3 + y * 2) % dirtColors.length];
                int v = (int)(Math.random() * 15) - 7;
                dirt.setRGB(x, y, clampedColor(c, v).getRGB());
            }
        }
        textures.put("dirt", dirt);
        System.out.println("Created fallback textures (16x16)");
    }
    
    /**
     * Adds the same shift to each channel and clamps the result into 0..255, so Color's
     * constructor never gets an out-of-range value. For example, red 5 with a shift of -10 becomes
     * 0.
     */
    private static Color clampedColor(Color base, int variation) {
        int r = Math.max(0, Math.min(255, base.getRed() + variation));
        int g = Math.max(0, Math.min(255, base.getGreen() + variation));
        int b = Math.max(0, Math.min(255, base.getBlue() + variation));
        return new Color(r, g, b);
    }
    
    public static BufferedImage getTexture(String name) {
        return textures.get(name);
    }
    
    public static boolean hasTexture(String name) {
        return textures.containsKey(name);
    }
    
    /**
     * Returns null when the name isn't cached. width and height must be positive, since
     * BufferedImage rejects a zero or negative size.
     */
    public static BufferedImage createTiledBackground(String textureName, int width, int height) {
        BufferedImage texture = getTexture(textureName);
        if (texture == null) {
            return null;
        }
        
        BufferedImage tiled = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = tiled.createGraphics();
        
        // Disable anti-aliasing for pixel-perfect Minecraft-style textures
        g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                           RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING,
                           RenderingHints.VALUE_RENDER_SPEED);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                           RenderingHints.VALUE_ANTIALIAS_OFF);
        
        int textureWidth = texture.getWidth();
        int textureHeight = texture.getHeight();
        
        // Tiles start at multiples of the texture size, and the last column and row are cut off at
        // the image edge. With width 100 and a 16-pixel texture, x runs 0, 16, …, 96: seven
        // columns, the last showing only 4 pixels.
        for (int x = 0; x < width; x += textureWidth) {
            for (int y = 0; y < height; y += textureHeight) {
                g2d.drawImage(texture, x, y, null);
            }
        }
        
        // Releases the drawing context once all tiles are drawn.
        g2d.dispose();
        return tiled;
    }
}
