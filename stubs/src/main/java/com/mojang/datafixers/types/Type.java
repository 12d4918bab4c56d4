// Stand-in for DataFixerUpper's com.mojang.datafixers.types.Type (plain, for running the mod without the game).
package com.mojang.datafixers.types;

/**
 * An empty marker here; DataFixerUpper's Type carries codecs and type operations.
 */
public abstract class Type<A> {}
