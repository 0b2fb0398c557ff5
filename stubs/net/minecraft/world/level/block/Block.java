// Minecraft 的替身：代替 Minecraft 的同名类，只为让本项目在此构建和运行（并非真正的 Minecraft）。
package net.minecraft.world.level.block;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** 方块 */
public class Block extends BlockBehaviour {
    /** 注册名，如 "minecraft:stone"；未注册则为 null */
    String id;
    private final BlockState defaultState = new BlockState(this);

    public Block(Properties properties) {
        super(properties);
    }

    /** defaultBlockState */
    public BlockState m_49966_() {
        return defaultState;
    }

    /** getName：注册名的路径部分，未注册则为类名 */
    public Component m_49954_() {
        // Minecraft's getName is translatable, reading back display text, not this id path.
        return Component.m_237113_(id == null ? getClass().getSimpleName() : id.substring(id.indexOf(':') + 1));
    }
}
