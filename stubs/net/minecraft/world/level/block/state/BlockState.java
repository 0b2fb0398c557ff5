// Minecraft 的替身：代替 Minecraft 的同名类，只为让本项目在此构建和运行（并非真正的 Minecraft）。
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.TorchBlock;

/** 方块状态：每个方块只有一个状态 */
public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    /** getBlock */
    public Block m_60734_() {
        return block;
    }

    /** isAir */
    public boolean m_60795_() {
        return block == Blocks.f_50016_;
    }

    /** is */
    public boolean m_60713_(Block other) {
        return block == other;
    }

    /** isRedstoneConductor：完整实心方块为真，空气和火把为假 */
    public boolean m_60804_(ServerLevel level, BlockPos pos) {
        // Glass counts as a conductor here; Minecraft reports glass as not one.
        return !m_60795_() && !(block instanceof TorchBlock);
    }
}
