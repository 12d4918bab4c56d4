/*
 * Declares the block entity types for the three turrets and the UV searchlight, each created
 * lazily by the deferred register and tied to one block from ModBlocks. Forge registers blocks
 * before block entity types, so the ModBlocks get() calls inside these suppliers succeed once both
 * registers are attached to the mod event bus.
 */
package com.example.turrets.client.registry;

import com.example.turrets.blockentity.GrenadeTurretBlockEntity;
import com.example.turrets.blockentity.LaserTurretBlockEntity;
import com.example.turrets.blockentity.MachineGunTurretBlockEntity;
import com.example.turrets.compat.spore.UVSearchlightBlockEntity;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "defenseturrets");

    /**
     * The constructor reference is the factory Forge calls to create each block entity; the block
     * passed alongside ties this type to LASER_TURRET from ModBlocks.
     */
    public static final RegistryObject<BlockEntityType<LaserTurretBlockEntity>> LASER_TURRET =
            BLOCK_ENTITIES.register("laser_turret", () ->
                    BlockEntityType.Builder.m_155273_(LaserTurretBlockEntity::new,
                            ModBlocks.LASER_TURRET.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<GrenadeTurretBlockEntity>> GRENADE_TURRET =
            BLOCK_ENTITIES.register("grenade_turret", () ->
                    BlockEntityType.Builder.m_155273_(GrenadeTurretBlockEntity::new,
                            ModBlocks.GRENADE_TURRET.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<MachineGunTurretBlockEntity>> MACHINE_GUN_TURRET =
            BLOCK_ENTITIES.register("machine_gun_turret", () ->
                    BlockEntityType.Builder.m_155273_(MachineGunTurretBlockEntity::new,
                            ModBlocks.MACHINE_GUN_TURRET.get()).m_58966_(null));

    /**
     * Registered without any loaded-mod check, unlike its creative tab entry, so this type exists
     * even when CompatMods.SPORE_LOADED is false.
     */
    public static final RegistryObject<BlockEntityType<UVSearchlightBlockEntity>> UV_SEARCHLIGHT =
            BLOCK_ENTITIES.register("uv_searchlight", () ->
                    BlockEntityType.Builder.m_155273_(UVSearchlightBlockEntity::new,
                            ModBlocks.UV_SEARCHLIGHT.get()).m_58966_(null));
}
