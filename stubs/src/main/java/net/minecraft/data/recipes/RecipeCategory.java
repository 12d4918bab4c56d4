// Stand-in for Minecraft's net.minecraft.data.recipes.RecipeCategory (plain, for running the mod without the game).
package net.minecraft.data.recipes;

public enum RecipeCategory {
    /**
     * Minecraft defines more categories.
     */
    MISC("misc");

    private final String folderName;

    RecipeCategory(String folderName) {
        this.folderName = folderName;
    }

    /** Host: the advancement folder under advancements/recipes/. */
    public String getFolderName() {
        return folderName;
    }
}
