/*
 * Places and removes torches on the chunk-aligned square derived from centerPos and chunkRadius,
 * the same square the generator fills. placeTorchesOnPlatform puts a grid every 8 blocks on the
 * layer at centerPos.y, then calls placeEdgeTorches for an inset ring every 4 blocks;
 * placeTorchesInHollow puts a 6-block grid three layers below the support layer, inside the outer
 * ring. Each placement requires the block below to test solid and the target to test as air, so
 * occupied positions, torches already placed included, are never overwritten.
 * removeTorchesFromPlatform clears TorchBlock instances from the top layer only.
 */
package com.ao531.easyplatform.util;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.TorchBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 火把放置工具类
 * 负责在平台每隔8格放置火把
 */
public class TorchPlacer {
    private static final Logger LOGGER = LoggerFactory.getLogger(TorchPlacer.class);

    // 火把间隔：8格
    private static final int TORCH_SPACING = 8;
    // 中空平台的火把间隔更小：6格
    private static final int HOLLOW_TORCH_SPACING = 6;

    /**
     * 在平台上生成火把
     * 在启动板（支撑方块正上方）放置火把
     *
     * @param level 服务器世界
     * @param centerPos 平台中心位置
     * @param chunkRadius 生成的区块半径（0=1区块, 1=3区块, 2=5区块）
     * @return 放置的火把数量
     */
    public static int placeTorchesOnPlatform(ServerLevel level, BlockPos centerPos, int chunkRadius) {
        // Torches go on the platform block's own layer, one above the support layer;
        // platformSurfaceY is only used in the debug log.
        int platformBlockY = centerPos.m_123342_();  // 平台方块所在Y（启动板）
        int platformSurfaceY = platformBlockY - 1;  // 平台表面Y（支撑方块）
        int torchY = platformBlockY;  // 火把应该放在平台方块（启动板）所在的位置

        LOGGER.info("=== TORCH PLACEMENT DEBUG ===");
        LOGGER.info("Center position: {}", centerPos);
        LOGGER.info("Platform block Y: {}", platformBlockY);
        LOGGER.info("Platform surface Y: {}", platformSurfaceY);
        LOGGER.info("Torch target Y: {}", torchY);

        // 计算平台范围（基于区块）
        int chunkX = centerPos.m_123341_() >> 4;
        int chunkZ = centerPos.m_123343_() >> 4;
        int minX = (chunkX - chunkRadius) * 16;
        int maxX = (chunkX + chunkRadius) * 16 + 15;
        int minZ = (chunkZ - chunkRadius) * 16;
        int maxZ = (chunkZ + chunkRadius) * 16 + 15;

        LOGGER.info("Area: X[{}~{}], Z[{}~{}]", minX, maxX, minZ, maxZ);

        int torchCount = 0;
        int attemptCount = 0;
        int solidCount = 0;
        int airCount = 0;

        // 每隔 TORCH_SPACING 格放置火把
        for (int x = minX; x <= maxX; x += TORCH_SPACING) {
            for (int z = minZ; z <= maxZ; z += TORCH_SPACING) {
                BlockPos torchPos = new BlockPos(x, torchY, z);
                BlockPos belowPos = torchPos.m_7495_();
                BlockState belowState = level.m_8055_(belowPos);
                BlockState currentState = level.m_8055_(torchPos);

                attemptCount++;

                // 记录前5个尝试的详细信息
                if (attemptCount <= 5) {
                    // Only the first five attempts are logged in detail, which keeps the log short
                    // on large areas.
                    LOGGER.info("Attempt #{}: Position {}", attemptCount, torchPos);
                    LOGGER.info("  Below block: {} (solid: {})",
                        belowState.m_60734_().m_49954_().getString(),
                        belowState.m_60804_(level, belowPos));
                    LOGGER.info("  Current block: {} (air: {})",
                        currentState.m_60734_().m_49954_().getString(),
                        currentState.m_60795_());
                }

                if (belowState.m_60804_(level, belowPos)) {
                    // solidCount and airCount only feed the summary log; the placement test below
                    // evaluates both conditions again.
                    solidCount++;
                }

                if (currentState.m_60795_()) {
                    airCount++;
                }

                // 检查：下方必须有实心方块，目标位置必须是空气
                if (belowState.m_60804_(level, belowPos) && currentState.m_60795_()) {
                    level.m_7731_(torchPos, Blocks.f_50081_.m_49966_(), 3);
                    torchCount++;

                    // 记录前3个放置的火把
                    if (torchCount <= 3) {
                        LOGGER.info("  ✓ TORCH PLACED at {}", torchPos);
                    }
                }
            }
        }

        LOGGER.info("Torch placement summary:");
        LOGGER.info("  Total attempts: {}", attemptCount);
        LOGGER.info("  Solid blocks below: {}", solidCount);
        LOGGER.info("  Air blocks at torch position: {}", airCount);
        LOGGER.info("  Torches placed: {}", torchCount);

        // 在边缘也放置火把（确保平台边缘有光照）
        int edgeTorches = placeEdgeTorches(level, minX, maxX, minZ, maxZ, torchY);
        torchCount += edgeTorches;

        LOGGER.info("Edge torches placed: {}", edgeTorches);
        LOGGER.info("TOTAL TORCHES: {}", torchCount);
        LOGGER.info("===========================");
        return torchCount;
    }

