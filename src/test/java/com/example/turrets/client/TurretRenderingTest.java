/*
 * Renders turrets and projectiles through the renderers registered in the RunTurrets harness into
 * a BufferSource that records vertices per render type, then checks geometry, colour, normals and
 * light. Turret yaw and pitch reach the client block entity only through a TurretRotationPacket
 * sent before each render, so the model checks rely on the packet taking effect by the time send
 * returns. The tests cover barrel direction for all three turrets, the laser beam line,
 * camera-facing projectile quads, and BeamRenderUtil's quad with its cutoff for very short beams.
 */
package com.example.turrets.client;

import static org.junit.jupiter.api.Assertions.*;

import com.example.turrets.DefenseTurrets;
import com.example.turrets.blockentity.LaserTurretBlockEntity;
import com.example.turrets.client.registry.*;
import com.example.turrets.network.ModMessages;
import com.example.turrets.network.TurretRotationPacket;
import com.example.turrets.util.BeamRenderUtil;
import com.mojang.blaze3d.vertex.BufferBuilder.Vertex;
import com.mojang.blaze3d.vertex.PoseStack;
import example.RunTurrets;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.IntStream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource.BufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TurretRenderingTest {
    /**
     * Yaw π/2 points a turret along +x, as in the turret behaviour tests.
     */
    private static final float EAST = (float) (Math.PI / 2);

    @BeforeAll
    static void boot() {
        RunTurrets.boot();
    }

    @SuppressWarnings("unchecked")
    private static BufferSource render(BlockEntity turret) {
        // Draws at partial tick 0 with packed light 0xF000F0 and overlay 0 in a fresh PoseStack,
        // so vertex positions come out relative to the block's corner.
        BufferSource buffers = new BufferSource();
        ((BlockEntityRenderer<BlockEntity>) RunTurrets.RENDERERS.blockEntityRenderers.get(turret.getType())
                .create(new BlockEntityRendererProvider.Context(RunTurrets.MODELS)))
                .m_6922_(turret, 0, new PoseStack(), buffers, 0xF000F0, 0);
        return buffers;
    }

    private static List<Vertex> model(RunTurrets.World world, BlockPos pos, String name, float yaw, float pitch) {
        // Shooting is false; the assertion below then requires exactly one render type, the model
        // texture named after the turret.
        ModMessages.INSTANCE.send(PacketDistributor.ALL.noArg(), new TurretRotationPacket(pos, yaw, pitch, false));
        RenderType type = RenderType.m_110458_(
                new ResourceLocation(DefenseTurrets.MOD_ID, "textures/entity/" + name + "_turret.png"));
        BufferSource buffers = render(world.clientLevel().m_7702_(pos));
        assertEquals(Set.of(type), buffers.buffers().keySet());
        return buffers.getRecorded(type).vertices;
    }

    /** The vertex farthest from the block's axis among those that turn with the head. */
    private static Vertex tip(List<Vertex> drawn, List<Vertex> turned) {
        // Vertices are paired by index, so both lists must come from the same model in the same
        // order; those equal in both renders did not turn and are skipped, and orElseThrow fails
        // if nothing turned. Distance is measured in the x-z plane from the block centre (0.5,
        // 0.5).
        return IntStream.range(0, drawn.size()).filter(i -> !drawn.get(i).equals(turned.get(i)))
                .mapToObj(drawn::get)
                .max(Comparator.comparingDouble(v -> Math.hypot(v.x() - 0.5, v.z() - 0.5))).orElseThrow();
    }

    private static Vec3 at(Vertex v) {
        return new Vec3(v.x(), v.y(), v.z());
    }

    private static RunTurrets.World worldWith(BlockPos pos, Block block) {
        RunTurrets.World world = RunTurrets.newWorld("Steve");
        RunTurrets.setBlock(world, pos, block);
        return world;
    }

    @Test
    void turretModelsPointTheirBarrelAlongTheTurretYaw() {
        List<Block> blocks = List.of(ModBlocks.LASER_TURRET.get(), ModBlocks.GRENADE_TURRET.get(),
                ModBlocks.MACHINE_GUN_TURRET.get());
        List<String> names = List.of("laser", "grenade", "machine_gun");
        for (int i = 0; i < 3; i++) {
            // The turrets sit 4 blocks apart, each in its own world.
            BlockPos pos = new BlockPos(i * 4, 64, 0);
            RunTurrets.World world = worldWith(pos, blocks.get(i));
            List<Vertex> north = model(world, pos, names.get(i), 0, 0);
            List<Vertex> east = model(world, pos, names.get(i), EAST, 0);
            Vertex n = tip(north, east);
            Vertex e = tip(east, north);
            // North is -z, so the north tip lies near z 0 and is centred on x; facing east, the
            // tip lies past x 0.8 and is centred on z.
            assertTrue(n.z() < 0.2 && Math.abs(n.x() - 0.5) < 0.1, names.get(i) + " north " + n);
            assertTrue(e.x() > 0.8 && Math.abs(e.z() - 0.5) < 0.1, names.get(i) + " east " + e);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    void laserBeamAndProjectilesAreDrawn() {
        // Exactly three block entity renderers and two entity renderers must be registered, no
        // more.
        assertEquals(Set.of(ModBlockEntities.LASER_TURRET.get(), ModBlockEntities.GRENADE_TURRET.get(),
                ModBlockEntities.MACHINE_GUN_TURRET.get()), RunTurrets.RENDERERS.blockEntityRenderers.keySet());
        assertEquals(Set.of(ModEntities.BULLET.get(), ModEntities.GRENADE_PROJECTILE.get()),
                RunTurrets.RENDERERS.entityRenderers.keySet());

        BlockPos pos = new BlockPos(2, 64, 3);
        RunTurrets.World world = worldWith(pos, ModBlocks.LASER_TURRET.get());
        // Aimed down and to the side; the barrel is the last cube drawn and its 4th face is its front (-Z) end.
        List<Vertex> drawn = model(world, pos, "laser", 0.8F, 0.3F);
        // A cube has 6 faces of 4 vertices, so the last cube spans the final 24 vertices and its
        // face index 3 is vertices size-12 to size-9; their mean is the centre of the front face.
        Vec3 barrelTip = drawn.subList(drawn.size() - 12, drawn.size() - 8).stream().map(TurretRenderingTest::at)
                .reduce(Vec3::m_82549_).orElseThrow().m_82490_(0.25);
        LaserTurretBlockEntity laser = (LaserTurretBlockEntity) world.clientLevel().m_7702_(pos);
        // The turret is at (2, 64, 3), so this target sits at (10.5, 0.6, 0.5) relative to the
        // block, which is the end point expected below.
        laser.clientTargetPos = new Vec3(12.5, 64.6, 3.5);
        for (int ticks : new int[] {5, 2}) {
            laser.clientLaserTicks = ticks;
            List<Vertex> line = render(laser).getRecorded(RenderType.m_110504_()).vertices;
            assertEquals(2, line.size());
            assertEquals(0, at(line.get(0)).m_82554_(barrelTip), 1e-3, "beam starts at the barrel tip");
            assertEquals(0, at(line.get(1)).m_82554_(new Vec3(10.5, 0.6, 0.5)), 1e-4);
            // Alpha is full at 5 ticks; at 2 ticks it is 102, which is 255 × 2 / 5.
            List<Integer> red = List.of(255, 0, 0, ticks == 5 ? 255 : 102);
            assertEquals(List.of(red, red), line.stream().map(v -> List.of(v.r(), v.g(), v.b(), v.a())).toList());
            Vec3 along = at(line.get(1)).m_82546_(at(line.get(0))).m_82541_();
            for (Vertex v : line) assertEquals(0, new Vec3(v.nx(), v.ny(), v.nz()).m_82554_(along), 1e-4, "line normal");
        }

        EntityRenderDispatcher dispatcher = new EntityRenderDispatcher();
        // The camera's rotated +z axis is the view direction; a camera-facing quad's normal must
        // be parallel to it, so the dot product below is ±1.
        dispatcher.cameraOrientation = new Quaternionf().rotationYXZ(0.7F, -0.4F, 0);
        Vector3f view = dispatcher.cameraOrientation.transform(new Vector3f(0, 0, 1));
        Vec3 facing = new Vec3(view.x, view.y, view.z);
        for (EntityType<?> type : List.of(ModEntities.BULLET.get(), ModEntities.GRENADE_PROJECTILE.get())) {
            boolean bullet = type == ModEntities.BULLET.get();
            Entity projectile = type.create(world.clientLevel());
            BufferSource buffers = new BufferSource();
            ((EntityRenderer<Entity>) RunTurrets.RENDERERS.entityRenderers.get(type)
                    .create(new EntityRendererProvider.Context(dispatcher)))
                    .m_7392_(projectile, 0, 0, new PoseStack(), buffers, 0x500050);
            RenderType textured = RenderType.m_110452_(new ResourceLocation(DefenseTurrets.MOD_ID,
                    "textures/entity/" + (bullet ? "bullet" : "grenade_projectile") + ".png"));
            assertEquals(Set.of(textured), buffers.buffers().keySet());
            List<Vertex> quad = buffers.getRecorded(textured).vertices;
            assertEquals(4, quad.size());
            Vec3 corner = at(quad.get(0));
            // The cross product of the two edges leaving vertex 0 gives the quad's normal.
            Vec3 normal = at(quad.get(1)).m_82546_(corner).m_82537_(at(quad.get(3)).m_82546_(corner)).m_82541_();
            String name = bullet ? "bullet" : "grenade";
            assertEquals(1, Math.abs(normal.m_82526_(facing)), 1e-4, name + " faces the camera");
            // The bullet quad ignores the passed light 0x500050 and is drawn at 0xF000F0, while
            // the grenade uses the light it is given.
            assertTrue(quad.stream().allMatch(v -> v.light() == (bullet ? 0xF000F0 : 0x500050)), name + " light");
        }
    }

    @Test
    void beamUtilDrawsCameraFacingQuadUnlessTooShort() {
        // Places the camera at (0, 70, 10), so the vector from the camera to the beam start is (0,
        // -6, -10).
        Minecraft.m_91087_().f_91063_.m_109153_().setPosition(new Vec3(0, 70, 10));
        Vec3 start = new Vec3(0, 64, 0);
        Vec3 end = new Vec3(8, 64, 0);
        BufferSource buffers = new BufferSource();
        BeamRenderUtil.renderLaserBeam(new PoseStack(), buffers, start, end, 0.25F, 1F, 0.5F, 0F, 1F);
        List<Vertex> quad = buffers.getRecorded(RenderType.m_234338_(BeamRenderUtil.BEAM_TEXTURE)).vertices;
        Vec3 side = at(quad.get(0)).m_82546_(start);
        assertEquals(0.25, side.m_82553_(), 1e-4);
        // The side offset is 0.25 long and at right angles both to the beam and to that
        // camera-to-start vector, which keeps the quad facing the camera.
        assertEquals(0, side.m_82526_(end.m_82546_(start)), 1e-4);
        assertEquals(0, side.m_82526_(new Vec3(0, -6, -10)), 1e-4);
        // Corner order is start plus side, start minus side, end minus side, end plus side.
        List<Vec3> corners = List.of(start.m_82549_(side), start.m_82546_(side), end.m_82546_(side), end.m_82549_(side));
        for (int i = 0; i < 4; i++) {
            assertEquals(0, at(quad.get(i)).m_82554_(corners.get(i)), 1e-4);
            // Colour 1, 0.5, 0, 1 maps to 255, 127, 0, 255; 0.5 × 255 = 127.5 comes out as 127.
            assertEquals(List.of(255, 127, 0, 255), List.of(quad.get(i).r(), quad.get(i).g(), quad.get(i).b(),
                    quad.get(i).a()));
        }

        BufferSource none = new BufferSource();
        // A beam only 0.005 long adds no buffer at all.
        BeamRenderUtil.renderLaserBeam(new PoseStack(), none, start, start.m_82520_(0.005, 0, 0), 0.25F, 1F, 0F, 0F, 1F);
        assertTrue(none.buffers().isEmpty());
    }
}
