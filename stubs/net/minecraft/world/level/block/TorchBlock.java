// Minecraft 的替身：代替 Minecraft 的同名类，只为让本项目在此构建和运行（并非真正的 Minecraft）。
package net.minecraft.world.level.block;

/** 火把 */
public class TorchBlock extends Block {
    public TorchBlock(Properties properties) {
        super(properties);
    }
}