    /**
     * 在中空平台的深层区域放置火把
     * 在中空层的底部放置火把
     *
     * @param level 服务器世界
     * @param centerPos 平台中心位置
     * @param chunkRadius 生成的区块半径
     * @param fillDepth 填充深度
     * @return 放置的火把数量
     */
    public static int placeTorchesInHollow(ServerLevel level, BlockPos centerPos, int chunkRadius, int fillDepth) {
        // Shallower fills leave nothing hollow at platformY - 3, so this returns 0 without
        // logging.
        if (fillDepth < 3) {
            // 填充深度太浅，不需要深层火把
            return 0;
        }

        LOGGER.info("=== HOLLOW TORCH PLACEMENT ===");
        LOGGER.info("Center position: {}", centerPos);
        LOGGER.info("Fill depth: {}", fillDepth);

        int platformY = centerPos.m_123342_() - 1;
        // torchY is the lowest of the three layers the generator carves when hollow is set and
        // fillDepth >= 4, so the block under it is the stone floor. Example: platformY 63 → torch
        // at 60 on stone at 59.
        int torchY = platformY - 3;  // 表面下3格（火把在空气中，站在第4格）

        // 计算区块边界
        int chunkX = centerPos.m_123341_() >> 4;
        int chunkZ = centerPos.m_123343_() >> 4;
        int minChunkX = chunkX - chunkRadius;
        int maxChunkX = chunkX + chunkRadius;
        int minChunkZ = chunkZ - chunkRadius;
        int maxChunkZ = chunkZ + chunkRadius;

        // 中空平台：内部区域为空气（不包含边缘）
        // minChunkX * 16 是区块的起始X，+1 跳过最外圈
        // (maxChunkX + 1) * 16 - 1 是区块的结束X，-1 跳过最外圈
        int minX = minChunkX * 16 + 1;  // +1 跳过最外圈
        // These bounds exclude the outer ring: radius 1 with chunkX 6 gives minX 81 and maxX 126,
        // while the generator's stone wall is at x 80 and 127.
        int maxX = (maxChunkX + 1) * 16 - 2;  // -2 跳过最外圈（因为maxX本身是结束位置）
        int minZ = minChunkZ * 16 + 1;
        int maxZ = (maxChunkZ + 1) * 16 - 2;

        LOGGER.info("Hollow area: X[{}~{}], Z[{}~{}]", minX, maxX, minZ, maxZ);

        int torchCount = 0;

        // 在中空区域放置火把
        for (int x = minX; x <= maxX; x += HOLLOW_TORCH_SPACING) {
            for (int z = minZ; z <= maxZ; z += HOLLOW_TORCH_SPACING) {
                BlockPos torchPos = new BlockPos(x, torchY, z);
                BlockPos belowPos = torchPos.m_7495_();
                BlockState belowState = level.m_8055_(belowPos);
                BlockState currentState = level.m_8055_(torchPos);

                // 检查：下方必须有实心方块（填充方块），目标位置必须是空气
                if (belowState.m_60804_(level, belowPos) && currentState.m_60795_()) {
                    level.m_7731_(torchPos, Blocks.f_50081_.m_49966_(), 3);
                    torchCount++;

                    // 记录前3个放置的火把
                    if (torchCount <= 3) {
                        LOGGER.info("  ✓ HOLLOW TORCH PLACED at {}", torchPos);
                    }
                }
            }
        }

        LOGGER.info("Hollow torches placed: {}", torchCount);
        LOGGER.info("==============================");
        return torchCount;
    }

