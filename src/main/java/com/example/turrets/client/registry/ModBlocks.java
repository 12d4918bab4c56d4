/*
 * Declares the turret and UV searchlight blocks and one BlockItem per block so each can be held
 * and placed. Each block supplier runs only when its deferred register fires, and each item
 * supplier calls get() on its block, which works because Forge registers blocks before items.
 * ITEMS here is a second item register for the same namespace next to ModItems.ITEMS, so both must
 * be attached to the mod event bus.
 */
package com.example.turrets.client.registry;

import com.example.turrets.block.GrenadeTurretBlock;
import com.example.turrets.block.LaserTurretBlock;
import com.example.turrets.block.MachineGunTurretBlock;
import com.example.turrets.compat.spore.UVSearchlightBlock;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "defenseturrets");
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "defenseturrets");

    /**
     * The three turret blocks share one property chain with the arguments 5.0F, 6.0F; keep them in
     * step when tuning, since nothing in the code links them.
     */
    public static final RegistryObject<LaserTurretBlock> LASER_TURRET = BLOCKS.register("laser_turret",
            () -> new LaserTurretBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283906_)
                    .m_60913_(5.0F, 6.0F)
                    .m_60999_()
                    .m_60955_()
                    .m_60918_(SoundType.f_56743_)));

    public static final RegistryObject<GrenadeTurretBlock> GRENADE_TURRET = BLOCKS.register("grenade_turret",
            () -> new GrenadeTurretBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283906_)
                    .m_60913_(5.0F, 6.0F)
                    .m_60999_()
                    .m_60955_()
                    .m_60918_(SoundType.f_56743_)));

    public static final RegistryObject<MachineGunTurretBlock> MACHINE_GUN_TURRET = BLOCKS.register("machine_gun_turret",
            () -> new MachineGunTurretBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283906_)
                    .m_60913_(5.0F, 6.0F)
                    .m_60999_()
                    .m_60955_()
                    .m_60918_(SoundType.f_56743_)));

    /**
     * The searchlight's chain differs from the turrets': it passes 2.0F, 2.0F and omits the
     * m_60999_ call.
     */
    public static final RegistryObject<UVSearchlightBlock> UV_SEARCHLIGHT = BLOCKS.register("uv_searchlight",
            () -> new UVSearchlightBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283906_)
                    .m_60913_(2.0F, 2.0F)
                    .m_60955_()
                    .m_60918_(SoundType.f_56743_)));

    /**
     * Item names match their block names; blocks and items live in separate registries, so the
     * shared names do not collide.
     */
    public static final RegistryObject<BlockItem> LASER_TURRET_ITEM = ITEMS.register("laser_turret",
            () -> new BlockItem(LASER_TURRET.get(), new Item.Properties()));

    public static final RegistryObject<BlockItem> GRENADE_TURRET_ITEM = ITEMS.register("grenade_turret",
            () -> new BlockItem(GRENADE_TURRET.get(), new Item.Properties()));

    public static final RegistryObject<BlockItem> MACHINE_GUN_TURRET_ITEM = ITEMS.register("machine_gun_turret",
            () -> new BlockItem(MACHINE_GUN_TURRET.get(), new Item.Properties()));

    public static final RegistryObject<BlockItem> UV_SEARCHLIGHT_ITEM = ITEMS.register("uv_searchlight",
            () -> new BlockItem(UV_SEARCHLIGHT.get(), new Item.Properties()));
}
