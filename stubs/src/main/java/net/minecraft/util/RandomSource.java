// Stand-in for Minecraft's net.minecraft.util.RandomSource (plain, for running the mod without the game).
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    float m_188501_();

    static RandomSource create(long seed) {
        Random random = new Random(seed);
        return new RandomSource() {
            @Override
            public float m_188501_() { return random.nextFloat(); }
        };
    }
}
