/*
 * Stand-in for the Bukkit game server (see README): a tick counter. Tasks, asynchronous ones
 * too, run on the one thread that ticks, when their tick comes, in the order they were queued.
 */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private static class Task {
		final long tick;
		final Runnable runnable;

		Task(long tick, Runnable runnable) {
			this.tick = tick;
			this.runnable = runnable;
		}
	}

	private final List<Task> queue = new ArrayList<Task>();
	private long now;

	public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
		queue.add(new Task(now + delay, task));
	}

	public void runTaskLaterAsynchronously(JavaPlugin plugin, Runnable task, long delay) {
		runTaskLater(plugin, task, delay);
	}

	/** One tick passes; a task that throws is reported, and the others still run. */
	public void tick() {
		now++;
		List<Task> due = new ArrayList<Task>();
		for (Task task : queue) {
			if (task.tick <= now) due.add(task);
		}
		queue.removeAll(due);
		for (Task task : due) {
			try {
				task.runnable.run();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}
}
