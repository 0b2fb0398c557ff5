// Minecraft 的替身：代替 Minecraft 的同名类，只为让本项目在此构建和运行（并非真正的 Minecraft）。
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/** 服务器：保存世界文件夹、tick 计数和排队的任务 */
public class MinecraftServer {
    private final StructureTemplateManager structureManager;
    private final List<TickTask> pending = new ArrayList<>();
    private int tickCount;

    public MinecraftServer(Path worldFolder) {
        this.structureManager = new StructureTemplateManager(worldFolder);
    }

    /** tell：任务排队 */
    public void m_6937_(TickTask task) {
        pending.add(task);
    }

    /** getTickCount */
    public int m_129921_() {
        return tickCount;
    }

    /** getStructureManager */
    public StructureTemplateManager m_236738_() {
        return structureManager;
    }

    /** 宿主循环的一个 tick：计数加一，再运行到期的任务（运行中排队的任务等下一个 tick） */
    public void runTick() {
        tickCount++;
        List<TickTask> due = pending.stream().filter(t -> t.tick <= tickCount).toList();
        pending.removeAll(due);
        due.forEach(t -> t.task.run());
    }
}
