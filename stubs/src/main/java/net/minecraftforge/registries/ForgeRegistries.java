// Stand-in for Forge's net.minecraftforge.registries.ForgeRegistries (plain, for running the mod without the game).
package net.minecraftforge.registries;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = IForgeRegistry.wrap(BuiltInRegistries.f_256975_);
    public static final IForgeRegistry<Item> ITEMS = IForgeRegistry.wrap(BuiltInRegistries.ITEM);
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = IForgeRegistry.wrap(BuiltInRegistries.BLOCK_ENTITY_TYPE);
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = IForgeRegistry.wrap(BuiltInRegistries.f_256780_);
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = IForgeRegistry.wrap(BuiltInRegistries.SOUND_EVENT);

    private ForgeRegistries() {}
}
