/*
 * Runs background tasks on one process-wide pool of minimum-priority threads and orders waiting
 * tasks by two priority numbers. A subclass calls execute, which takes a wrapper from a static
 * free list or allocates one, loads it with the task and its priorities, and hands it to the
 * shared pool, whose priority queue sorts waiting wrappers through compareTo. Once the task
 * returns, the wrapper clears itself and goes back on the free list. All subclass instances share
 * the same pool, queue, thread factory and counters.
 */
package com.vallenex.android;

import android.net.TrafficStats;
import android.support.annotation.NonNull;

import com.vallenex.android.interfaces.Singleton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class MultithreadedExecutor implements Singleton {

	private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
	private static final BlockingQueue<Runnable> EXECUTOR_QUEUE = new PriorityBlockingQueue<>();
	private static int threadCounter = 0;

	/**
	 * Creates low priority threads whose network traffic is tagged
	 */
	private static final ThreadFactory LOW_PRIORITY_THREAD_FACTORY = new ThreadFactory() {
		@Override
		public synchronized Thread newThread(@NonNull Runnable r) {
			// The traffic tag belongs to a single thread, so it is set from inside the new thread
			// before the task runs.
			final Runnable inner = () -> {
				TrafficStats.setThreadStatsTag(3333);// tag all thread traffic
				r.run();
			};
			Thread t = new Thread(inner, "Data Collector " + threadCounter++);
			t.setPriority(Thread.MIN_PRIORITY);
			return t;
		}
	};

	/**
	 * Shared thread pool that runs queued work by priority
	 */
	protected static final ThreadPoolExecutor EXECUTOR_POOL = new ThreadPoolExecutor(CPU_COUNT * 2, CPU_COUNT * 2, 30,
			TimeUnit.SECONDS, EXECUTOR_QUEUE, LOW_PRIORITY_THREAD_FACTORY);

	private static class Executable implements Runnable, Comparable<Executable> {

		private static final String TAG = "MultithreadedExecutor$Executable";

		/**
		 * Free list of wrappers kept for reuse; every access synchronizes on the list itself.
		 */
		private static final ArrayList<Executable> pool = new ArrayList<>();
		private static int createdCount = 0;

		private WeakReference<MultithreadedExecutor> executor;
		private Runnable mRunnable;
		private String hash;
		private boolean executed;
		private long primaryPriority;
		private long secondaryPriority;

		private static Executable from(MultithreadedExecutor executor, Runnable r, long primaryPriority, long secondaryPriority) {
			Executable e;
			try {
				synchronized (pool) {
					// On an empty list remove(0) throws, and the catch below allocates a fresh
					// wrapper instead.
					e = pool.remove(0);
				}
			} catch (IndexOutOfBoundsException ex) {
				e = new Executable();
				++createdCount;
			}
			// Held weakly, so a queued wrapper does not by itself keep its executor reachable.
			e.executor = new WeakReference<>(executor);
			e.mRunnable = r;
			e.hash = Integer.toHexString(r.hashCode());
			e.executed = false;
			e.primaryPriority = primaryPriority;
			e.secondaryPriority = secondaryPriority;
			return e;
		}

		/**
		 * Clearing the task makes any later run of this wrapper do nothing and drops the task
		 * before the wrapper is reused.
		 */
		private void recycle() {
			mRunnable = null;
			synchronized (pool) {
				pool.add(this);
			}
		}

		@Override
		public void run() {
			if (mRunnable != null) {
				mRunnable.run();
				executed = true;

				recycle();
			}
		}

		@Override
		public int compareTo(@NonNull Executable another) {
			// Higher primaryPriority runs first and ties go to higher secondaryPriority, e.g. (5,0) runs before
			// (1,9).
			if (primaryPriority == another.primaryPriority) {
				return ((secondaryPriority > another.secondaryPriority) ? -1 : 1);
			}
			return ((primaryPriority > another.primaryPriority) ? -1 : 1);
		}
	}

	protected final void execute(Runnable r, long primaryPriority, long secondaryPriority) {
		MultithreadedExecutor.Executable e = MultithreadedExecutor.Executable
				.from(this, r, primaryPriority, secondaryPriority);
		EXECUTOR_POOL.execute(e);
	}

	protected final void execute(Runnable r) {
		// Both priorities default to zero.
		execute(r, 0, 0);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Class<? extends Singleton> hashClass() {
		return this.getClass();
	}

	@Override
	public abstract void cleanup();
}
