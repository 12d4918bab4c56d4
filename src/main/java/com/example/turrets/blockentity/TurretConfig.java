package com.example.turrets.blockentity;

import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

/**
 * Interface que define a configuração de uma torreta
 * Permite selecionar quais mobs/players atacar e quais proteger
 */
public interface TurretConfig {
    
    // ========== Proprietário ==========
    
    /**
     * Obtém o UUID do jogador proprietário da torreta
     */
    UUID getOwner();
    
    /**
     * Define o jogador proprietário da torreta
     */
    void setOwner(UUID uuid);
    
    /**
     * Obtém o nome do jogador proprietário
     */
    String getOwnerName();
    
    /**
     * Define o nome do jogador proprietário
     */
    void setOwnerName(String name);
    
    // ========== Lista de Permissões (Players) ==========
    
    /**
     * Obtém a lista de jogadores permitidos (nomes)
     */
    List<String> getPlayerWhitelist();
    
    /**
     * Verifica se um jogador está na lista de permissões
     */
    boolean isPlayerInWhitelist(String playerName);
    
    /**
     * Adiciona um jogador à lista de permissões
     */
    void addPlayerToWhitelist(String playerName);
    
    /**
     * Remove um jogador da lista de permissões
     */
    void removePlayerFromWhitelist(String playerName);
    
    // ========== Tipos de Mobs Permitidos ==========
    
    /**
     * Obtém a lista de tipos de mobs permitidos (IDs de EntityType)
     */
    List<String> getEntityTypeWhitelist();
    
    /**
     * Verifica se um tipo de entidade está na lista de permissões
     */
    default boolean isEntityTypeInWhitelist(String entityTypeId) {
        // Matching ignores case, so entries differing only by case count as the same type.
        return getEntityTypeWhitelist().stream()
                .anyMatch(id -> id.equalsIgnoreCase(entityTypeId));
    }
    
    /**
     * Adiciona um tipo de entidade à lista de permissões
     */
    default void addEntityTypeToWhitelist(String entityTypeId) {
        // Duplicates are skipped with the same case-insensitive rule, so the list holds one entry
        // per type.
        if (!isEntityTypeInWhitelist(entityTypeId)) {
            getEntityTypeWhitelist().add(entityTypeId);
        }
    }
    
    /**
     * Remove um tipo de entidade da lista de permissões
     */
    default void removeEntityTypeFromWhitelist(String entityTypeId) {
        // Removes every entry equal to the id ignoring case.
        getEntityTypeWhitelist().removeIf(id -> id.equalsIgnoreCase(entityTypeId));
    }
    
    // ========== Configurações Gerais ==========
    
    /**
     * Se a torreta mira em mobs hostis
     */
    boolean isTargetHostile();
    /**
     * Turning off hostile, neutral and player targeting together stops all targeting, as
     * findTarget returns at once.
     */
    void setTargetHostile(boolean value);
    
    /**
     * Se a torreta mira em mobs neutros
     */
    boolean isTargetNeutral();
    void setTargetNeutral(boolean value);
    
    /**
     * Se a torreta mira em jogadores não-permitidos
     */
    boolean isTargetPlayers();
    /**
     * Whitelisted players and the owner are checked by name against the player whitelist.
     */
    void setTargetPlayers(boolean value);

    /**
     * Proteções de mobs "amigáveis".
     */
    boolean isProtectOwnerTamed();
    /**
     * Each protect setting is stored in one nested FriendlyRules tag by TurretConfigNbt.
     */
    void setProtectOwnerTamed(boolean value);
    boolean isProtectWhitelistedTamed();
    void setProtectWhitelistedTamed(boolean value);
    boolean isProtectOwnerTeam();
    void setProtectOwnerTeam(boolean value);
    boolean isProtectAllTamed();
    void setProtectAllTamed(boolean value);
    boolean isProtectNamed();
    void setProtectNamed(boolean value);
    boolean isProtectBabies();
    void setProtectBabies(boolean value);
    boolean isProtectVillagers();
    void setProtectVillagers(boolean value);
    boolean isProtectIronGolems();
    void setProtectIronGolems(boolean value);
    
    // ========== Serialização ==========
    
    /**
     * Salva as configurações em NBT
     */
    void saveConfigToNBT(CompoundTag tag);
    
    /**
     * Carrega as configurações de NBT
     */
    void loadConfigFromNBT(CompoundTag tag);
    
    /**
     * Obtém as configurações em NBT
     */
    CompoundTag getConfigAsNBT();
    
    /**
     * Carrega configurações de NBT (para sincronização via pacote)
     */
    void loadConfigFromPacket(CompoundTag nbt);
}
