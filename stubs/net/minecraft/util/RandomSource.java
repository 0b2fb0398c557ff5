// Minecraft 的替身：代替 Minecraft 的同名类，只为让本项目在此构建和运行（并非真正的 Minecraft）。
package net.minecraft.util;

import java.util.Random;

/** 随机数源 */
public class RandomSource {
    private final Random random = new Random();

    /** nextDouble */
    public double m_188500_() {
        return random.nextDouble();
    }
}
