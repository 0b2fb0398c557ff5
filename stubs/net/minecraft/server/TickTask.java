// Minecraft 的替身：代替 Minecraft 的同名类，只为让本项目在此构建和运行（并非真正的 Minecraft）。
package net.minecraft.server;

/** 在指定 tick 运行的任务 */
public class TickTask {
    final int tick;
    final Runnable task;

    public TickTask(int tick, Runnable task) {
        this.tick = tick;
        this.task = task;
    }
}
