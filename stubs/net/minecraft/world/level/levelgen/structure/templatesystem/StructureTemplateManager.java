// Minecraft 的替身：代替 Minecraft 的同名类，只为让本项目在此构建和运行（并非真正的 Minecraft）。
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

import net.kyori.adventure.nbt.BinaryTagIO;
import net.minecraft.resources.ResourceLocation;

/** 结构管理器：读取 <世界>/generated/<命名空间>/structures/<路径>.nbt */
public class StructureTemplateManager {
    private final Path worldFolder;

    public StructureTemplateManager(Path worldFolder) {
        this.worldFolder = worldFolder;
    }

    /** get：没有该文件时为空 */
    public Optional<StructureTemplate> m_230407_(ResourceLocation id) {
        String[] parts = id.toString().split(":", 2);
        // Only the generated folder is searched here; Minecraft also checks data packs and gives
        // empty, not an exception, when reading fails.
        Path file = worldFolder.resolve("generated").resolve(parts[0]).resolve("structures").resolve(parts[1] + ".nbt");
        if (!Files.isRegularFile(file)) {
            return Optional.empty();
        }
        try {
            return Optional.of(new StructureTemplate(BinaryTagIO.unlimitedReader().read(file, BinaryTagIO.Compression.GZIP)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
