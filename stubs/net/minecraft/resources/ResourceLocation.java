// Minecraft 的替身：代替 Minecraft 的同名类，只为让本项目在此构建和运行（并非真正的 Minecraft）。
package net.minecraft.resources;

/** 命名空间:路径 形式的标识 */
public class ResourceLocation {
    private final String namespace;
    private final String path;

    /**
     * Unchecked; Minecraft's constructor throws on disallowed characters such as capitals.
     */
    public ResourceLocation(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
