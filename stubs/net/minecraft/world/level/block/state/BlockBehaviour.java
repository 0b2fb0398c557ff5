// Minecraft 的替身：代替 Minecraft 的同名类，只为让本项目在此构建和运行（并非真正的 Minecraft）。
package net.minecraft.world.level.block.state;

/** 方块行为的基类 */
public abstract class BlockBehaviour {
    protected BlockBehaviour(Properties properties) {
    }

    /** 方块属性 */
    public static class Properties {
        /** of() */
        public static Properties m_284310_() {
            return new Properties();
        }
    }
}
