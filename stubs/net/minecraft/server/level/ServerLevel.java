// Minecraft 的替身：代替 Minecraft 的同名类，只为让本项目在此构建和运行（并非真正的 Minecraft）。
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** 超平坦世界：最底层基岩，往上到地面高度为石头，再往上为空气；设置过的方块记在表中 */
public class ServerLevel {
    public final RandomSource f_46441_ = new RandomSource();
    private final MinecraftServer server;
    private final int groundHeight;
    private final Map<BlockPos, BlockState> placed = new HashMap<>();
    private final List<String> sounds = new ArrayList<>();
    private int particles;

    public ServerLevel(MinecraftServer server, int groundHeight) {
        this.server = server;
        this.groundHeight = groundHeight;
    }

    /** getBlockState */
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = placed.get(pos);
        if (state != null) {
            return state;
        }
        int y = pos.m_123342_();
        Block block = y == m_141937_() ? Blocks.f_50752_
            : y > m_141937_() && y <= groundHeight ? Blocks.f_50069_ : Blocks.f_50016_;
        return block.m_49966_();
    }

    /** setBlock */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // Accepts every position and ignores flags; Minecraft's setBlock returns false and changes
        // nothing outside the build height.
        placed.put(pos, state);
        return true;
    }

    /** getServer */
    public MinecraftServer m_7654_() {
        return server;
    }

    /** getMinBuildHeight */
    public int m_141937_() {
        // Fixed here; Minecraft takes it from the dimension type.
        return -64;
    }

    /** getMaxBuildHeight */
    public int m_151558_() {
        return 320;
    }

    /** playSound：记下音效和位置 */
    public void m_5594_(ServerPlayer player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound + " at " + pos);
    }

    /** sendParticles：累计发送的粒子数 */
    public int m_8767_(SimpleParticleType type, double x, double y, double z, int count,
                       double dx, double dy, double dz, double speed) {
        particles += count;
        // Returns the particle count; Minecraft returns how many players the particles were sent
        // to.
        return count;
    }

    public List<String> playedSounds() {
        return sounds;
    }

    public int sentParticles() {
        return particles;
    }
}
