// Stand-in for the Bukkit API: runs plug-in tasks on threads of their own.
package org.bukkit.scheduler;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private final Queue<Thread> tasks = new ConcurrentLinkedQueue<Thread>();

	/** Starts the task on a thread of its own from the next tick, 50 ms later. */
	public void runTaskAsynchronously(JavaPlugin plugin, final Runnable task) {
		Thread thread = new Thread(() -> {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
			task.run();
		});
		tasks.add(thread);
		thread.start();
	}

	/** Waits until every task has ended, those that tasks started included. */
	public void awaitTasks() throws InterruptedException {
		for (Thread task; (task = tasks.poll()) != null;) {
			task.join();
		}
	}
}
