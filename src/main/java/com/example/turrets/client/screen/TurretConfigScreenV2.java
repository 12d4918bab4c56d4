/*
 * Client-side settings panel for one turret block, drawn as a fixed 216×230 panel. It holds three
 * target-type toggles, three tabs (a player name whitelist, an entity type whitelist and eight
 * protection rules) and an OK button. Every render pass clears and rebuilds the clickable
 * rectangles, and the mouse handlers hit-test the rectangles recorded by the latest render, so a
 * click only lands after at least one frame has been drawn. Edits go straight into the
 * TurretConfig passed in. sendConfigUpdate then copies in the target flags, serialises the whole
 * config to NBT and sends it to the server with the block position. Without a TurretConfig, the
 * target toggles only flip local fields and nothing is sent.
 */
package com.example.turrets.client.screen;

import com.example.turrets.blockentity.TurretConfig;
import com.example.turrets.network.ModMessages;
import com.example.turrets.network.TurretConfigUpdatePacket;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import org.lwjgl.glfw.GLFW;

/**
 * All buttons are painted by hand and tracked as int arrays of screen rectangles rather than as
 * child widgets.
 */
public class TurretConfigScreenV2 extends Screen {
    /**
     * Constant order is the left-to-right order of the tab buttons, and a click maps back to its
     * tab by ordinal.
     */
    private enum Tab {
        PLAYERS("gui.defenseturrets.tab.players"),
        ENTITIES("gui.defenseturrets.tab.entities"),
        RULES("gui.defenseturrets.tab.rules");

        private final String translationKey;

        Tab(String translationKey) {
            this.translationKey = translationKey;
        }
    }

    /**
     * Panel size in GUI pixels; the layout offsets below are fixed against these, e.g. the OK
     * button sits 22 px above the bottom edge.
     */
    private static final int PANEL_WIDTH = 216;
    private static final int PANEL_HEIGHT = 230;
    /**
     * Visible list rows at 14 px each, which makes the list panel 98 px tall; longer lists get
     * scroll buttons and wheel scrolling.
     */
    private static final int LIST_VISIBLE_ROWS = 7;
    /**
     * Vanilla skin textures, used only for the head icons on the three target toggles.
     */
    private static final ResourceLocation ZOMBIE_SKIN =
            new ResourceLocation("minecraft", "textures/entity/zombie/zombie.png");
    private static final ResourceLocation PIG_SKIN =
            new ResourceLocation("minecraft", "textures/entity/pig/pig.png");
    private static final ResourceLocation STEVE_SKIN =
            new ResourceLocation("minecraft", "textures/entity/player/wide/steve.png");

    private final BlockPos turretPos;
    /**
     * Null when the object passed in is not a TurretConfig; most methods return early in that
     * case.
     */
    private final TurretConfig config;

    /**
     * Working copies of the target flags, toggled by clicks and written into config only inside
     * sendConfigUpdate.
     */
    private boolean targetHostile;
    private boolean targetNeutral;
    private boolean targetPlayers;

    private Tab activeTab = Tab.PLAYERS;
    private String textInput = "";
    /**
     * Index of the first visible list row, kept between 0 and getMaxScroll.
     */
    private int scrollOffset = 0;
    /**
     * Millisecond time of the last cursor blink; drawInput flips cursorVisible once more than 500
     * ms have passed since then.
     */
    private long lastCursorBlink = 0;
    private boolean cursorVisible = true;
    private String statusMsg = "";
    /**
     * Ticks left before statusMsg is cleared; showStatus sets it to 60.
     */
    private int statusMsgTicks = 0;
    private boolean statusIsError = false;

    /**
     * Player rows as displayed, owner first, rebuilt by refreshPlayerEntries after each change so
     * that remove-button indices match this list.
     */
    private final List<WhitelistEntry> playerEntries = new ArrayList<>();
    /**
     * Click rectangles recorded during render as {x, y, width, height, payload}; depending on the
     * list, the payload is an action code, tab ordinal, list index, rule index or scroll step.
     */
    private final List<int[]> targetButtonAreas = new ArrayList<>();
    private final List<int[]> tabAreas = new ArrayList<>();
    private final List<int[]> actionButtonAreas = new ArrayList<>();
    private final List<int[]> removeButtonAreas = new ArrayList<>();
    private final List<int[]> ruleButtonAreas = new ArrayList<>();
    private final List<int[]> scrollButtonAreas = new ArrayList<>();
    /**
     * Null until the first render, which contains() treats as a miss.
     */
    private int[] doneButtonArea;

    /**
     * Accepts any object and keeps it only if it is a TurretConfig. Without one, hostile targeting
     * shows as on and the other two show as off.
     */
    public TurretConfigScreenV2(BlockPos pos, Object blockEntity) {
        super(Component.m_237115_("screen.defenseturrets.turret_config"));
        this.turretPos = pos;
        this.config = blockEntity instanceof TurretConfig turretConfig ? turretConfig : null;
        this.targetHostile = this.config == null || this.config.isTargetHostile();
        this.targetNeutral = this.config != null && this.config.isTargetNeutral();
        this.targetPlayers = this.config != null && this.config.isTargetPlayers();
        refreshPlayerEntries();
    }

