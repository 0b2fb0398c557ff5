// Minecraft 的替身：代替 Minecraft 的同名类，只为让本项目在此构建和运行（并非真正的 Minecraft）。
package net.minecraft.network.chat;

/** 聊天文本 */
public class Component {
    /**
     * Holds plain text only, while Minecraft's components also carry style.
     */
    private final String text;

    private Component(String text) {
        this.text = text;
    }

    /** 纯文本组件 */
    public static Component m_237113_(String text) {
        return new Component(text);
    }

    public String getString() {
        return text;
    }
}
