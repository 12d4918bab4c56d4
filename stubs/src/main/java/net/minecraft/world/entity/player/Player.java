// Stand-in for Minecraft's net.minecraft.world.entity.player.Player (plain, for running the mod without the game).
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final GameProfile profile;

    public Player(Level level, GameProfile profile) {
        super(EntityType.PLAYER, level);
        this.profile = profile;
        if (profile.getId() != null) this.uuid = profile.getId();
    }

    public GameProfile m_36316_() { return profile; }

    @Override public Component m_7755_() { return Component.literal(profile.getName()); }

    @Override public String m_6302_() { return profile.getName(); }
}