    @Override
    protected void m_7856_() {
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Darkens the whole screen with a half-transparent black fill before the panel is drawn.
        guiGraphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0x80000000);

        // Centres the panel; e.g. a 427×240 screen gives startX (427-216)/2 = 105 and startY
        // (240-230)/2 = 5.
        int startX = (this.f_96543_ - PANEL_WIDTH) / 2;
        int startY = (this.f_96544_ - PANEL_HEIGHT) / 2;
        // Areas must be cleared before the draw calls append fresh ones, otherwise rectangles from
        // a previous tab would keep catching clicks.
        clearClickAreas();

        drawDefaultBackground(guiGraphics, startX, startY, PANEL_WIDTH, PANEL_HEIGHT);
        drawHeader(guiGraphics, startX, startY);
        drawTargetButtons(guiGraphics, startX, startY, mouseX, mouseY);
        drawTabs(guiGraphics, startX, startY, mouseX, mouseY);

        if (this.activeTab == Tab.RULES) {
            drawRules(guiGraphics, startX, startY, mouseX, mouseY);
        } else {
            drawWhitelistPage(guiGraphics, startX, startY, mouseX, mouseY);
        }

        int okWidth = 60;
        int okX = startX + (PANEL_WIDTH - okWidth) / 2;
        int okY = startY + PANEL_HEIGHT - 22;
        drawCustomButton(guiGraphics, okX, okY, okWidth, 16, Component.m_237115_("gui.ok").getString(), mouseX, mouseY);
        // Stored after drawing so that mouseClicked can test it before any other area.
        this.doneButtonArea = new int[]{okX, okY, okWidth, 16};

