// Stand-in for Minecraft's net.minecraft.client.gui.Font (plain, for running the mod without the game).
package net.minecraft.client.gui;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.jetbrains.annotations.Nullable;

/** Text metrics from a Java2D font (DejaVu Sans, sized for a line of about 9 px). */
public class Font {
    public final int lineHeight = 9;
    private final java.awt.Font awtFont = new java.awt.Font("DejaVu Sans", java.awt.Font.PLAIN, 8).deriveFont(7.5F);
    private final FontMetrics metrics;

    public Font() {
        Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
        metrics = g.getFontMetrics(awtFont);
        g.dispose();
    }

    /**
     * Widths come from a Java2D font, not from Minecraft's glyph advances.
     */
    public int m_92895_(@Nullable String text) {
        return text == null ? 0 : metrics.stringWidth(text);
    }

    public java.awt.Font awtFont() {
        return awtFont;
    }
}
