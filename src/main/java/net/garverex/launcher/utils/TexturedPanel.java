/*
 * Paints a named TextureManager texture, tiled to the panel's size, at 30% opacity over whatever
 * is behind the panel. The tiled image is cached and rebuilt only when the panel's width or height
 * changes.
 */
package net.garverex.launcher.utils;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class TexturedPanel extends JPanel {
    private BufferedImage backgroundTexture;
    private String textureName;
    
    public TexturedPanel(String textureName) {
        this.textureName = textureName;
        setOpaque(false); // Allow background to show through
    }
    
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        
        // Update background texture if size changed
        if (backgroundTexture == null || 
            backgroundTexture.getWidth() != getWidth() || 
            backgroundTexture.getHeight() != getHeight()) {
            // When the texture is missing, this returns null, so the rebuild is tried again on
            // every paint.
            backgroundTexture = TextureManager.createTiledBackground(textureName, getWidth(), getHeight());
        }
        
        if (backgroundTexture != null) {
            // Works on a copy so the changed composite doesn't carry over to the border and child
            // painting that use g afterwards.
            Graphics2D g2d = (Graphics2D) g.create();
            g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3f)); // Semi-transparent
            g2d.drawImage(backgroundTexture, 0, 0, null);
            g2d.dispose();
        }
    }
}
