/*
 * Drives PlatformGenerationHandler and TorchPlacer against an in-memory world with ground at
 * height 40. Each test gets a PlatformBlock at (8, 64, 8) and a fresh JUnit temp folder.
 * Assertions read block names back through helpers that count one layer over x and z from -16 to
 * 31, the 48 by 48 square of 3x3 chunks around the pad. Named blueprints are written as gzip NBT
 * files under generated/easyplatform/structures in that folder, where the structure manager looks
 * for them. Cases cover default and named layers, filling, clearing, hollowing, torches, delayed
 * pad removal, refusals and bad blueprint shapes.
 */
package com.ao531.easyplatform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ao531.easyplatform.network.PlatformGenerationHandler;
import com.ao531.easyplatform.util.TorchPlacer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.kyori.adventure.nbt.BinaryTag;
import net.kyori.adventure.nbt.BinaryTagIO;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.IntBinaryTag;
import net.kyori.adventure.nbt.ListBinaryTag;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * 平台生成测试：在替身服务器上，经 PlatformGenerationHandler 与 TorchPlacer 运行
 */
class PlatformGenerationTest {
    /**
     * The pad is in chunk (0, 0) and the layer is laid one below it at y 63; most assertions
     * expect the full 48 by 48 square.
     */
    private static final BlockPos PAD = new BlockPos(8, 64, 8);

    /**
     * JUnit gives each test a new empty folder, so structure files written by one test are never
     * seen by another.
     */
    @TempDir
    Path world;
    MinecraftServer server;
    ServerLevel level;
    ServerPlayer player;

    @BeforeEach
    void setUp() {
        server = new MinecraftServer(world);
        // Ground at 40 leaves y 41 and up as air, so every stone counted from y 59 to 63 was
        // placed by the handler.
        level = new ServerLevel(server, 40);
        player = new ServerPlayer(level, "Steve");
        level.m_7731_(PAD, new PlatformBlock().m_49966_(), 3);
    }

    private void generate(String schematic, boolean clearAbove, int fillDepth, boolean hollow) {
        // clearHeight is fixed at 5 and torches are on; e.g. clearAbove true clears y 64 to 68,
        // which the default test checks.
        PlatformGenerationHandler.handleGeneration(player, PAD, schematic, clearAbove, 5, fillDepth, true, hollow);
    }

    private String name(int x, int y, int z) {
        // The name comes from getName, so stone reads "stone" and the pad reads its class name
        // "PlatformBlock".
        return level.m_8055_(new BlockPos(x, y, z)).m_60734_().m_49954_().getString();
    }

    /** 3x3 区块内某层名为 block 的方块数 */
    private int count(int y, String block) {
        int n = 0;
        for (int x = -16; x < 32; x++) {
            for (int z = -16; z < 32; z++) {
                n += name(x, y, z).equals(block) ? 1 : 0;
            }
        }
        return n;
    }

    private void writeStructure(String name, int sx, int sy, int sz, String block) throws IOException {
        ListBinaryTag.Builder<BinaryTag> blocks = ListBinaryTag.builder();
        // A null block writes no entries, giving a template of the requested size with nothing to
        // place; its palette entry is then "minecraft:null", which no entry refers to.
        for (int x = 0; block != null && x < sx; x++) {
            for (int z = 0; z < sz; z++) {
                // Each entry sits on the bottom layer, y 0, and refers to palette index 0, the
                // only block.
                blocks.add(CompoundBinaryTag.builder().put("pos", ints(x, 0, z)).putInt("state", 0).build());
            }
        }
        // This path is the one the structure manager reads for easyplatform:<name>;
        // createDirectories accepts folders that already exist.
        Path file = world.resolve("generated/easyplatform/structures/" + name + ".nbt");
        Files.createDirectories(file.getParent());
        BinaryTagIO.writer().write(CompoundBinaryTag.builder().put("size", ints(sx, sy, sz))
            .put("palette", ListBinaryTag.builder().add(CompoundBinaryTag.builder().putString("Name", "minecraft:" + block).build()).build())
            .put("blocks", blocks.build()).build(), file, BinaryTagIO.Compression.GZIP);
    }

    private static ListBinaryTag ints(int x, int y, int z) {
        return ListBinaryTag.builder().add(IntBinaryTag.intBinaryTag(x)).add(IntBinaryTag.intBinaryTag(y)).add(IntBinaryTag.intBinaryTag(z)).build();
    }

    @Test
    void defaultPlatformFillsClearsAndLights() {
        for (int y = 64; y < 71; y++) {
            level.m_7731_(new BlockPos(0, y, 0), Blocks.f_50069_.m_49966_(), 3);
        }
        generate("default", true, 3, false);
        // The layer is y 63 and fillDepth 3 fills 62 down to 60, each a full 48 x 48 = 2304; y 59
        // keeps its air.
        assertEquals(48 * 48, count(63, "stone"));
        assertEquals(48 * 48, count(60, "stone"));
        assertEquals(0, count(59, "stone"));
        // clearHeight 5 removes the column's blocks at 64 to 68, so 68 is air and 69 keeps its
        // stone.
        assertEquals("air", name(0, 68, 0));
        assertEquals("stone", name(0, 69, 0));
        assertTrue(count(64, "torch") > 0);
        // Success sends exactly one message.
        assertEquals(List.of("§a平台生成成功！"), player.messages());
    }