    /**
     * 在平台边缘放置火把（确保边缘有足够光照）
     *
     * @param level 世界
     * @param minX 最小X坐标
     * @param maxX 最大X坐标
     * @param minZ 最小Z坐标
     * @param maxZ 最大Z坐标
     * @param torchY 火把Y坐标（启动板高度）
     * @return 放置的火把数量
     */
    private static int placeEdgeTorches(ServerLevel level, int minX, int maxX, int minZ, int maxZ, int torchY) {
        // The ring runs two blocks inside the square. Example: width 48 gives loop offsets 2, 6,
        // ..., 42 (11 values) and 44 calls; the far sides sit at offset 45, so only (minX + 2,
        // minZ + 2) is tried twice, and the second try fails the air check.
        int count = 0;

        // 在边缘处稍微向内放置火把（每隔4格）
        int edgeSpacing = TORCH_SPACING / 2; // 4格间隔

        // 北边和南边
        for (int x = minX + 2; x <= maxX - 2; x += edgeSpacing) {
            count += tryPlaceTorch(level, new BlockPos(x, torchY, minZ + 2));
            count += tryPlaceTorch(level, new BlockPos(x, torchY, maxZ - 2));
        }

        // 东边和西边
        for (int z = minZ + 2; z <= maxZ - 2; z += edgeSpacing) {
            count += tryPlaceTorch(level, new BlockPos(minX + 2, torchY, z));
            count += tryPlaceTorch(level, new BlockPos(maxX - 2, torchY, z));
        }

        return count;
    }

    /**
     * 尝试在指定位置放置火把
     *
     * @param level 世界
     * @param pos 位置
     * @return 成功放置返回1，否则返回0
     */
    private static int tryPlaceTorch(ServerLevel level, BlockPos pos) {
        // 检查下方是否有固体方块
        BlockPos belowPos = pos.m_7495_();
        BlockState belowState = level.m_8055_(belowPos);
        BlockState currentState = level.m_8055_(pos);

        // 检查下方必须有实心方块，目标位置必须是空气
        if (belowState.m_60804_(level, belowPos) && currentState.m_60795_()) {
            level.m_7731_(pos, Blocks.f_50081_.m_49966_(), 3);
            // Returning 1 or 0 lets callers sum placements directly.
            return 1;
        }
        return 0;
    }

    /**
     * 移除平台上的所有火把
     *
     * @param level 服务器世界
     * @param centerPos 平台中心位置
     * @param chunkRadius 平台半径
     * @return 移除的火把数量
     */
    public static int removeTorchesFromPlatform(ServerLevel level, BlockPos centerPos, int chunkRadius) {
        // Scans only the layer at centerPos.y, one read per column (2,304 for radius 1), so
        // torches placed by placeTorchesInHollow stay.
        int torchY = centerPos.m_123342_();  // 平台方块所在Y（启动板）

        int chunkX = centerPos.m_123341_() >> 4;
        int chunkZ = centerPos.m_123343_() >> 4;
        int minX = (chunkX - chunkRadius) * 16;
        int maxX = (chunkX + chunkRadius) * 16 + 15;
        int minZ = (chunkZ - chunkRadius) * 16;
        int maxZ = (chunkZ + chunkRadius) * 16 + 15;

        int removedCount = 0;

        // 遍历平台范围，移除火把
        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                BlockPos pos = new BlockPos(x, torchY, z);
                BlockState state = level.m_8055_(pos);

                // 检查是否是火把或墙上火把
                if (state.m_60734_() instanceof TorchBlock) {
                    // 将火把替换为空气
                    level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
                    // Any TorchBlock or subclass on this layer is removed, whether or not this
                    // class placed it.
                    removedCount++;
                }
            }
        }

        LOGGER.info("Removed {} torches from platform at {}", removedCount, centerPos);
        return removedCount;
    }
}
