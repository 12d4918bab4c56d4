/*
 * Starts the turret mod outside a running game, then plays and prints a short scene with it. boot
 * does the one-time work: it loads the mod list, adds the two vanilla mobs, constructs the mod and
 * fires its bus events in a fixed order. newWorld builds a server level, a client level and one
 * player, and points the shared Minecraft instance at them. setBlock, place, use and spawn act on
 * the World record that newWorld returns, and the tests call them the same way main does. main
 * builds a floor, places three turrets and ticks both levels while the zombie lives, then prints
 * sounds, packets and the client's view, and saves the config screen as an image.
 */
package example;

import com.example.turrets.DefenseTurrets;
import com.example.turrets.blockentity.LaserTurretBlockEntity;
import com.example.turrets.client.ClientEntitySetup;
import com.example.turrets.client.ClientSetup;
import com.example.turrets.client.registry.ModBlocks;
import com.example.turrets.client.registry.ModCreativeTabs;
import com.example.turrets.network.ModMessages;
import com.mojang.authlib.GameProfile;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Does the host's part to start the mod on the stand-in in stubs/: boots it, constructs the mod,
 * fires registration, setup and the client events, then plays a short scene and prints it.
 */
public final class RunTurrets {
    /** Vanilla mobs the scene needs; the real game registers these itself. */
    public static final EntityType<Monster> ZOMBIE = EntityType.Builder
            .<Monster>m_20704_(Monster::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F).m_20712_("zombie");
    /**
     * The pig's health is printed next to the zombie's on each tick, so the scene shows whether a
     * non-monster takes any damage.
     */
    public static final EntityType<AgeableMob> PIG = EntityType.Builder
            .<AgeableMob>m_20704_(AgeableMob::new, MobCategory.CREATURE).m_20699_(0.9F, 0.9F).m_20712_("pig");
    /**
     * Kept in static fields so that what the listeners add during boot stays reachable after boot
     * returns.
     */
    public static final EntityModelSet MODELS = new EntityModelSet();
    public static final EntityRenderersEvent.RegisterRenderers RENDERERS = new EntityRenderersEvent.RegisterRenderers();

    private static boolean booted;

    /** A server level and a client level with one player, as a game with its integrated server. */
    public record World(MinecraftServer server, ServerLevel level, ClientLevel clientLevel, ServerPlayer player) {
    }

    private RunTurrets() {
    }

    /** Boots the stand-in with the named mods loaded besides this one, then loads the mod. */
    public static synchronized void boot(String... otherMods) {
        // Later calls return at once, and their otherMods are ignored, so the mod list stays
        // whatever the first call asked for.
        if (booted) {
            return;
        }
        // Set before any step runs, so if a step throws, later calls still return at once instead
        // of trying again.
        booted = true;
        Bootstrap.bootStrap();
        // The list always starts with minecraft, forge and the mod's own id, followed by the
        // extras; for example, boot("other") loads those three ids plus "other".
        ModList.boot(Stream.concat(Stream.of("minecraft", "forge", DefenseTurrets.MOD_ID), Stream.of(otherMods))
                .toArray(String[]::new));
        // Registered under the default namespace, so DefenseTurretsTest's count of defenseturrets
        // ids under entity_type sees only the mod's own two entities.
        BuiltInRegistries.f_256780_.register(new ResourceLocation("zombie"), ZOMBIE);
        BuiltInRegistries.f_256780_.register(new ResourceLocation("pig"), PIG);

        // The constructor below fetches its bus from the same loading context, so the registers
        // and listeners it attaches end up on the bus that is posted to here.
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        // Must come before RegisterEvent.postAll, or the mod's deferred registers would not be on
        // the bus when registration fires.
        new DefenseTurrets();
        // Forge's annotation scan hands the @Mod.EventBusSubscriber classes to the mod bus.
        bus.register(ClientSetup.class);
        bus.register(ClientEntitySetup.class);
        // Only after this can the mod's RegistryObject fields be read with get(), for example the
        // creative tab and the turret items used in main.
        RegisterEvent.postAll(bus);
        // Common setup queues ModMessages::register, so packets can be sent only after this line.
        bus.post(new FMLCommonSetupEvent());
        // Layer definitions are posted into MODELS before RENDERERS is posted, so a renderer
        // registered in the next event can use the layers added here.
        bus.post(new EntityRenderersEvent.RegisterLayerDefinitions(MODELS));
        bus.post(RENDERERS);
    }

