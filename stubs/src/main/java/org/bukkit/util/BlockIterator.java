// Stand-in for the Bukkit API: see README.md.
package org.bukkit.util;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.LivingEntity;

/** The blocks along the line of sight from the eye, in order, up to the distance. */
public class BlockIterator implements Iterator<Block> {
    private static final double STEP = 0.05;
    private final Iterator<Block> blocks;

    public BlockIterator(LivingEntity entity, int maxDistance) {
        Location at = entity.getEyeLocation();
        Vector step = at.getDirection().multiply(STEP);
        Set<Block> along = new LinkedHashSet<>();
        for (int i = 0; i * STEP <= maxDistance; i++, at.add(step))
            along.add(at.getWorld().getBlockAt(at));
        blocks = along.iterator();
    }

    @Override
    public boolean hasNext() {
        return blocks.hasNext();
    }

    @Override
    public Block next() {
        return blocks.next();
    }
}
