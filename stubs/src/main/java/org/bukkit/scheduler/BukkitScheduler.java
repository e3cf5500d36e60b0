// Stand-in for the Bukkit API: see README.md.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

/** Runs tasks as ticks are advanced: no clock moves them on its own. */
public class BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private long now;

    public void scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
        tasks.add(new Task(task, now + delay, period));
    }

    public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
        tasks.add(new Task(task, now + delay, 0));
    }

    /** Advances that many ticks, running each task that falls due. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            now++;
            for (Task task : new ArrayList<>(tasks)) {
                if (task.next <= now) {
                    task.runnable.run();
                    if (task.period > 0)
                        task.next += task.period;
                    else
                        tasks.remove(task);
                }
            }
        }
    }

    private static final class Task {
        private final Runnable runnable;
        private long next;
        private final long period;

        private Task(Runnable runnable, long next, long period) {
            this.runnable = runnable;
            this.next = next;
            this.period = period;
        }
    }
}