    /** A new server with one online player, and the client that player plays on. */
    public static World newWorld(String playerName) {
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = new ServerLevel(server);
        ClientLevel clientLevel = new ClientLevel();
        // The UUID is derived from the name alone, so two worlds made with the same name get
        // players with the same UUID.
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(playerName.getBytes()), playerName);
        ServerPlayer player = new ServerPlayer(level, profile);
        // Added to the level's entities as well as the server's player list, so the turrets and
        // the packet distributors can both reach this player.
        level.m_7967_(player);
        server.m_6846_().add(player);
        // The Minecraft instance is shared, so each newWorld call replaces its server, level and
        // local player, and only the newest World's client sees packets.
        Minecraft mc = Minecraft.m_91087_();
        mc.server = server;
        mc.f_91073_ = clientLevel;
        mc.f_91074_ = new LocalPlayer(clientLevel, profile);
        mc.m_91152_(null);
        return new World(server, level, clientLevel, player);
    }

    /** Sets a block on the server and, as the server's block updates would, on the client. */
    public static void setBlock(World world, BlockPos pos, Block block) {
        // Both levels get the block, so each has its own turret block entity: the server one ticks
        // and sends packets, and the client one receives them.
        world.level().m_7731_(pos, block.m_49966_(), 3);
        world.clientLevel().m_7731_(pos, block.m_49966_(), 3);
    }

    /** The player places the item's block at pos. */
    public static void place(World world, BlockPos pos, BlockItem item) {
        // The placement hook runs only on the server level, so the client turret learns its owner
        // later, from the config packet sent when the block is used.
        setBlock(world, pos, item.getBlock());
        BlockState state = world.level().m_8055_(pos);
        state.m_60734_().m_6402_(world.level(), pos, state, world.player(), new ItemStack(item));
    }

    /** The player right-clicks the block at pos. */
    public static InteractionResult use(World world, BlockPos pos) {
        // Runs the block's use handler on the server level with a hit at the block's centre, so a
        // turret takes its server branch and sends the config packet.
        BlockState state = world.level().m_8055_(pos);
        return state.m_60734_().m_6227_(state, world.level(), pos, world.player(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(pos), pos, false));
    }

    /**
     * Works for either level; GrenadeTurretTest also uses it to spawn on the client. The generic
     * type hands back the caller's own mob class.
     */
    public static <T extends LivingEntity> T spawn(Level level, EntityType<T> type, double x, double y, double z) {
        T entity = type.create(level);
        entity.setPos(x, y, z);
        level.m_7967_(entity);
        return entity;
    }

    /**
     * args[0], if given, is the path for the saved config screen.
     */
    public static void main(String[] args) throws IOException {
        boot();
        // Prints each registry's path name with the number of its ids in the mod's namespace, for
        // example "block 4".
        System.out.println("Registered under defenseturrets: " + Stream.of(BuiltInRegistries.f_256975_,
                BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK_ENTITY_TYPE, BuiltInRegistries.f_256780_,
                BuiltInRegistries.SOUND_EVENT, BuiltInRegistries.CREATIVE_MODE_TAB)
                .map(registry -> registry.key().location().m_135815_() + " " + registry.keySet().stream()
                        .filter(id -> id.m_135827_().equals(DefenseTurrets.MOD_ID)).count())
                .collect(Collectors.joining(", ")));
        // Items are listed in the tab's display order.
        System.out.println("Creative tab \"" + ModCreativeTabs.DEFENSE_TURRETS_TAB.get().getDisplayName().getString()
                + "\": " + ModCreativeTabs.DEFENSE_TURRETS_TAB.get().getDisplayItems().stream()
                .map(stack -> BuiltInRegistries.ITEM.m_7981_(stack.getItem()).toString())
                .collect(Collectors.joining(", ")));

        World world = newWorld("Steve");
        // A 25 by 13 stone floor at y 63, so the turrets and mobs stand at y 64.
        for (int x = -12; x <= 12; x++) {
            for (int z = -6; z <= 6; z++) {
                setBlock(world, new BlockPos(x, 63, z), Blocks.STONE);
            }
        }
        // The player stands south of the row of turrets, which runs along z at -3, 0 and 3.
        world.player().setPos(0.5, 64, 5.5);
        BlockPos laser = new BlockPos(0, 64, 0);
        place(world, laser, ModBlocks.LASER_TURRET_ITEM.get());
        place(world, new BlockPos(0, 64, -3), ModBlocks.GRENADE_TURRET_ITEM.get());
        place(world, new BlockPos(0, 64, 3), ModBlocks.MACHINE_GUN_TURRET_ITEM.get());
        // The cast holds only if the laser turret item places a block whose block entity is a
        // LaserTurretBlockEntity.
        LaserTurretBlockEntity laserTurret = (LaserTurretBlockEntity) world.level().m_7702_(laser);
        System.out.println("Steve placed three turrets; the laser turret's owner is " + laserTurret.getOwnerName());

        // The zombie is 6 blocks east of the laser turret and the pig 6 blocks west.
        Monster zombie = spawn(world.level(), ZOMBIE, 6.5, 64, 0.5);
        AgeableMob pig = spawn(world.level(), PIG, -5.5, 64, 0.5);
        // Ticks the server first and then the client, so packets from a server tick reach the
        // client before its own tick; at most 30 ticks, ending early once the zombie's m_6084_
        // check fails.
        for (int tick = 1; tick <= 30 && zombie.m_6084_(); tick++) {
            world.level().tick();
            world.clientLevel().tick();
            // Null until the zombie has been hurt, and printed as an empty string in that case.
            DamageSource hit = zombie.getLastDamageSource();
            System.out.printf("tick %2d: laser yaw %.2f, zombie health %.1f%s, pig health %.1f%n", tick,
                    laserTurret.getRotationYaw(), zombie.m_21223_(), hit == null ? ""
                            : " (last hit " + hit.getMsgId() + " by "
                            + (hit.getEntity() == null ? "nobody" : hit.getEntity().m_7755_().getString()) + ")",
                    pig.m_21223_());
        }
        // Repeated sounds are printed once, by their location.
        System.out.println("Sounds played: " + world.level().playedSounds.stream()
                .map(sound -> sound.sound().getLocation().toString()).distinct().collect(Collectors.joining(", ")));
        // Counts sent packets by class name, for example how many rotation packets the turrets
        // sent.
        System.out.println("Packets sent: " + ModMessages.INSTANCE.sent.stream()
                .collect(Collectors.groupingBy(packet -> packet.getClass().getSimpleName(), Collectors.counting())));
        // The client turret's angles are set only by the packets the server sent, so they show
        // what those packets carried.
        LaserTurretBlockEntity clientLaser = (LaserTurretBlockEntity) world.clientLevel().m_7702_(laser);
        System.out.printf("The client's laser turret aims at yaw %.2f, pitch %.2f%n",
                clientLaser.getRotationYaw(), clientLaser.getRotationPitch());

        // On the server this sends Steve the laser turret's config, and the client opens a screen
        // in response.
        use(world, laser);
        Minecraft mc = Minecraft.m_91087_();
        System.out.println("Steve right-clicked the laser turret; the client shows "
                + (mc.screen == null ? "no screen" : mc.screen.getClass().getSimpleName()));
        // The screen is drawn into an image of the client's width and height, and the parent
        // folder is created if missing, so the default path target/config-screen.png works on a
        // fresh checkout.
        if (mc.screen != null) {
            BufferedImage image = new BufferedImage(mc.width, mc.height, BufferedImage.TYPE_INT_ARGB);
            mc.screen.m_88315_(new GuiGraphics(image), 0, 0, 0.0F);
            File file = new File(args.length > 0 ? args[0] : "target/config-screen.png");
            file.getAbsoluteFile().getParentFile().mkdirs();
            ImageIO.write(image, "png", file);
            System.out.println("Saved the config screen to " + file);
        }
    }
}
