/*
 * Keeps one manager per server that records which blueprint is active, and lays that blueprint as
 * one horizontal layer over a square of whole chunks around a pad. "default" means a solid stone
 * layer. Any other name is looked up as the structure easyplatform:<name> through the server's
 * structure manager. Callers pick the blueprint with setActiveSchematic, which keeps the previous
 * one when the name is unknown, and then call applySchematic, which reads that shared choice.
 * getSchematicInfo reports a named blueprint's size.
 */
package com.ao531.easyplatform.blueprint;

import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 全局蓝图管理器
 * "default" 为整层石头；其他蓝图为结构 easyplatform:<名称>
 */
public class SchematicManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(SchematicManager.class);
    private static final String DEFAULT = "default";
    /**
     * WeakHashMap keys on the server, so a manager can be dropped once its server is no longer
     * referenced elsewhere.
     */
    private static final Map<MinecraftServer, SchematicManager> MANAGERS = new WeakHashMap<>();

    private final MinecraftServer server;
    /**
     * Starts as "default", so a fresh manager lays stone until another name is accepted; every
     * later applySchematic on this server reads it.
     */
    private String activeSchematic = DEFAULT;

    private SchematicManager(MinecraftServer server) {
        this.server = server;
    }

    /**
     * 获取服务器的蓝图管理器（每个服务器一个）
     */
    public static SchematicManager get(MinecraftServer server) {
        // Repeated calls with the same server return the same instance, so the active blueprint
        // carries over between requests.
        return MANAGERS.computeIfAbsent(server, SchematicManager::new);
    }

    /**
     * 设置当前激活的蓝图
     *
     * @return 蓝图为 "default" 或存在时返回true
     */
    public boolean setActiveSchematic(String name) {
        // "default" needs no structure file; any other name must resolve, otherwise the active
        // blueprint stays as it was.
        if (!DEFAULT.equals(name) && findTemplate(name).isEmpty()) {
            LOGGER.warn("Schematic {} does not exist", name);
            return false;
        }
        activeSchematic = name;
        return true;
    }

    /**
     * 获取蓝图信息，蓝图不存在时返回null
     */
    public SchematicInfo getSchematicInfo(String name) {
        // This looks only for a structure file, so "default" gives null unless a structure named
        // default exists.
        return findTemplate(name).map(template -> new SchematicInfo(template.m_163801_())).orElse(null);
    }

    /**
     * 在平台层铺设当前激活的蓝图
     *
     * @param level 服务器世界
     * @param platformPos 平台方块位置
     * @param platformY 平台层Y坐标
     * @param chunkRadius 区块半径
     */
    public void applySchematic(ServerLevel level, BlockPos platformPos, int platformY, int chunkRadius) {
        // 范围起点：最小区块的角
        int minX = ((platformPos.m_123341_() >> 4) - chunkRadius) * 16;
        int minZ = ((platformPos.m_123343_() >> 4) - chunkRadius) * 16;
        // Example: with the pad at x 8, z 8 and radius 1, 8>>4 is 0, so the corner is (-16,
        // platformY, -16); the arithmetic shift floors negatives, so x -1 is in chunk -1.
        BlockPos corner = new BlockPos(minX, platformY, minZ);

        if (DEFAULT.equals(activeSchematic)) {
            // 默认平台：整层石头
            int width = (chunkRadius * 2 + 1) * 16;
            for (int x = minX; x < minX + width; x++) {
                for (int z = minZ; z < minZ + width; z++) {
                    level.m_7731_(new BlockPos(x, platformY, z), Blocks.f_50069_.m_49966_(), 3);
                }
            }
        } else {
            // If the template can no longer be found it is skipped without a message; otherwise
            // its offsets are added to the corner and it is placed with flag 3, as the stone layer
            // is.
            findTemplate(activeSchematic).ifPresent(template ->
                template.m_230328_(level, corner, corner, new StructurePlaceSettings(), level.f_46441_, 3));
        }
        LOGGER.info("Applied schematic {} at {}", activeSchematic, corner);
    }

    /**
     * The namespace is always easyplatform and the name becomes the path unchanged.
     */
    private Optional<StructureTemplate> findTemplate(String name) {
        return server.m_236738_().m_230407_(new ResourceLocation("easyplatform", name));
    }

    /**
     * 蓝图信息
     */
    public static class SchematicInfo {
        private final Vec3i size;

        public SchematicInfo(Vec3i size) {
            this.size = size;
        }

        public Vec3i getSize() {
            return size;
        }
    }
}
