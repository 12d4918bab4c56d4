// Stand-in for Forge's net.minecraftforge.common.crafting.conditions.IConditionBuilder (plain, for running the mod without the game).
package net.minecraftforge.common.crafting.conditions;

public interface IConditionBuilder {}
