// Minecraft 的替身：代替 Minecraft 的同名类，只为让本项目在此构建和运行（并非真正的 Minecraft）。
package net.minecraft.core.particles;

/** 本项目用到的粒子类型 */
public class ParticleTypes {
    public static final SimpleParticleType f_123815_ = new SimpleParticleType();
    public static final SimpleParticleType f_175828_ = new SimpleParticleType();
}
