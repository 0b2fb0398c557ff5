// Minecraft 的替身：代替 Minecraft 的同名类，只为让本项目在此构建和运行（并非真正的 Minecraft）。
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

/** 方块注册表 */
public class Blocks {
    private static final Map<String, Block> BY_ID = new HashMap<>();

    public static final Block f_50016_ = register("minecraft:air", new Block(Properties.m_284310_()));
    public static final Block f_50069_ = register("minecraft:stone", new Block(Properties.m_284310_()));
    public static final Block f_50752_ = register("minecraft:bedrock", new Block(Properties.m_284310_()));
    public static final Block f_50081_ = register("minecraft:torch", new TorchBlock(Properties.m_284310_()));

    private static Block register(String id, Block block) {
        block.id = id;
        BY_ID.put(id, block);
        return block;
    }

    /** 按注册名取方块；未知的注册名登记为一个普通实心方块 */
    public static Block byId(String id) {
        Block block = BY_ID.get(id);
        // Unknown ids become new solid blocks; Minecraft's block registry gives air for them.
        return block != null ? block : register(id, new Block(Properties.m_284310_()));
    }
}
