/*
 * Covers TextureManager's image loading, its generated fallbacks, lookup by name and tiling.
 * Textures load when the class initialises, so the loading tests either load a fresh copy of the
 * class with a temporary folder on its classpath, capturing what it prints, or run a separate JVM
 * with that folder as working directory. The lookup and tiling tests use the copy on the test's
 * own classpath, so they work with whatever stone texture that copy holds.
 */
package net.garverex.launcher.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TextureManagerTest {
    /**
     * This is where the compiled TextureManager lives. It is the classpath for fresh copies and
     * for the child JVM.
     */
    private static final String CLASSES =
            TextureManager.class.getProtectionDomain().getCodeSource().getLocation().getPath();

    @TempDir
    Path dir;

    /**
     * This collects what a fresh copy prints while initialising. JUnit makes a new instance per
     * test, so each test sees only its own output.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    /** Loads a fresh copy of TextureManager, so that its textures load again, with the folder on its classpath. */
    private Class<?> freshCopy(Path folder) throws Exception {
        // The compiled classes come first and the folder second, so resource lookups also reach
        // the folder.
        URL[] path = {Path.of(CLASSES).toUri().toURL(), folder.toUri().toURL()};
        PrintStream out = System.out;
        // Output is redirected only around initialisation, and finally puts the real stream back
        // even if loading throws.
        System.setOut(new PrintStream(printed, true));
        try {
            // The platform loader is the parent, not the application loader, so this loader
            // defines TextureManager anew and its static initialiser runs again.
            return Class.forName(TextureManager.class.getName(), true,
                    new URLClassLoader(path, ClassLoader.getPlatformClassLoader()));
        } finally {
            System.setOut(out);
        }
    }

    private static BufferedImage texture(Class<?> manager, String name) throws Exception {
        // Reflection is needed because the fresh copy is a different Class from the compiled
        // reference; the method is static, so the receiver is null.
        return (BufferedImage) manager.getMethod("getTexture", String.class).invoke(null, name);
    }

    private static void writePng(Path file, int width, int height) throws Exception {
        Files.createDirectories(file.getParent());
        // The pixels are all black; only the sizes are checked.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file.toFile());
    }

    @Test
    void loadsTheFirstClasspathHitAndNoFallbackForTheMissingOne() throws Exception {
        // There are two stone images, 20x10 at the folder root and 8x8 under textures/blocks. The
        // asserted 20x10 shows that the root resource wins.
        writePng(dir.resolve("stone.png"), 20, 10);
        writePng(dir.resolve("textures/blocks/stone.png"), 8, 8);
        Class<?> manager = freshCopy(dir);
        assertEquals(20, texture(manager, "stone").getWidth());
        assertEquals(10, texture(manager, "stone").getHeight());
        // dirt has no image here. Its null result, with no fallback message, shows that fallbacks
        // are not made just because one texture is missing.
        assertNull(texture(manager, "dirt"));
        assertTrue(printed.toString().contains("Loaded stone texture: 20x10"));
        assertFalse(printed.toString().contains("fallback"));
    }

    @Test
    void loadsFromTheWorkingDirectory() throws Exception {
        writePng(dir.resolve("textures/blocks/dirt.png"), 12, 12);
        // Probe is run in single-source-file mode and prints whether a stone texture exists.
        Files.writeString(dir.resolve("Probe.java"), "public class Probe { public static void main(String[] a) {"
                + " System.out.println(\"stone: \" + net.garverex.launcher.utils.TextureManager.hasTexture(\"stone\")); } }");
        // The classpath holds only the compiled classes, so dirt can only come from
        // textures/blocks under the working directory.
        Process probe = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", CLASSES, "Probe.java").directory(dir.toFile()).redirectErrorStream(true).start();
        String output = new String(probe.getInputStream().readAllBytes());
        assertEquals(0, probe.waitFor(), output);
        assertTrue(output.contains("Loaded dirt texture: 12x12"), output);
        // "stone: false" shows that no fallback stone is generated once dirt has loaded.
        assertTrue(output.contains("stone: false"), output);
    }

    @Test
    void generatesGreyStoneAndBrownDirtWhenNoImageLoads() throws Exception {
        // The folder is empty, so no image loads, and both textures must be generated at 16x16.
        Class<?> manager = freshCopy(dir);
        assertTrue(printed.toString().contains("Created fallback textures (16x16)"));
        BufferedImage stone = texture(manager, "stone");
        BufferedImage dirt = texture(manager, "dirt");
        for (BufferedImage image : new BufferedImage[] {stone, dirt}) {
            assertEquals(16, image.getWidth());
            assertEquals(16, image.getHeight());
        }
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                Color s = new Color(stone.getRGB(x, y));
                // Stone must have equal channels at every pixel, and dirt must have red above
                // green above blue.
                assertTrue(s.getRed() == s.getGreen() && s.getGreen() == s.getBlue(), "stone is grey");
                Color d = new Color(dirt.getRGB(x, y));
                assertTrue(d.getRed() > d.getGreen() && d.getGreen() > d.getBlue(), "dirt is brown");
            }
        }
    }

    @Test
    void looksTexturesUpByName() {
        assertNotNull(TextureManager.getTexture("stone"));
        assertTrue(TextureManager.hasTexture("stone"));
        assertNull(TextureManager.getTexture("gravel"));
        assertFalse(TextureManager.hasTexture("gravel"));
        // For an unknown name, getTexture and createTiledBackground give null and hasTexture gives
        // false.
        assertNull(TextureManager.createTiledBackground("gravel", 40, 20));
    }

    @Test
    void tilesFromTheTopLeftAndClipsTheEdgeTiles() {
        BufferedImage texture = TextureManager.getTexture("stone");
        BufferedImage tiled = TextureManager.createTiledBackground("stone", 40, 20);
        assertEquals(40, tiled.getWidth());
        assertEquals(20, tiled.getHeight());
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 20; y++) {
                // Each pixel repeats the texture from the top-left by modulo. For example, with a
                // 16-pixel-wide texture, x = 37 reads column 5, and the last tile of a 40-wide
                // image is cut to 8 columns.
                assertEquals(texture.getRGB(x % texture.getWidth(), y % texture.getHeight()), tiled.getRGB(x, y), x + "," + y);
            }
        }
    }
}
