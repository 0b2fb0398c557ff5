/*
 * Runs one platform request from the command line. It parses the flags, builds a server whose flat
 * world has ground at height 60, stands stone columns above that ground, places a PlatformBlock at
 * (8, 64, 8) and passes the request to PlatformGenerationHandler.handleGeneration. It then
 * advances the server 120 ticks, counting the ticks the pad still stands. Finally it prints the
 * pad position's block, the recorded sounds, the particle total and, per layer, a tally of block
 * names over x and z from -16 to 31.
 */
package com.ao531.easyplatform.example;

import com.ao531.easyplatform.PlatformBlock;
import com.ao531.easyplatform.network.PlatformGenerationHandler;

import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;

/**
 * 示例：扮演宿主（stubs/ 中的 Minecraft 替身），发出一次平台生成请求
 * 参数：<schematic> <clearAbove> <clearHeight> <fillDepth> <placeTorches> <hollow> [世界文件夹，默认 world]
 */
public class PlatformExample {
    public static void main(String[] args) {
        // Six arguments are required; the world folder is a seventh, optional one, so args[6] is
        // read only when it is present.
        if (args.length < 6) {
            System.out.println("用法：<schematic> <clearAbove> <clearHeight> <fillDepth> <placeTorches> <hollow> [world]");
            return;
        }
        // These are parsed first because they also set the Y range of the final report; a
        // non-number throws NumberFormatException before anything is built.
        int clearHeight = Integer.parseInt(args[2]);
        int fillDepth = Integer.parseInt(args[3]);
        MinecraftServer server = new MinecraftServer(Path.of(args.length > 6 ? args[6] : "world"));
        // With ground at 60, unset positions read bedrock at -64, stone from -63 to 60 and air
        // above, so layer 63 starts empty.
        ServerLevel level = new ServerLevel(server, 60);

        // 在 3x3 区块内立几根石柱，以便看到清除效果
        int[][] columns = {{0, 0}, {20, 5}, {-10, 30}, {31, -16}};
        // Each column fills y 64 to 83 with stone in a different chunk of the 3x3 area, e.g. (31,
        // -16) lies in chunk (1, -1).
        for (int[] column : columns) {
            for (int y = 64; y < 84; y++) {
                level.m_7731_(new BlockPos(column[0], y, column[1]), Blocks.f_50069_.m_49966_(), 3);
            }
        }

        // 玩家放下启动板，并请求生成平台
        BlockPos platformPos = new BlockPos(8, 64, 8);
        // The pad is placed before the call because a request is refused when this position does
        // not hold a PlatformBlock.
        level.m_7731_(platformPos, new PlatformBlock().m_49966_(), 3);
        ServerPlayer player = new ServerPlayer(level, "Steve");
        // args[1] is clearAbove, args[4] placeTorches and args[5] hollow; parseBoolean reads
        // anything but "true" in any case as false.
        PlatformGenerationHandler.handleGeneration(player, platformPos, args[0], Boolean.parseBoolean(args[1]),
            clearHeight, fillDepth, Boolean.parseBoolean(args[4]), Boolean.parseBoolean(args[5]));

        int padTicks = 0;
        // 120 ticks run past the pad's removal, which the test sees between tick 99 and tick 101,
        // so padTicks reports how long it lasted.
        for (int tick = 0; tick < 120; tick++) {
            server.runTick();
            padTicks += level.m_8055_(platformPos).m_60734_() instanceof PlatformBlock ? 1 : 0;
        }
        System.out.println("pad stayed for ticks: " + padTicks);

        System.out.println("(8, 64, 8): " + level.m_8055_(platformPos).m_60734_().m_49954_().getString());
        System.out.println("sounds: " + level.playedSounds());
        System.out.println("particles: " + level.sentParticles());
        // The rows run from one layer below the fill to one above the cleared height, e.g.
        // fillDepth 3 and clearHeight 5 print y=59 to y=69.
        for (int y = 63 - fillDepth - 1; y <= 63 + clearHeight + 1; y++) {
            Map<String, Integer> counts = new TreeMap<>();
            // -16 to 31 covers the 3x3 chunks centred on the pad's chunk (0, 0), 48 blocks a side.
            for (int x = -16; x < 32; x++) {
                for (int z = -16; z < 32; z++) {
                    // TreeMap sorts the names so each row prints in a stable order; merge adds one
                    // per position.
                    counts.merge(level.m_8055_(new BlockPos(x, y, z)).m_60734_().m_49954_().getString(), 1, Integer::sum);
                }
            }
            System.out.println("y=" + y + ": " + counts);
        }
    }
}
