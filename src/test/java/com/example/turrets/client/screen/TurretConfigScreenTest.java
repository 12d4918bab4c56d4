/*
 * Opens the laser turret's configuration screen by using the block, then drives it the way a user
 * would: clicks at fixed panel coordinates, typed characters, Enter and Backspace, scrolling and
 * screen ticks. Each frame is drawn into a 427×240 image through a GuiGraphics that records every
 * string it draws, so the tests read status lines and list rows from the returned text. Results
 * are checked on the server block entity and by counting TurretConfigUpdatePackets, whose log is
 * cleared when the screen is opened.
 */
package com.example.turrets.client.screen;

import static org.junit.jupiter.api.Assertions.*;

import com.example.turrets.blockentity.LaserTurretBlockEntity;
import com.example.turrets.blockentity.TurretConfig;
import com.example.turrets.client.registry.ModBlocks;
import com.example.turrets.network.ModMessages;
import com.example.turrets.network.TurretConfigUpdatePacket;
import example.RunTurrets;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class TurretConfigScreenTest {
    // Panel 216x230 centred in 427x240: left 105, top 5.
    static final int TARGETS_Y = 45, TABS_Y = 65, ADD_X = 245, SECOND_X = 282, INPUT_Y = 85, REMOVE_X = 303;
    /**
     * x positions of the Players, Entities and Rules tab buttons on the TABS_Y row.
     */
    static final int PLAYERS = 203, ENTITIES = 246, RULES = 289;
    static final BlockPos POS = new BlockPos(0, 64, 0);
    static final Minecraft MC = Minecraft.m_91087_();
    RunTurrets.World w;
    TurretConfigScreenV2 screen;

    @BeforeAll
    static void boot() {
        RunTurrets.boot();
    }

    /**
     * Placing the turret item makes Steve its owner; setting the block directly leaves it with
     * none, shown as "No owner".
     */
    void open(boolean placed) {
        w = RunTurrets.newWorld("Steve");
        w.player().setPos(0.5, 64, 3.5);
        if (placed) RunTurrets.place(w, POS, ModBlocks.LASER_TURRET_ITEM.get());
        else RunTurrets.setBlock(w, POS, ModBlocks.LASER_TURRET.get());
        ModMessages.INSTANCE.sent.clear();
        RunTurrets.use(w, POS);
        // The screen is whatever use opened; the cast fails if a different screen appears.
        screen = (TurretConfigScreenV2) MC.screen;
    }

    List<String> frame() {
        List<String> texts = new ArrayList<>();
        // Only the string draw is overridden: it records the text and then draws as usual.
        screen.m_88315_(new GuiGraphics(new BufferedImage(427, 240, BufferedImage.TYPE_INT_ARGB)) {
            @Override
            public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
                texts.add(text);
                return super.m_280056_(font, text, x, y, color, shadow);
            }
        }, 0, 0, 0);
        return texts;
    }

    void click(int x, int y) {
        // Draws a frame first, so the click meets the screen as it was last drawn.
        frame();
        screen.m_6375_(x, y, 0);
    }

    void type(String text) {
        text.chars().forEach(c -> screen.m_5534_((char) c, 0));
    }

    void enter(String text) {
        type(text);
        screen.m_7933_(GLFW.GLFW_KEY_ENTER, 0, 0);
    }

    /**
     * A rejected entry must show its status text and send no update; switching to Rules and back
     * then returns to the given tab for the next step.
     */
    void rejected(int tab, String input, String status) {
        long sent = updates();
        enter(input);
        assertTrue(frame().contains(status), input);
        assertEquals(sent, updates());
        click(RULES, TABS_Y);
        click(tab, TABS_Y);
    }

    static int removeY(int row) {
        // Rows are 14 pixels tall from y 108, and +7 hits the middle, so row 0 is at y 115 and row
        // 1 at y 129.
        return 108 + row * 14 + 7;
    }

    LaserTurretBlockEntity server() {
        return (LaserTurretBlockEntity) w.level().m_7702_(POS);
    }

    long updates() {
        // Counts only config update packets, not other messages.
        return ModMessages.INSTANCE.sent.stream().filter(p -> p instanceof TurretConfigUpdatePacket).count();
    }

    @Test
    void ownerConfiguresTurretThroughScreen() {
        open(true);
        assertTrue(frame().containsAll(List.of("Turret Configuration", "Owner: Steve")));
        click(149, TARGETS_Y);
        enter("Alex");
        click(ENTITIES, TABS_Y);
        type("zombie");
        click(ADD_X, INPUT_Y);
        click(RULES, TABS_Y);
        // Rule rows are 16 pixels apart from y 81, with +6 landing inside the row; row 4, at y
        // 151, is the protect-named rule.
        click(120, 81 + 4 * 16 + 6);
        click(213, 221);
        assertNull(MC.screen);
        // Four updates in all across the edits and the close.
        assertEquals(4, updates());
        LaserTurretBlockEntity s = server();
        assertTrue(s.isTargetNeutral() && s.isProtectNamed());
        assertEquals(List.of("Alex"), s.getPlayerWhitelist());
        assertEquals(List.of("minecraft:zombie"), s.getEntityTypeWhitelist());
        // The client and server copies of the config must match as NBT.
        assertEquals(((TurretConfig) w.clientLevel().m_7702_(POS)).getConfigAsNBT(), s.getConfigAsNBT());
    }

    @Test
    void targetButtonsToggleEachTargetOnTurretWithoutOwner() {
        open(false);
        assertTrue(frame().contains("No owner"));
        // Target buttons at x 125, 149 and 173 toggle hostile, neutral and players; five clicks
        // give five updates.
        click(125, TARGETS_Y);
        assertFalse(server().isTargetHostile());
        click(149, TARGETS_Y);
        click(173, TARGETS_Y);
        assertTrue(server().isTargetNeutral() && server().isTargetPlayers() && !server().isTargetHostile());
        click(125, TARGETS_Y);
        click(173, TARGETS_Y);
        assertTrue(server().isTargetHostile() && !server().isTargetPlayers());
        assertEquals(5, updates());
    }

    @Test
    void playersTabValidatesAddsAndRemovesNames() {
        open(true);
        enter("Alex");
        // Rejected entries: a two-letter name, a name with a non-ASCII letter, a different-case
        // copy of Alex, and the owner's name in lower case.
        rejected(PLAYERS, "ab", "Invalid player name");
        rejected(PLAYERS, "Zo\u00eb", "Invalid player name");
        rejected(PLAYERS, "alex", "Already in the list");
        rejected(PLAYERS, "steve", "Already in the list");
        // Twenty letters are stored as their first sixteen.
        type("abcdefghijklmnopqrst");
        click(ADD_X, INPUT_Y);
        type("Bobx");
        screen.m_7933_(GLFW.GLFW_KEY_BACKSPACE, 0, 0);
        // Backspace left "Bob" in the field, so Enter with nothing more typed adds it.
        enter("");
        assertEquals(List.of("Alex", "abcdefghijklmnop", "Bob"), server().getPlayerWhitelist());
        // The "Saved" status from the last add still shows after 59 screen ticks and is gone after
        // the 60th.
        for (int i = 0; i < 59; i++) screen.m_86600_();
        assertTrue(frame().contains("Saved"));
        screen.m_86600_();
        assertFalse(frame().contains("Saved"));
        click(REMOVE_X, removeY(0));
        click(REMOVE_X, removeY(1));
        assertEquals(List.of("abcdefghijklmnop", "Bob"), server().getPlayerWhitelist());
        // On the Players tab the second button empties the whitelist, but the owner row remains.
        click(SECOND_X, INPUT_Y);
        assertEquals(List.of(), server().getPlayerWhitelist());
        assertTrue(frame().contains("Steve (owner)"));
    }

    @Test
    void entitiesTabAddsTypedAndNearbyTypes() {
        open(true);
        click(ENTITIES, TABS_Y);
        RunTurrets.spawn(w.level(), RunTurrets.ZOMBIE, 1.5, 64, 0.5);
        // Only the client player is placed near the zombie, which exists only on the server level,
        // so the 3-block lookup finds nothing.
        MC.f_91074_.setPos(1.5, 64, 1.5);
        w.clientLevel().m_7967_(MC.f_91074_);
        click(SECOND_X, INPUT_Y);
        assertTrue(frame().contains("No entity within 3 blocks"));
        RunTurrets.spawn(w.clientLevel(), RunTurrets.PIG, 2.5, 64, 0.5);
        RunTurrets.spawn(w.clientLevel(), RunTurrets.ZOMBIE, 1.5, 64, 0.5);
        click(SECOND_X, INPUT_Y);
        enter("PIG");
        assertEquals(List.of("minecraft:zombie", "minecraft:pig"), server().getEntityTypeWhitelist());
        rejected(ENTITIES, "nosuchmob", "Unknown entity id");
        rejected(ENTITIES, "minecraft:zombie", "Already in the list");
        click(REMOVE_X, removeY(0));
        assertEquals(List.of("minecraft:pig"), server().getEntityTypeWhitelist());
    }

    @Test
    void rulesTabTogglesEachRule() {
        open(true);
        List<Predicate<TurretConfig>> rules = List.of(TurretConfig::isProtectOwnerTamed,
                TurretConfig::isProtectWhitelistedTamed, TurretConfig::isProtectOwnerTeam,
                TurretConfig::isProtectAllTamed, TurretConfig::isProtectNamed, TurretConfig::isProtectBabies,
                TurretConfig::isProtectVillagers, TurretConfig::isProtectIronGolems);
        boolean[] before = new boolean[8];
        for (int j = 0; j < 8; j++) before[j] = rules.get(j).test(server());
        click(RULES, TABS_Y);
        for (int i = 0; i < 8; i++) {
            click(120, 81 + i * 16 + 6);
            // ^ binds looser than <=, so this reads before[j] ^ (j <= i): after click i, rules 0
            // to i are flipped and the rest are unchanged.
            for (int j = 0; j < 8; j++) assertEquals(before[j] ^ j <= i, rules.get(j).test(server()), i + "," + j);
        }
        assertEquals(8, updates());
    }

    @Test
    void longListScrollsWithinRange() {
        open(true);
        for (int i = 1; i <= 6; i++) enter("Name" + i);
        // Six entries show no "▼" scroll marker.
        assertFalse(frame().contains("\u25bc"));
        enter("Name7");
        enter("Name8");
        for (int i = 0; i < 3; i++) click(REMOVE_X, 210);
        assertFalse(frame().contains("Name1"));
        assertTrue(frame().contains("Name8"));
        // Scrolling up three steps stops at the top, where the owner row shows; one step down
        // hides it again.
        for (int i = 0; i < 3; i++) screen.m_6050_(200, 150, 1);
        assertTrue(frame().contains("Steve (owner)"));
        screen.m_6050_(200, 150, -1);
        assertFalse(frame().contains("Steve (owner)"));
        click(REMOVE_X, 210);
        click(REMOVE_X, removeY(0));
        assertFalse(server().getPlayerWhitelist().contains("Name2"));
        assertTrue(frame().contains("Name1"));
        click(ENTITIES, TABS_Y);
        // Leaving the tab and coming back shows the list from the top again.
        click(PLAYERS, TABS_Y);
        assertTrue(frame().contains("Steve (owner)"));
    }
}
