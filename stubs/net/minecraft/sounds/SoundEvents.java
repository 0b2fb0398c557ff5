// Minecraft 的替身：代替 Minecraft 的同名类，只为让本项目在此构建和运行（并非真正的 Minecraft）。
package net.minecraft.sounds;

/** 本项目用到的音效 */
public class SoundEvents {
    public static final SoundEvent f_11932_ = new SoundEvent("f_11932_");
    public static final SoundEvent f_11928_ = new SoundEvent("f_11928_");
}
