// Minecraft 的替身：代替 Minecraft 的同名类，只为让本项目在此构建和运行（并非真正的 Minecraft）。
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

/** 玩家：收到的系统消息打印出来并记下 */
public class ServerPlayer {
    private final ServerLevel level;
    private final String name;
    private final List<String> messages = new ArrayList<>();

    public ServerPlayer(ServerLevel level, String name) {
        this.level = level;
        this.name = name;
    }

    /** level */
    public ServerLevel m_9236_() {
        return level;
    }

    /** getName */
    public Component m_7755_() {
        return Component.m_237113_(name);
    }

    /** sendSystemMessage */
    public void m_213846_(Component message) {
        // Prints and records the message, while Minecraft sends it to the player's client.
        System.out.println("[" + name + "] " + message.getString());
        messages.add(message.getString());
    }

    public List<String> messages() {
        return messages;
    }
}
