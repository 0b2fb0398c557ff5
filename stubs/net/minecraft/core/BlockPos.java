// Minecraft 的替身：代替 Minecraft 的同名类，只为让本项目在此构建和运行（并非真正的 Minecraft）。
package net.minecraft.core;

/** 方块位置 */
public class BlockPos extends Vec3i {
    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    /** 下方一格 */
    public BlockPos m_7495_() {
        return new BlockPos(m_123341_(), m_123342_() - 1, m_123343_());
    }
}
