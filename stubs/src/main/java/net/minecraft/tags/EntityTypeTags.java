// Stand-in for Minecraft's net.minecraft.tags.EntityTypeTags (plain, for running the mod without the game).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

public final class EntityTypeTags {
    public static final TagKey<EntityType<?>> f_13121_ = TagKey.m_203882_(Registries.ENTITY_TYPE, new ResourceLocation("raiders"));

    private EntityTypeTags() {}
}
