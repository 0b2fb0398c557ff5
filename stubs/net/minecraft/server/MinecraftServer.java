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
    /** 一个 tick 的空闲时间里能运行的任务数 */
    private static final int SPARE_TASKS_PER_TICK = 64;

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

    /**
     * 宿主循环的一个 tick：计数加一，按排队顺序运行到期的任务；之后是空闲时间，
     * 宿主此时不看任务的 tick 也运行排队的任务（含运行中新排队的），这里以能运行的任务数代替剩余时间
     */
    public void runTick() {
        tickCount++;
        int spareTasks = SPARE_TASKS_PER_TICK;
        // Forces a task from its own tick on; Minecraft forces only tasks more than three ticks
        // late.
        while (!pending.isEmpty() && (pending.get(0).tick <= tickCount || spareTasks-- > 0)) {
            pending.remove(0).task.run();
        }
    }
}
