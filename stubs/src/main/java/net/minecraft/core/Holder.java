// Stand-in for Minecraft's net.minecraft.core.Holder (plain, for running the mod without the game).
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    T value();

    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;

        public Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public T value() { return value; }

        public boolean is(ResourceKey<T> other) { return key.equals(other); }

        @Override
        public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
