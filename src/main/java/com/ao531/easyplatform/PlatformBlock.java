/*
 * A plain block with default properties; platform requests are refused unless their position holds
 * one.
 */
package com.ao531.easyplatform;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * 平台方块（启动板）
 * 玩家放下后，在其上请求生成平台
 */
public class PlatformBlock extends Block {
    public PlatformBlock() {
        super(BlockBehaviour.Properties.m_284310_());
    }
}