    @Test
    void namedBlueprintIsLaidOnTheLayer() throws IOException {
        writeStructure("glassy", 16, 1, 16, "glass");
        generate("glassy", true, 3, false);
        // Glass at (15, 63, 15) fits only a corner at x and z 0, i.e. chunk radius 0: a 16-wide
        // blueprint covers just the pad's own chunk.
        assertEquals(16 * 16, count(63, "glass"));
        assertEquals("glass", name(15, 63, 15));
    }

    @Test
    void hollowPlatformKeepsOuterRing() {
        generate("default", true, 5, true);
        for (int y = 60; y <= 62; y++) {
            // 48 * 4 - 4 = 188 is the outline of the 48 x 48 square, with each corner counted
            // once; only this ring stays stone on y 60 to 62.
            assertEquals(48 * 4 - 4, count(y, "stone"));
            assertEquals("stone", name(-16, y, 10));
            assertEquals("stone", name(10, y, 31));
        }
        // y 59 stays a full floor under the three carved layers.
        assertEquals(48 * 48, count(59, "stone"));
        // Torches stand inside the hollow, on y 60 above that floor.
        assertTrue(count(60, "torch") > 0);
    }

    @Test
    void fillDepthUnderFourCarvesNoHollow() {
        generate("default", true, 3, true);
        // With fillDepth 3 the hollow flag has no effect and y 61 stays full.
        assertEquals(48 * 48, count(61, "stone"));
    }

    @Test
    void launchRemovesPadAfterHundredTicks() {
        generate("default", false, 3, false);
        // With clearAbove false the pad is still there right after the call; its removal runs
        // later as a queued server task.
        assertEquals("PlatformBlock", name(8, 64, 8));
        // After 99 ticks the pad is still there; two more ticks remove it, and two sounds have
        // been recorded in total by then.
        for (int tick = 0; tick < 99; tick++) {
            server.runTick();
        }
        assertEquals("PlatformBlock", name(8, 64, 8));
        server.runTick();
        server.runTick();
        assertEquals("air", name(8, 64, 8));
        assertEquals(2, level.playedSounds().size());
    }

    @Test
    void refusesWithoutPlatformBlockOrPlayer() {
        // A null player is refused, and the pad is left in place.
        PlatformGenerationHandler.handleGeneration(null, PAD, "default", true, 5, 3, true, false);
        assertEquals("PlatformBlock", name(8, 64, 8));
        // Stone replaces the pad, so the next request is refused: the layer stays empty and the
        // error goes to the player.
        level.m_7731_(PAD, Blocks.f_50069_.m_49966_(), 3);
        generate("default", true, 3, false);
        assertEquals(0, count(63, "stone"));
        assertEquals("stone", name(8, 64, 8));
        assertEquals(List.of("§c错误：只能在平台方块上使用！"), player.messages());
    }

    /**
     * "huge" is 208 = 13 chunks a side: square, one high and a multiple of 16, so only the size
     * limit should reject it.
     */
    @ParameterizedTest
    @CsvSource({
        "nosuch, 0, 0, 0, 不存在",
        "'', 0, 0, 0, 不存在",
        "tall, 16, 2, 16, 高度必须为1格",
        "oblong, 16, 1, 32, 必须为正方形",
        "odd, 20, 1, 20, 16的倍数",
        "huge, 208, 1, 208, 超出限制",
    })
    void badBlueprintChangesNothing(String name, int sx, int sy, int sz, String message) throws IOException {
        // sx 0 writes no file, so "nosuch" and the empty name test a missing structure; the other
        // rows write an empty template of the given size.
        if (sx > 0) {
            writeStructure(name, sx, sy, sz, null);
        }
        generate(name, true, 3, false);
        // A refused blueprint leaves the layer and the pad untouched and sends exactly one message
        // containing the expected phrase.
        assertEquals(0, count(63, "stone"));
        assertEquals("PlatformBlock", name(8, 64, 8));
        assertEquals(1, player.messages().size());
        assertTrue(player.messages().get(0).contains(message), player.messages().get(0));
    }

    @Test
    void fillIsClampedAtBuildHeightKeepingBedrock() {
        // A pad at -62 puts the layer at -63, one above bedrock at -64, so fillDepth 10 would
        // otherwise reach down to -73.
        BlockPos low = new BlockPos(8, -62, 8);
        level.m_7731_(low, new PlatformBlock().m_49966_(), 3);
        // The assertions show the fill stops above bedrock, which stays, and nothing is written at
        // -65 below the build floor.
        PlatformGenerationHandler.handleGeneration(player, low, "default", false, 0, 10, false, false);
        assertEquals("stone", name(8, -63, 8));
        assertEquals("bedrock", name(8, -64, 8));
        assertEquals("air", name(8, -65, 8));
    }

    @Test
    void removeTorchesCountsAndClears() {
        generate("default", true, 3, false);
        int torches = count(64, "torch");
        // removeTorchesFromPlatform returns how many torches it removed, which here equals the
        // count on y 64 at chunk radius 1.
        assertEquals(torches, TorchPlacer.removeTorchesFromPlatform(level, PAD, 1));
        assertEquals(0, count(64, "torch"));
    }
}
