// Stand-in for the Bukkit server API (not served by any registry): runs tasks some ticks later, on the main thread or on another.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler
{
	private static class Task
	{
		final long due;
		final Runnable runnable;
		final boolean async;

		Task(long due, Runnable runnable, boolean async)
		{
			this.due = due;
			this.runnable = runnable;
			this.async = async;
		}
	}

	private final List<Task> tasks = new ArrayList<Task>();
	private final ExecutorService asyncPool = Executors.newCachedThreadPool();
	private long currentTick;

	public synchronized void runTaskLater(JavaPlugin plugin, Runnable task, long delay)
	{
		tasks.add(new Task(currentTick + Math.max(1, delay), task, false));
	}

	public synchronized void runTaskLaterAsynchronously(JavaPlugin plugin, Runnable task, long delay)
	{
		tasks.add(new Task(currentTick + Math.max(1, delay), task, true));
	}

	public synchronized long getCurrentTick()
	{
		return currentTick;
	}

	//One tick of the server's main thread: runs the tasks now due here, and starts the asynchronous ones on other threads.
	public void tick()
	{
		List<Task> due = new ArrayList<Task>();
		synchronized(this)
		{
			currentTick++;
			for(Iterator<Task> it = tasks.iterator(); it.hasNext();)
			{
				Task task = it.next();
				if(task.due <= currentTick)
				{
					due.add(task);
					it.remove();
				}
			}
		}
		for(Task task : due)
		{
			if(task.async)
			{
				asyncPool.execute(task.runnable);
			}
			else
			{
				try
				{
					task.runnable.run();
				}
				catch(RuntimeException e)
				{
					e.printStackTrace(System.out);
				}
			}
		}
	}

	public void shutdown()
	{
		asyncPool.shutdownNow();
	}
}
