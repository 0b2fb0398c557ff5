// Minecraft 的替身：代替 Minecraft 的同名类，只为让本项目在此构建和运行（并非真正的 Minecraft）。
package net.minecraft.core.particles;

/** 粒子类型 */
public class SimpleParticleType {
}
