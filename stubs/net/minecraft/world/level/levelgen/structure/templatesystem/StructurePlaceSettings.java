// Minecraft 的替身：代替 Minecraft 的同名类，只为让本项目在此构建和运行（并非真正的 Minecraft）。
package net.minecraft.world.level.levelgen.structure.templatesystem;

/** 结构放置设置（此处无内容） */
public class StructurePlaceSettings {
}