        // Drawn last so the tooltip sits on top of the panel.
        drawTargetTooltips(guiGraphics, mouseX, mouseY);
    }

    private void drawHeader(GuiGraphics guiGraphics, int startX, int startY) {
        String title = this.m_96636_().getString();
        guiGraphics.m_280056_(this.f_96547_, title, startX + 10, startY + 8, 0xFF404040, false);

        int statusColor = 0xFF404040;
        String statusText;
        if (this.config == null) {
            statusText = Component.m_237115_("gui.defenseturrets.no_config").getString();
            statusColor = 0xFFFF5555;
        } else if (this.config.getOwner() == null) {
            statusText = Component.m_237115_("gui.defenseturrets.no_owner").getString();
            statusColor = 0xFF888800;
        } else {
            statusText = Component.m_237110_("gui.defenseturrets.owner_label", getOwnerDisplayName()).getString();
        }

        // Room left for the owner text beside the title, keeping margins of 10 px and a gap, but
        // at least 40 px; e.g. a 150 px title leaves 216-26-150 = 40.
        int availableOwnerWidth = PANEL_WIDTH - 26 - this.f_96547_.m_92895_(title);
        statusText = truncateToWidth(statusText, Math.max(40, availableOwnerWidth));
        // Right-aligned: x is the panel's right edge minus 10 px minus the width of the truncated
        // text.
        guiGraphics.m_280056_(this.f_96547_, statusText, startX + PANEL_WIDTH - 10 - this.f_96547_.m_92895_(statusText), startY + 8, statusColor, false);

        guiGraphics.m_280614_(this.f_96547_, Component.m_237115_("gui.defenseturrets.target_type"), startX + 10, startY + 20, 0xFF404040, false);
    }

    private void drawTargetButtons(GuiGraphics guiGraphics, int startX, int startY, int mouseX, int mouseY) {
        int y = startY + 30;
        // Buttons are 24 px apart (a 20 px button plus a 4 px gap). The last int is the action
        // code read back in mouseClicked: 0 hostile, 1 neutral, 2 players. The pig texture is
        // 64×32, so it passes its own size.
        drawTargetButton(guiGraphics, startX + 10, y, ZOMBIE_SKIN, 64, 64, this.targetHostile, 0, mouseX, mouseY);
        drawTargetButton(guiGraphics, startX + 34, y, PIG_SKIN, 64, 32, this.targetNeutral, 1, mouseX, mouseY);
        drawTargetButton(guiGraphics, startX + 58, y, STEVE_SKIN, 64, 64, this.targetPlayers, 2, mouseX, mouseY);
    }

    /**
     * Draws an empty 20×20 button, a 12 px head inside it and a 2 px strip near the bottom, green
     * when the flag is on and red when off, then records the click area with its action code.
     */
    private void drawTargetButton(GuiGraphics guiGraphics, int x, int y, ResourceLocation skinTexture, int texWidth, int texHeight, boolean active, int action, int mouseX, int mouseY) {
        drawCustomButton(guiGraphics, x, y, 20, 20, "", mouseX, mouseY);
        drawHead(guiGraphics, skinTexture, x + 4, y + 3, 12, texWidth, texHeight);
        guiGraphics.m_280509_(x + 2, y + 16, x + 18, y + 18, active ? 0xFF55FF55 : 0xFFFF5555);
        this.targetButtonAreas.add(new int[]{x, y, 20, 20, action});
    }

    private void drawTabs(GuiGraphics guiGraphics, int startX, int startY, int mouseX, int mouseY) {
        guiGraphics.m_280614_(this.f_96547_, Component.m_237115_("gui.defenseturrets.friendly_management"), startX + 10, startY + 57, 0xFF404040, false);

        // Tabs start 78 px in, are 40 px wide with 3 px gaps, so their left edges fall at 78, 121
        // and 164, and the last ends at 204, inside the 216 px panel.
        int tabX = startX + 78;
        int tabY = startY + 53;
        for (Tab tab : Tab.values()) {
            int width = 40;
            drawCustomButton(guiGraphics, tabX, tabY, width, 15, Component.m_237115_(tab.translationKey).getString(), mouseX, mouseY);
            if (this.activeTab == tab) {
                // The active tab gets a blue underline inset 2 px on each side.
                guiGraphics.m_280509_(tabX + 2, tabY + 12, tabX + width - 2, tabY + 14, 0xFF55AAFF);
            }
            this.tabAreas.add(new int[]{tabX, tabY, width, 15, tab.ordinal()});
            tabX += width + 3;
        }
    }

    /**
     * Shared by the player and entity tabs; only the placeholder, the secondary button and the
     * list source differ.
     */
    private void drawWhitelistPage(GuiGraphics guiGraphics, int startX, int startY, int mouseX, int mouseY) {
        int inputX = startX + 10;
        int inputY = startY + 73;
        int inputWidth = 116;
        drawInput(guiGraphics, inputX, inputY, inputWidth);

        int addX = inputX + inputWidth + 4;
        drawCustomButton(guiGraphics, addX, inputY, 20, 14, "+", mouseX, mouseY);
        // Action code 0 means add from the input box.
        this.actionButtonAreas.add(new int[]{addX, inputY, 20, 14, 0});

        int secondaryX = addX + 24;
        String secondaryLabel = this.activeTab == Tab.PLAYERS
                ? Component.m_237115_("gui.defenseturrets.button.clear").getString()
                : Component.m_237115_("gui.defenseturrets.button.nearby").getString();
        drawCustomButton(guiGraphics, secondaryX, inputY, 46, 14, secondaryLabel, mouseX, mouseY);
        // The secondary button is Clear (code 1) on the player tab and Nearby (code 2) on the
        // entity tab; the code is fixed at draw time so that the click matches the shown label.
        this.actionButtonAreas.add(new int[]{secondaryX, inputY, 46, 14, this.activeTab == Tab.PLAYERS ? 1 : 2});

        if (!this.statusMsg.isEmpty()) {
            guiGraphics.m_280056_(this.f_96547_, this.statusMsg, startX + 10, startY + 90, this.statusIsError ? 0xFFFF5555 : 0xFF228822, false);
        }

        // Rows start at startY+103; the sunken panel starts 2 px higher and spans the 7 visible
        // rows.
        int listY = startY + 103;
        drawIndentedPanel(guiGraphics, startX + 10, listY - 2, PANEL_WIDTH - 20, LIST_VISIBLE_ROWS * 14);

        if (this.activeTab == Tab.PLAYERS) {
            drawPlayerEntries(guiGraphics, startX, listY, mouseX, mouseY);
        } else {
            drawEntityEntries(guiGraphics, startX, listY, mouseX, mouseY);
        }

        drawScrollButtons(guiGraphics, startX, listY, mouseX, mouseY);
    }

    private void drawInput(GuiGraphics guiGraphics, int x, int y, int width) {
        guiGraphics.m_280509_(x, y, x + width, y + 14, 0xFFFFFFFF);
        guiGraphics.m_280656_(x, x + width - 1, y, 0xFFA0A0A0);
        guiGraphics.m_280656_(x, x + width - 1, y + 13, 0xFFA0A0A0);
        guiGraphics.m_280315_(x, y, y + 13, 0xFFA0A0A0);
        guiGraphics.m_280315_(x + width - 1, y, y + 13, 0xFFA0A0A0);

        String placeholderKey = this.activeTab == Tab.PLAYERS
                ? "gui.defenseturrets.input.player"
                : "gui.defenseturrets.input.entity";
        // The placeholder is shown in grey while the input is empty; either text is clipped to the
        // box width minus 7 px of padding.
        String text = this.textInput.isEmpty() ? Component.m_237115_(placeholderKey).getString() : this.textInput;
        text = truncateToWidth(text, width - 7);
        guiGraphics.m_280056_(this.f_96547_, text, x + 3, y + 3, this.textInput.isEmpty() ? 0xFF707070 : 0xFF000000, false);

        // The blink is driven from render rather than from tick, so its rate follows wall-clock
        // time.
        long now = System.currentTimeMillis();
        if (now - this.lastCursorBlink > 500) {
            this.cursorVisible = !this.cursorVisible;
            this.lastCursorBlink = now;
        }
        if (this.cursorVisible && !this.textInput.isEmpty()) {
            // The cursor goes after the full input width, capped at the inner box width, so it
            // rests at the right edge once the text is long enough to be truncated.
            int cursorX = x + 3 + Math.min(this.f_96547_.m_92895_(this.textInput), width - 7);
            guiGraphics.m_280509_(cursorX, y + 2, cursorX + 1, y + 12, 0xFF000000);
        }
    }

    private void drawPlayerEntries(GuiGraphics guiGraphics, int startX, int listY, int mouseX, int mouseY) {
        for (int row = 0; row < LIST_VISIBLE_ROWS; row++) {
            // A row maps to a list index by adding scrollOffset; e.g. at offset 3 the first row
            // shows entry 3. The loop stops early when the list runs out.
            int entryIndex = row + this.scrollOffset;
            if (entryIndex >= this.playerEntries.size()) {
                break;
            }
            WhitelistEntry entry = this.playerEntries.get(entryIndex);
            String label = entry.name() + (entry.owner() ? " (" + Component.m_237115_("gui.defenseturrets.turret_owner").getString() + ")" : "");
            label = truncateToWidth(label, PANEL_WIDTH - 58);
            guiGraphics.m_280056_(this.f_96547_, label, startX + 14, listY + row * 14 + 3, 0xFF404040, false);

            // The owner row gets no remove button; removeEntry rejects it as well.
            if (!entry.owner()) {
                addRemoveButton(guiGraphics, startX, listY + row * 14 + 1, entryIndex, mouseX, mouseY);
            }
        }
    }

    /**
     * Reads the entity whitelist from config on every frame instead of from a cached copy.
     */
    private void drawEntityEntries(GuiGraphics guiGraphics, int startX, int listY, int mouseX, int mouseY) {
        if (this.config == null) {
            return;
        }
        List<String> entries = this.config.getEntityTypeWhitelist();
        for (int row = 0; row < LIST_VISIBLE_ROWS; row++) {
            int entryIndex = row + this.scrollOffset;
            if (entryIndex >= entries.size()) {
                break;
            }
            String entry = entries.get(entryIndex);
            // Joins the translated entity name (or the unavailable text if the id is not in the
            // entity registry) with the raw id.
            String label = getEntityDisplayName(entry) + "  " + entry;
            label = truncateToWidth(label, PANEL_WIDTH - 58);
            guiGraphics.m_280056_(this.f_96547_, label, startX + 14, listY + row * 14 + 3, 0xFF404040, false);
            addRemoveButton(guiGraphics, startX, listY + row * 14 + 1, entryIndex, mouseX, mouseY);
        }
    }

    /**
     * Remove buttons sit 24 px left of the panel's right edge and carry the list index of their
     * row, not the row number.
     */
    private void addRemoveButton(GuiGraphics guiGraphics, int startX, int y, int index, int mouseX, int mouseY) {
        int x = startX + PANEL_WIDTH - 24;
        drawCustomButton(guiGraphics, x, y, 12, 12, "×", mouseX, mouseY);
        this.removeButtonAreas.add(new int[]{x, y, 12, 12, index});
    }

    private void drawRules(GuiGraphics guiGraphics, int startX, int startY, int mouseX, int mouseY) {
        int y = startY + 76;
        // Eight rule rows 16 px apart, from startY+76 down to startY+188; the index is the same
        // 0–7 used by getRuleValue, toggleRule and ruleTranslationKey.
        for (int ruleIndex = 0; ruleIndex < 8; ruleIndex++) {
            int rowY = y + ruleIndex * 16;
            boolean enabled = getRuleValue(ruleIndex);
            drawCustomButton(guiGraphics, startX + 11, rowY, 13, 13, enabled ? "✓" : "", mouseX, mouseY);
            String label = Component.m_237115_(ruleTranslationKey(ruleIndex)).getString();
            guiGraphics.m_280056_(this.f_96547_, truncateToWidth(label, PANEL_WIDTH - 40), startX + 29, rowY + 3, 0xFF404040, false);
            // The click area spans the whole row from the checkbox to the panel margin, so
            // clicking the label also toggles the rule.
            this.ruleButtonAreas.add(new int[]{startX + 10, rowY, PANEL_WIDTH - 20, 14, ruleIndex});
        }
    }

    private void drawScrollButtons(GuiGraphics guiGraphics, int startX, int listY, int mouseX, int mouseY) {
        int entryCount = getActiveEntryCount();
        // Scroll buttons appear only when there are more entries than visible rows; their payload
        // is the step, -1 for up and +1 for down.
        if (entryCount <= LIST_VISIBLE_ROWS) {
            return;
        }
        int x = startX + PANEL_WIDTH - 24;
        drawCustomButton(guiGraphics, x, listY - 11, 12, 9, "▲", mouseX, mouseY);
        drawCustomButton(guiGraphics, x, listY + LIST_VISIBLE_ROWS * 14, 12, 9, "▼", mouseX, mouseY);
        this.scrollButtonAreas.add(new int[]{x, listY - 11, 12, 9, -1});
        this.scrollButtonAreas.add(new int[]{x, listY + LIST_VISIBLE_ROWS * 14, 12, 9, 1});
    }

    /**
     * Hit-tests in a fixed order: OK, target toggles, tabs, action buttons, remove buttons, rule
     * rows, scroll buttons. The first match handles the click and returns true. Coordinates are
     * truncated to int to compare with the recorded areas.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        int x = (int) mouseX;
        int y = (int) mouseY;

        if (contains(this.doneButtonArea, x, y)) {
            this.m_7379_();
            return true;
        }
        // Toggling a target type sends the full config at once.
        for (int[] area : this.targetButtonAreas) {
            if (contains(area, x, y)) {
                if (area[4] == 0) {
                    this.targetHostile = !this.targetHostile;
                }
                if (area[4] == 1) {
                    this.targetNeutral = !this.targetNeutral;
                }
                if (area[4] == 2) {
                    this.targetPlayers = !this.targetPlayers;
                }
                sendConfigUpdate();
                return true;
            }
        }
        for (int[] area : this.tabAreas) {
            if (contains(area, x, y)) {
                // Switching tabs resets the scroll position, the typed text and the status line,
                // since they belong to the previous list.
                this.activeTab = Tab.values()[area[4]];
                this.scrollOffset = 0;
                this.textInput = "";
                this.statusMsg = "";
                return true;
            }
        }
        for (int[] area : this.actionButtonAreas) {
            if (contains(area, x, y)) {
                if (area[4] == 0) {
                    addFromInput();
                }
                if (area[4] == 1) {
                    clearPlayerWhitelist();
                }
                if (area[4] == 2) {
                    addNearestEntityType();
                }
                return true;
            }
        }
        for (int[] area : this.removeButtonAreas) {
            if (contains(area, x, y)) {
                removeEntry(area[4]);
                return true;
            }
        }
        for (int[] area : this.ruleButtonAreas) {
            if (contains(area, x, y)) {
                toggleRule(area[4]);
                sendConfigUpdate();
                return true;
            }
        }
        for (int[] area : this.scrollButtonAreas) {
            if (contains(area, x, y)) {
                // Clamped step; e.g. with 10 entries the maximum scroll is 3, so pressing ▼ at
                // offset 3 stays at 3.
                this.scrollOffset = Math.max(0, Math.min(getMaxScroll(), this.scrollOffset + area[4]));
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // On the rules tab, or when the list fits, the wheel event goes to the parent
        // implementation.
        if (this.activeTab == Tab.RULES || getActiveEntryCount() <= LIST_VISIBLE_ROWS) {
            return super.m_6050_(mouseX, mouseY, delta);
        }
        // Any negative delta moves down one row and any other delta moves up one row, whatever its
        // size, then the result is clamped to 0..getMaxScroll.
        this.scrollOffset = Math.max(0, Math.min(getMaxScroll(), this.scrollOffset + (delta < 0 ? 1 : -1)));
        return true;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (this.activeTab == Tab.RULES) {
            return super.m_7933_(keyCode, scanCode, modifiers);
        }
        // Backspace removes the last character and is consumed even when the input is already
        // empty.
        if (keyCode == GLFW.GLFW_KEY_BACKSPACE) {
            if (!this.textInput.isEmpty()) {
                this.textInput = this.textInput.substring(0, this.textInput.length() - 1);
            }
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            addFromInput();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        // The player tab takes letters, digits and underscore up to 16 characters.
        // Character.isLetterOrDigit also accepts non-ASCII letters, which addPlayer's pattern
        // later rejects with the invalid-name message.
        if (this.activeTab == Tab.PLAYERS && (Character.isLetterOrDigit(codePoint) || codePoint == '_') && this.textInput.length() < 16) {
            this.textInput += codePoint;
            return true;
        }
        // The entity tab takes id characters up to 64 and stores them lower-cased.
        if (this.activeTab == Tab.ENTITIES && isEntityIdCharacter(codePoint) && this.textInput.length() < 64) {
            this.textInput += Character.toLowerCase(codePoint);
            return true;
        }
        return super.m_5534_(codePoint, modifiers);
    }

    /**
     * Enter and the + button both route here; it does nothing without a config or on the rules
     * tab.
     */
    private void addFromInput() {
        if (this.config == null) {
            return;
        }
        if (this.activeTab == Tab.PLAYERS) {
            addPlayer();
        }
        if (this.activeTab == Tab.ENTITIES) {
            addEntityType(this.textInput.trim());
        }
    }

    private void addPlayer() {
        String input = this.textInput.trim();
        // After trimming, a name must be 3 to 16 ASCII letters, digits or underscores; e.g. "ab"
        // fails for length.
        if (!input.matches("[a-zA-Z0-9_]{3,16}")) {
            showStatus("gui.defenseturrets.msg.invalid_name", true);
            return;
        }
        // On any failure the typed text is kept so that it can be corrected.
        if (this.config.isPlayerInWhitelist(input)) {
            showStatus("gui.defenseturrets.msg.already_exists", true);
            return;
        }
        this.config.addPlayerToWhitelist(input);
        this.textInput = "";
        // Rebuilt before sending so the list shows the new name at once.
        refreshPlayerEntries();
        sendConfigUpdate();
        showStatus("gui.defenseturrets.msg.success", false);
    }

    /**
     * Shared by typed ids and the Nearby button, so both get the same validation and duplicate
     * check.
     */
    private void addEntityType(String entityId) {
        ResourceLocation id = ResourceLocation.m_135820_(entityId);
        // A null parse result and an id missing from the entity type registry are both reported as
        // invalid.
        if (id == null || !BuiltInRegistries.f_256780_.m_7804_(id)) {
            showStatus("gui.defenseturrets.msg.invalid_entity", true);
            return;
        }
        // Stored in namespace:path form, so typing zombie stores minecraft:zombie, and the
        // duplicate check catches both spellings.
        String normalizedId = id.toString();
        if (this.config.isEntityTypeInWhitelist(normalizedId)) {
            showStatus("gui.defenseturrets.msg.already_exists", true);
            return;
        }
        this.config.addEntityTypeToWhitelist(normalizedId);
        this.textInput = "";
        sendConfigUpdate();
        showStatus("gui.defenseturrets.msg.success", false);
    }

    /**
     * Searches the client level for non-player living entities inside the turret block's box grown
     * by 3 blocks on every side. It picks the one with the smallest distance value to the turret
     * position and adds that entity's registry type id through addEntityType.
     */
    private void addNearestEntityType() {
        if (this.config == null || this.f_96541_ == null || this.f_96541_.f_91073_ == null) {
            return;
        }
        LivingEntity nearest = this.f_96541_.f_91073_.m_6443_(
                LivingEntity.class,
                new AABB(this.turretPos).m_82400_(3.0D),
                entity -> !(entity instanceof Player)
        ).stream().min(Comparator.comparingDouble(entity -> entity.m_20238_(this.turretPos.m_252807_())))
                .orElse(null);
        if (nearest == null) {
            showStatus("gui.defenseturrets.msg.no_nearby_entity", true);
            return;
        }
        addEntityType(BuiltInRegistries.f_256780_.m_7981_(nearest.m_6095_()).toString());
    }

    /**
     * On the player tab, the index points into playerEntries, where index 0 is the owner when one
     * is set, so the name is taken from there. On the entity tab, it points straight into the
     * config's list. Out-of-range indices and the owner row are ignored.
     */
    private void removeEntry(int index) {
        if (this.config == null) {
            return;
        }
        if (this.activeTab == Tab.PLAYERS) {
            if (index >= this.playerEntries.size() || this.playerEntries.get(index).owner()) {
                return;
            }
            this.config.removePlayerFromWhitelist(this.playerEntries.get(index).name());
            refreshPlayerEntries();
        } else if (this.activeTab == Tab.ENTITIES) {
            if (index >= this.config.getEntityTypeWhitelist().size()) {
                return;
            }
            this.config.removeEntityTypeFromWhitelist(this.config.getEntityTypeWhitelist().get(index));
        }
        // Scroll is pulled back after removal; e.g. 10 entries at offset 3 drop to 9, the maximum
        // becomes 2, so the offset becomes 2.
        this.scrollOffset = Math.min(this.scrollOffset, getMaxScroll());
        sendConfigUpdate();
    }

    private void clearPlayerWhitelist() {
        if (this.config == null) {
            return;
        }
        // Clears the config's list in place through its getter; the owner row returns because
        // refreshPlayerEntries rebuilds it from getOwner, not from the whitelist.
        this.config.getPlayerWhitelist().clear();
        refreshPlayerEntries();
        this.scrollOffset = 0;
        sendConfigUpdate();
        showStatus("gui.defenseturrets.msg.success", false);
    }

    /**
     * The owner, when set, comes first with the owner flag. Each whitelisted name follows, except
     * one matching the owner's display name case-insensitively, so the owner is not listed twice.
     */
    private void refreshPlayerEntries() {
        this.playerEntries.clear();
        if (this.config == null) {
            return;
        }
        UUID owner = this.config.getOwner();
        if (owner != null) {
            this.playerEntries.add(new WhitelistEntry(getOwnerDisplayName(), true));
        }
        String ownerDisplayName = getOwnerDisplayName();
        for (String playerName : this.config.getPlayerWhitelist()) {
            if (!playerName.equalsIgnoreCase(ownerDisplayName)) {
                this.playerEntries.add(new WhitelistEntry(playerName, false));
            }
        }
    }

    /**
     * Falls back in order: the unknown text without a config or owner, then the stored owner name
     * if it is not blank, then the first 8 characters of the UUID string.
     */
    private String getOwnerDisplayName() {
        if (this.config == null || this.config.getOwner() == null) {
            return Component.m_237115_("gui.defenseturrets.unknown").getString();
        }
        if (this.config.getOwnerName() != null && !this.config.getOwnerName().isBlank()) {
            return this.config.getOwnerName();
        }
        return this.config.getOwner().toString().substring(0, 8);
    }

    private String getEntityDisplayName(String entityId) {
        ResourceLocation id = ResourceLocation.m_135820_(entityId);
        if (id == null || !BuiltInRegistries.f_256780_.m_7804_(id)) {
            return Component.m_237115_("gui.defenseturrets.entity_unavailable").getString();
        }
        return BuiltInRegistries.f_256780_.m_7745_(id).m_20676_().getString();
    }

    /**
     * Indices 0–7 map to the eight protection flags; any other index, or a missing config, reads
     * as off.
     */
    private boolean getRuleValue(int index) {
        if (this.config == null) {
            return false;
        }
        return switch (index) {
            case 0 -> this.config.isProtectOwnerTamed();
            case 1 -> this.config.isProtectWhitelistedTamed();
            case 2 -> this.config.isProtectOwnerTeam();
            case 3 -> this.config.isProtectAllTamed();
            case 4 -> this.config.isProtectNamed();
            case 5 -> this.config.isProtectBabies();
            case 6 -> this.config.isProtectVillagers();
            case 7 -> this.config.isProtectIronGolems();
            default -> false;
        };
    }

    /**
     * Flips a rule by reading its current value and writing the inverse; an index outside 0–7
     * writes nothing. The caller sends the update afterwards.
     */
    private void toggleRule(int index) {
        if (this.config == null) {
            return;
        }
        boolean value = !getRuleValue(index);
        switch (index) {
            case 0 -> this.config.setProtectOwnerTamed(value);
            case 1 -> this.config.setProtectWhitelistedTamed(value);
            case 2 -> this.config.setProtectOwnerTeam(value);
            case 3 -> this.config.setProtectAllTamed(value);
            case 4 -> this.config.setProtectNamed(value);
            case 5 -> this.config.setProtectBabies(value);
            case 6 -> this.config.setProtectVillagers(value);
            case 7 -> this.config.setProtectIronGolems(value);
            default -> {
            }
        }
    }

    private String ruleTranslationKey(int index) {
        return "gui.defenseturrets.rule." + switch (index) {
            case 0 -> "owner_tamed";
            case 1 -> "whitelisted_tamed";
            case 2 -> "owner_team";
            case 3 -> "all_tamed";
            case 4 -> "named";
            case 5 -> "babies";
            case 6 -> "villagers";
            case 7 -> "iron_golems";
            default -> "unknown";
        };
    }

    /**
     * Every edit ends here. The local target flags are written into config first, because until
     * now they live only in this screen. Then the whole config is saved into a fresh CompoundTag
     * and sent with the turret position, so the server receives a full snapshot rather than a
     * single change.
     */
    private void sendConfigUpdate() {
        if (this.config == null) {
            return;
        }
        this.config.setTargetHostile(this.targetHostile);
        this.config.setTargetNeutral(this.targetNeutral);
        this.config.setTargetPlayers(this.targetPlayers);
        CompoundTag configData = new CompoundTag();
        this.config.saveConfigToNBT(configData);
        ModMessages.INSTANCE.sendToServer(new TurretConfigUpdatePacket(this.turretPos, configData));
    }

    private void showStatus(String key, boolean error) {
        this.statusMsg = Component.m_237115_(key).getString();
        this.statusIsError = error;
        // A new status restarts the 60-tick countdown.
        this.statusMsgTicks = 60;
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
        // Clears the text only on the step from 1 to 0; a timer already at 0 leaves the text
        // alone.
        if (this.statusMsgTicks > 0) {
            this.statusMsgTicks--;
            if (this.statusMsgTicks == 0) {
                this.statusMsg = "";
            }
        }
    }

    /**
     * doneButtonArea is not cleared here because each render overwrites it.
     */
    private void clearClickAreas() {
        this.targetButtonAreas.clear();
        this.tabAreas.clear();
        this.actionButtonAreas.clear();
        this.removeButtonAreas.clear();
        this.ruleButtonAreas.clear();
        this.scrollButtonAreas.clear();
    }

    private int getActiveEntryCount() {
        if (this.config == null) {
            return 0;
        }
        return this.activeTab == Tab.PLAYERS ? this.playerEntries.size() : this.config.getEntityTypeWhitelist().size();
    }

    /**
     * E.g. 10 entries with 7 rows give 3; 5 entries give 0.
     */
    private int getMaxScroll() {
        return Math.max(0, getActiveEntryCount() - LIST_VISIBLE_ROWS);
    }

    /**
     * Half-open test: x from area[0] inclusive to area[0]+width exclusive, the same for y; a null
     * area never matches.
     */
    private boolean contains(int[] area, int x, int y) {
        return area != null && x >= area[0] && x < area[0] + area[2] && y >= area[1] && y < area[1] + area[3];
    }

    /**
     * Allowed characters for typing an entity id; whether the whole id exists is checked later
     * against the registry.
     */
    private boolean isEntityIdCharacter(char c) {
        return Character.isLetterOrDigit(c) || c == '_' || c == ':' || c == '/' || c == '.' || c == '-';
    }

    /**
     * Uses the areas recorded earlier in the same render and shows text for the first target
     * button under the mouse; action 2 and any other value fall to the players text.
     */
    private void drawTargetTooltips(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        for (int[] area : this.targetButtonAreas) {
            if (contains(area, mouseX, mouseY)) {
                String key = switch (area[4]) {
                    case 0 -> "gui.defenseturrets.target.hostile";
                    case 1 -> "gui.defenseturrets.target.neutral";
                    default -> "gui.defenseturrets.target.players";
                };
                guiGraphics.m_280557_(this.f_96547_, Component.m_237115_(key), mouseX, mouseY);
                return;
            }
        }
    }

    /**
     * Sunken frame: dark top and left edges, white bottom and right edges, the reverse of the
     * raised look of drawDefaultBackground and drawCustomButton.
     */
    private void drawIndentedPanel(GuiGraphics guiGraphics, int x, int y, int width, int height) {
        guiGraphics.m_280509_(x, y, x + width, y + height, 0xFFE0E0E0);
        guiGraphics.m_280656_(x, x + width - 1, y, 0xFF555555);
        guiGraphics.m_280315_(x, y, y + height - 1, 0xFF555555);
        guiGraphics.m_280656_(x, x + width - 1, y + height - 1, 0xFFFFFFFF);
        guiGraphics.m_280315_(x + width - 1, y, y + height - 1, 0xFFFFFFFF);
    }

    /**
     * Copies the 8×8 face region at texture pixel (8,8), scaled to size; texWidth and texHeight
     * must be the texture's real size for the UVs to land.
     */
    private void drawHead(GuiGraphics guiGraphics, ResourceLocation skinTexture, int x, int y, int size, int texWidth, int texHeight) {
        guiGraphics.m_280411_(skinTexture, x, y, size, size, 8.0F, 8.0F, 8, 8, texWidth, texHeight);
        // Hat layer overlay for skins that have one
        if (skinTexture.m_135815_().contains("steve") || skinTexture.m_135815_().contains("zombie")) {
            guiGraphics.m_280411_(skinTexture, x, y, size, size, 40.0F, 8.0F, 8, 8, texWidth, texHeight);
        }
    }

    /**
     * A 1 px black outline outside the panel, a grey fill, white top and left edges and dark
     * bottom and right edges.
     */
    private void drawDefaultBackground(GuiGraphics guiGraphics, int x, int y, int width, int height) {
        guiGraphics.m_280509_(x - 1, y - 1, x + width + 1, y + height + 1, 0xFF000000);
        guiGraphics.m_280509_(x, y, x + width, y + height, 0xFFC6C6C6);
        guiGraphics.m_280656_(x, x + width - 1, y, 0xFFFFFFFF);
        guiGraphics.m_280315_(x, y, y + height - 1, 0xFFFFFFFF);
        guiGraphics.m_280656_(x, x + width - 1, y + height - 1, 0xFF555555);
        guiGraphics.m_280315_(x + width - 1, y, y + height - 1, 0xFF555555);
    }

    /**
     * Hover uses the same half-open rectangle as contains(), so the highlight matches the
     * clickable region. Text is centred; e.g. a 60×16 button with 12 px text draws at x+24, y+4.
     */
    private void drawCustomButton(GuiGraphics guiGraphics, int x, int y, int width, int height, String text, int mouseX, int mouseY) {
        boolean hovered = mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
        guiGraphics.m_280509_(x, y, x + width, y + height, hovered ? 0xFFA0A0A0 : 0xFFD0D0D0);
        guiGraphics.m_280656_(x, x + width - 1, y, 0xFFFFFFFF);
        guiGraphics.m_280315_(x, y, y + height - 1, 0xFFFFFFFF);
        guiGraphics.m_280656_(x, x + width - 1, y + height - 1, 0xFF555555);
        guiGraphics.m_280315_(x + width - 1, y, y + height - 1, 0xFF555555);
        if (!text.isEmpty()) {
            guiGraphics.m_280056_(this.f_96547_, text, x + (width - this.f_96547_.m_92895_(text)) / 2, y + (height - 8) / 2, 0xFF404040, false);
        }
    }

    /**
     * Returns the text unchanged when it fits. Otherwise it drops one trailing character at a time
     * until the text plus ".." fits. If nothing fits, the result is ".." alone, which may still be
     * wider than maxWidth.
     */
    private String truncateToWidth(String text, int maxWidth) {
        if (this.f_96547_.m_92895_(text) <= maxWidth) {
            return text;
        }
        String ellipsis = "..";
        String result = text;
        while (!result.isEmpty() && this.f_96547_.m_92895_(result + ellipsis) > maxWidth) {
            result = result.substring(0, result.length() - 1);
        }
        return result + ellipsis;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    /**
     * One displayed player row; owner marks the turret owner's row, which is labelled and has no
     * remove button.
     */
    private record WhitelistEntry(String name, boolean owner) {
    }
}
