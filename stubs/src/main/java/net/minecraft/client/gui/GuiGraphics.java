// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphics (plain, for running the mod without the game).
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/** Draws with Java2D into a BufferedImage the host can save. Textures are not available. */
public class GuiGraphics {
    private final BufferedImage image;
    private final Graphics2D g;

    public GuiGraphics(BufferedImage image) {
        this.image = image;
        this.g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    }

    public void m_280509_(int minX, int minY, int maxX, int maxY, int color) {
        int x0 = Math.min(minX, maxX), x1 = Math.max(minX, maxX);
        int y0 = Math.min(minY, maxY), y1 = Math.max(minY, maxY);
        g.setColor(new Color(color, true));
        g.fillRect(x0, y0, x1 - x0, y1 - y0);
    }

    /** Both ends included. */
    public void m_280656_(int minX, int maxX, int y, int color) {
        if (maxX < minX) { int t = minX; minX = maxX; maxX = t; }
        m_280509_(minX, y, maxX + 1, y + 1, color);
    }

    /** Both ends excluded: fills the rows strictly between minY and maxY. */
    public void m_280315_(int x, int minY, int maxY, int color) {
        if (maxY < minY) { int t = minY; minY = maxY; maxY = t; }
        m_280509_(x, minY + 1, x + 1, maxY, color);
    }

    public int m_280056_(Font font, @Nullable String text, int x, int y, int color, boolean dropShadow) {
        // Null text returns x here; Minecraft's GuiGraphics returns 0 for it.
        if (text == null) return x;
        g.setFont(font.awtFont());
        int baseline = y + g.getFontMetrics().getAscent();
        if (dropShadow) {
            int shadow = (color & 0xFF000000) | ((color & 0xFCFCFC) >> 2);
            g.setColor(new Color(shadow, true));
            g.drawString(text, x + 1, baseline + 1);
        }
        g.setColor(new Color(color, true));
        g.drawString(text, x, baseline);
        return x + font.m_92895_(text);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return m_280056_(font, text.getString(), x, y, color, dropShadow);
    }

    /** No textures in the stand-in: the blit is a blank placeholder and draws nothing. */
    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float uOffset,
            float vOffset, int uWidth, int vHeight, int textureWidth, int textureHeight) {
    }

    /** A dark box with the text, just right of and above the mouse, kept inside the image. */
    public void m_280557_(Font font, Component text, int mouseX, int mouseY) {
        String s = text.getString();
        int w = font.m_92895_(s), h = font.lineHeight - 1;
        int x = Math.max(4, Math.min(mouseX + 12, image.getWidth() - w - 4));
        int y = Math.max(4, Math.min(mouseY - 12, image.getHeight() - h - 4));
        m_280509_(x - 3, y - 3, x + w + 3, y + h + 3, 0xF0100010);
        m_280509_(x - 3, y - 3, x + w + 3, y - 2, 0xFF5000FF);
        m_280509_(x - 3, y + h + 2, x + w + 3, y + h + 3, 0xFF28007F);
        m_280056_(font, s, x, y, 0xFFFFFFFF, true);
    }
}
