// Minecraft 的替身：代替 Minecraft 的同名类，只为让本项目在此构建和运行（并非真正的 Minecraft）。
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.LinkedHashMap;
import java.util.Map;

import net.kyori.adventure.nbt.BinaryTag;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.ListBinaryTag;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** 结构：结构方块保存的 size、palette、blocks */
public class StructureTemplate {
    private final Vec3i size;
    private final Map<BlockPos, Block> blocks = new LinkedHashMap<>();

    StructureTemplate(CompoundBinaryTag nbt) {
        ListBinaryTag sizeTag = nbt.getList("size");
        size = new Vec3i(sizeTag.getInt(0), sizeTag.getInt(1), sizeTag.getInt(2));
        ListBinaryTag palette = nbt.getList("palette");
        for (BinaryTag tag : nbt.getList("blocks")) {
            CompoundBinaryTag entry = (CompoundBinaryTag) tag;
            ListBinaryTag pos = entry.getList("pos");
            // Only Name is read; Minecraft also restores stored Properties instead of default
            // states.
            String name = palette.getCompound(entry.getInt("state")).getString("Name");
            blocks.put(new BlockPos(pos.getInt(0), pos.getInt(1), pos.getInt(2)), Blocks.byId(name));
        }
    }

    /** getSize */
    public Vec3i m_163801_() {
        return size;
    }

    /** placeInWorld：把每个方块放在 pos 加其偏移处 */
    public boolean m_230328_(ServerLevel level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings,
                             RandomSource random, int flags) {
        blocks.forEach((offset, block) -> level.m_7731_(new BlockPos(pos.m_123341_() + offset.m_123341_(),
            pos.m_123342_() + offset.m_123342_(), pos.m_123343_() + offset.m_123343_()), block.m_49966_(), flags));
        // Always true; Minecraft returns false for a template with no blocks or entities, or with
        // a side under one.
        return true;
    }
}
