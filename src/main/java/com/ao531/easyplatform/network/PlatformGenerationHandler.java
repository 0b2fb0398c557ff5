/*
 * Validates a generation request against the block at platformPos and the named schematic, then
 * rebuilds a square of whole chunks around that block. The schematic's width sets a chunk radius,
 * the build height clamps the vertical range, and getArea lists every position to visit. Each
 * position is filled with stone below the support layer, hollowed near the top if asked, or
 * cleared to air above it. SchematicManager then applies the schematic, TorchPlacer optionally
 * lights the result, and a self-rescheduling tick task shows particles before removing the
 * platform block. Each rejected check after the null-player test sends a chat message and returns
 * before any block changes.
 */
package com.ao531.easyplatform.network;

import com.ao531.easyplatform.PlatformBlock;
import com.ao531.easyplatform.blueprint.SchematicManager;
import com.ao531.easyplatform.util.TorchPlacer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 平台生成处理器
 */
public class PlatformGenerationHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger(PlatformGenerationHandler.class);
    private static final int MAX_CHUNK_RADIUS = 5; // 最大5区块半径 (11x11区块 = 176x176格)
    
    /**
     * clearHeight and fillDepth count layers from the support layer at platformPos.y - 1, and
     * hollow only carves anything when fillDepth is at least 4.
     */
    public static void handleGeneration(ServerPlayer player, BlockPos platformPos, String schematic, boolean clearAbove, int clearHeight, int fillDepth, boolean placeTorches, boolean hollow) {
        if (player == null) {
            LOGGER.warn("Player is null, cannot generate platform");
            return;
        }
        
        ServerLevel level = (ServerLevel) player.m_9236_();
        BlockState state = level.m_8055_(platformPos);
        
        // 验证方块是否为平台方块
        if (!(state.m_60734_() instanceof PlatformBlock)) {
            player.m_213846_(Component.m_237113_("§c错误：只能在平台方块上使用！"));
            LOGGER.warn("Block at {} is not a platform block, it's: {}", platformPos, state.m_60734_().m_49954_().getString());
            return;
        }
        
        LOGGER.info("Player {} generating platform at {} with schematic {}, hollow={}", 
            player.m_7755_().getString(), platformPos, schematic, hollow);
        
        // Everything from schematic selection to scheduling the particle task is inside this try,
        // so an exception after some blocks were written leaves them written and only reports the
        // message.
        try {
            // 获取全局蓝图管理器
            SchematicManager schematicManager = SchematicManager.get(level.m_7654_());
            
            // 设置当前激活的蓝图
            if (!schematicManager.setActiveSchematic(schematic)) {
                // This runs before any block is touched, so an unknown schematic name stops the
                // request with the world unchanged.
                player.m_213846_(Component.m_237113_("§c错误：蓝图 '" + schematic + "' 不存在！"));
                return;
            }
            
            // 获取蓝图信息以确定生成范围
            int chunkRadius;
            // "default" skips every size check and always uses radius 1, a 3x3 chunk (48x48 block)
            // area.
            boolean useDefault = "default".equals(schematic);
            
            if (useDefault) {
                // 使用默认平台，固定3x3区块
                chunkRadius = 1;
            } else {
                // 验证蓝图
                SchematicManager.SchematicInfo info = schematicManager.getSchematicInfo(schematic);
                if (info == null) {
                    player.m_213846_(Component.m_237113_("§c错误：无法获取蓝图信息！"));
                    return;
                }
                
                // 验证蓝图高度必须为1格
                if (info.getSize().m_123342_() != 1) {
                    player.m_213846_(Component.m_237113_("§c错误：蓝图高度必须为1格！当前高度：" + info.getSize().m_123342_()));
                    return;
                }
                
                // 验证蓝图必须是正方形
                int xSize = info.getSize().m_123341_();
                int zSize = info.getSize().m_123343_();
                if (xSize != zSize) {
                    player.m_213846_(Component.m_237113_("§c错误：蓝图必须为正方形！"));
                    return;
                }
                
                // 检查蓝图大小范围
                if (xSize % 16 != 0) {
                    player.m_213846_(Component.m_237113_("§c错误：蓝图大小必须是16的倍数！"));
                    return;
                }
                
                // 计算区块范围
                int chunks = xSize / 16;
                // The radius rounds down: 48 blocks → 3 chunks → (3-1)/2 = 1, while 64 blocks → 4
                // chunks → also radius 1, so a 4-chunk schematic still gets a 3x3 chunk area. A
                // width of 0 passes the multiple-of-16 test and gives (0-1)/2 = 0, since Java
                // division truncates toward zero.
                chunkRadius = (chunks - 1) / 2;
                
                // 限制最大范围
                if (chunkRadius < 0 || chunkRadius > MAX_CHUNK_RADIUS) {
                    player.m_213846_(Component.m_237113_("§c错误：蓝图大小超出限制！最大 " + 
                        (MAX_CHUNK_RADIUS * 2 + 1) + "x" + (MAX_CHUNK_RADIUS * 2 + 1) + " 区块"));
                    return;
                }
            }
            
            // 将扫描范围限制在世界建筑高度内
            int areaBaseY = platformPos.m_123342_() - 1;
            int minBuildY = level.m_141937_();
            int maxBuildY = level.m_151558_() - 1;
            // Keeps the scanned range inside the build limits. Example: minBuildY -64, maxBuildY
            // 319, platform at y 317 so areaBaseY 316; clearHeight 10 becomes min(10, 3) = 3 and
            // the scan stops at 319. The outer max keeps the top from dropping below minBuildY.
            int areaClearHeight = Math.max(minBuildY - areaBaseY, Math.min(clearHeight, maxBuildY - areaBaseY));
            int areaFillDepth = Math.max(areaBaseY - maxBuildY, Math.min(fillDepth, areaBaseY - minBuildY));
            
            // 获取范围内的所有方块位置
            List<BlockPos> area = getArea(
                platformPos, 
                chunkRadius,
                areaClearHeight,
                areaFillDepth
            );
            
            // 计算范围内最高位置
            int topY = platformPos.m_123342_();
            for (BlockPos bp : area) {
                if (bp.m_123342_() > topY) {
                    topY = bp.m_123342_();
                }
            }
            
            // 目标平台Y坐标（支撑方块所在的Y）
            int platformY = platformPos.m_123342_() - 1;
            
            // 计算区块边界（用于中空平台的边缘检测）
            int chunkX = platformPos.m_123341_() >> 4;
            int chunkZ = platformPos.m_123343_() >> 4;
            // Same bounds as getArea, so the ring tested below is the outermost row and column of
            // the whole generated square.
            int minChunkX = chunkX - chunkRadius;
            int maxChunkX = chunkX + chunkRadius;
            int minChunkZ = chunkZ - chunkRadius;
            int maxChunkZ = chunkZ + chunkRadius;
            
            // 处理地面和空气清理
            for (BlockPos blockPos : area) {
                BlockState currentState = level.m_8055_(blockPos);
                
                // 跳过基岩
                if (currentState.m_60713_(Blocks.f_50752_)) {
                    // Bedrock stays in place in the fill, hollow and clear bands alike.
                    continue;
                }
                
                int y = blockPos.m_123342_();
                
                // 填地：在平台下方填充方块
                if (y < platformY && y >= platformY - fillDepth) {
                    // 中空平台逻辑：
                    // 只有在填地深度>=4 且勾选了中空选项时，才在填地范围的顶部三层挖空
                    boolean shouldBeHollow = hollow && fillDepth >= 4;
                    // The fill band is the fillDepth layers directly below platformY. Example:
                    // platformY 63, fillDepth 5 gives y 58..62; with hollow, y 60..62 (distances
                    // 3..1) are carved and 58..59 stay stone as a floor.
                    int distanceFromPlatform = platformY - y;
                    boolean isTopThreeLayers = distanceFromPlatform == 1 || distanceFromPlatform == 2 || distanceFromPlatform == 3;
                    
                    if (shouldBeHollow && isTopThreeLayers) {
                        // 在填地范围的顶部三层，根据边缘判断放置方块
                        // 计算在区块内的相对坐标
                        int relX = blockPos.m_123341_() & 15;  // 0-15
                        // & 15 and >> 4 also hold for negative coordinates: x = -1 gives chunk -1
                        // and relX 15, so a chunk's west column is always relX 0.
                        int relZ = blockPos.m_123343_() & 15;
                        
                        // 计算当前方块所在的区块坐标
                        int currentChunkX = blockPos.m_123341_() >> 4;
                        int currentChunkZ = blockPos.m_123343_() >> 4;
                        
                        // 判断是否在扩充范围的最外圈一圈
                        // 检查X方向：是否在最小或最大区块的边缘
                        boolean isOuterEdge = 
                            (currentChunkX == minChunkX && relX == 0) ||  // 最左侧区块的最外列
                            (currentChunkX == maxChunkX && relX == 15) || // 最右侧区块的最外列
                            (currentChunkZ == minChunkZ && relZ == 0) ||   // 最上侧区块的最外行
                            (currentChunkZ == maxChunkZ && relZ == 15);   // 最下侧区块的最外行
                        
                        // Only the single outer ring of the whole area keeps stone in the three
                        // hollow layers, walling an open room; borders between inner chunks get no
                        // wall.
                        if (isOuterEdge) {
                            // 只在扩充范围的最外圈一圈放置石头
                            level.m_7731_(blockPos, Blocks.f_50069_.m_49966_(), 3);
                        } else {
                            // 中间区域挖空为空气
                            level.m_7731_(blockPos, Blocks.f_50016_.m_49966_(), 3);
                        }
                    } else {
                        // 普通平台所有区域都是石头
                        level.m_7731_(blockPos, Blocks.f_50069_.m_49966_(), 3);
                    }
                }
                // 清除上方方块（在平台上方指定高度内替换为空气）
                else if (y != platformY && clearAbove && y > platformY && y <= platformY + clearHeight) {
                    // The clear band runs from platformY + 1 to platformY + clearHeight, so the
                    // support layer is left for the schematic. platformPos itself sits at
                    // platformY + 1, so with clearAbove and clearHeight of at least 1 the platform
                    // block is also set to air here.
                    level.m_7731_(blockPos, Blocks.f_50016_.m_49966_(), 3);
                }
            }
            
            // 应用蓝图
            schematicManager.applySchematic(level, platformPos, platformY, chunkRadius);
            
            // 放置火把（如果启用）
            int torchCount = 0;
            // Runs after the schematic, so the solid-below and air checks see the finished
            // surface.
            if (placeTorches) {
                // 在平台表面放置火把
                torchCount = TorchPlacer.placeTorchesOnPlatform(level, platformPos, chunkRadius);
                
                // 在深层中空区域放置火把（如果启用了中空且足够深）
                if (hollow && fillDepth >= 3) {
                    // Needs only fillDepth >= 3 while carving needs 4; with fillDepth 3 the layer
                    // platformY - 3 is still filled, so the air check inside places nothing.
                    torchCount += TorchPlacer.placeTorchesInHollow(
                        level, platformPos, chunkRadius, fillDepth);
                }
            }
            
            // 生成粒子效果并延迟销毁平台方块
            spawnFireworkParticlesAndDestroy(level, platformPos);
            
            player.m_213846_(Component.m_237113_("§a平台生成成功！"));
            LOGGER.info("Platform generated successfully at {}", platformPos);
        } catch (Exception e) {
            LOGGER.error("Error generating platform", e);
            player.m_213846_(Component.m_237113_("§c生成平台时发生错误：" + e.getMessage()));
        }
    }
    
    /**
     * 生成粒子效果并在100 tick后销毁平台方块
     */
    private static void spawnFireworkParticlesAndDestroy(ServerLevel level, BlockPos platformPos) {
        // 播放音效
        final int DURATION_TICKS = 100; // 100 ticks
        // Plays one sound and starts the tick chain, then returns; the platform block is removed
        // about 100 server ticks later.
        level.m_5594_(null, platformPos, SoundEvents.f_11932_, SoundSource.BLOCKS, 1.0F, 1.0F);
        
        // 每个tick重新调度自身，到时后销毁平台（每2个tick生成粒子）
        new Object() {
            // Number of distinct server ticks handled so far; reaching DURATION_TICKS triggers
            // removal.
            int ticksPassed = 0;
            // Starts at -1 so the first call always counts as a new tick.
            int lastTick = -1;
            
            // ticksPassed advances only when the server tick counter differs from lastTick, so 100
            // counted ticks give 50 particle bursts (ticksPassed 0, 2, ..., 98) and removal on the
            // 101st distinct tick.
            void scheduleNextTick() {
                // 服务器有空闲时间时，排到下一 tick 的任务会在本 tick 内提前运行：tick 计数未变就只重新排队
                if (level.m_7654_().m_129921_() == lastTick) {
                    // Re-queued for lastTick + 1 without touching the counters, so a task run
                    // early in the same tick cannot advance the effect twice.
                    level.m_7654_().m_6937_(new TickTask(lastTick + 1, this::scheduleNextTick));
                    return;
                }
                lastTick = level.m_7654_().m_129921_();
                
                if (ticksPassed >= DURATION_TICKS) {
                    // 时间到后销毁平台方块
                    destroyPlatformBlock(level, platformPos);
                    // Returning without queueing another task ends the chain.
                    return;
                }
                
                // 每2个tick生成一次粒子效果
                if (ticksPassed % 2 == 0) {
                    spawnParticles(level, platformPos, ticksPassed);
                }
                
                ticksPassed++;
                level.m_7654_().m_6937_(new TickTask(
                    level.m_7654_().m_129921_() + 1, this::scheduleNextTick));
            }
            
            /**
             * 生成粒子效果
             */
            void spawnParticles(ServerLevel level, BlockPos pos, int currentTick) {
                // 在平台方块位置生成粒子效果
                double x = pos.m_123341_() + 0.5;
                // Three particles per burst sit 2 radians apart on a 0.5-block circle that turns
                // 0.1 rad per tick and rises with time: 1.0 block above the centre at tick 50,
                // 1.96 at tick 98.
                double y = pos.m_123342_() + 0.5;
                double z = pos.m_123343_() + 0.5;
                
                // 每次生成3组粒子
                for (int i = 0; i < 3; i++) {
                    // 随时间环绕的角度
                    double angle = (currentTick * 0.1 + i * 2.0) % (2.0 * Math.PI);
                    double radius = 0.5;
                    double offsetX = Math.cos(angle) * radius;
                    double offsetZ = Math.sin(angle) * radius;
                    double offsetY = (currentTick / 100.0) * 2.0; // 逐渐上升
                    
                    level.m_8767_(ParticleTypes.f_123815_, 
                        x + offsetX, y + offsetY, z + offsetZ, 
                        1, 0, 0, 0, 0.02);
                    
                    level.m_8767_(ParticleTypes.f_175828_, 
                        x + offsetX, y + offsetY, z + offsetZ,
                        1, 0, 0, 0, 0);
                }
            }
            
            /**
             * 销毁平台方块
             */
            void destroyPlatformBlock(ServerLevel level, BlockPos pos) {
                // The type check skips everything if the platform block was already removed or
                // replaced during the delay, including the step above that may clear it.
                BlockState state = level.m_8055_(pos);
                
                // 验证方块是否还是平台方块
                if (state.m_60734_() instanceof PlatformBlock) {
                    // 将方块替换为空气
                    level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
                    
                    // 播放音效
                    level.m_5594_(null, pos, SoundEvents.f_11928_, SoundSource.BLOCKS, 1.0F, 1.0F);
                    
                    // 生成一些最终的粒子效果
                    double x = pos.m_123341_() + 0.5;
                    double y = pos.m_123342_() + 0.5;
                    double z = pos.m_123343_() + 0.5;
                    
                    for (int i = 0; i < 20; i++) {
                        // Each of the 20 particles gets an independent offset per axis, centred on
                        // the block by (r - 0.5) * 2.0.
                        double offsetX = (level.f_46441_.m_188500_() - 0.5) * 2.0;
                        double offsetY = (level.f_46441_.m_188500_() - 0.5) * 2.0;
                        double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 2.0;
                        
                        level.m_8767_(ParticleTypes.f_123815_, 
                            x + offsetX, y + offsetY, z + offsetZ,
                            1, 0, 0, 0, 0.1);
                    }
                    
                    LOGGER.info("Platform block destroyed after particle effect at {}", pos);
                }
            }
        }.scheduleNextTick();
    }
    
    /**
     * 获取生成区域内的所有方块位置
     */
    private static List<BlockPos> getArea(BlockPos center, int chunkRadius, int upHeight, int downDepth) {
        // 将中心坐标转换为区块坐标
        int chunkX = center.m_123341_() >> 4;
        // Example: center (100, 65, -20), radius 1 gives chunks 6 and -2 (>> 4 rounds toward
        // negative infinity), so x 80..127 and z -48..-1, a 48x48 square on chunk borders.
        int chunkZ = center.m_123343_() >> 4;
        
        // 计算区块范围对应的世界坐标
        int minX = (chunkX - chunkRadius) * 16;
        int maxX = (chunkX + chunkRadius) * 16 + 15;
        int minZ = (chunkZ - chunkRadius) * 16;
        int maxZ = (chunkZ + chunkRadius) * 16 + 15;
        
        // Y坐标范围（基于中心位置，支撑方块所在高度-1为基准）
        int minY = center.m_123342_() - 1 - downDepth;   // 基准向下延伸
        // The y range is platformY - downDepth through platformY + upHeight inclusive, one layer
        // more than upHeight + downDepth.
        int maxY = center.m_123342_() - 1 + upHeight;    // 基准向上延伸
        
        // All positions are created up front: radius 5 with 10 layers up and 10 down gives 176 ×
        // 176 × 21 = 650,496 entries, with y varying fastest.
        List<BlockPos> blocks = new ArrayList<>();
        
        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                for (int y = minY; y <= maxY; y++) {
                    blocks.add(new BlockPos(x, y, z));
                }
            }
        }
        
        return blocks;
    }
}
