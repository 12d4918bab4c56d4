// Stand-in for Minecraft's net.minecraft.client.renderer.MultiBufferSource (plain, for running the mod without the game).
package net.minecraft.client.renderer;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.jetbrains.annotations.Nullable;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    /** One recording buffer per render type, in the order they were first asked for. */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, BufferBuilder> buffers = new LinkedHashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            // Buffers are only kept, never drawn; Minecraft's ends the previous type's batch when
            // a new type is asked for.
            return buffers.computeIfAbsent(type, t -> new BufferBuilder());
        }

        @Nullable
        public BufferBuilder getRecorded(RenderType type) {
            return buffers.get(type);
        }

        public Map<RenderType, BufferBuilder> buffers() {
            return buffers;
        }
    }
}
