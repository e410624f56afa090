/*
 * Lazily creates three process-wide thread pools and hands tasks to them through the execute
 * helpers. Each pool lives in a volatile static field and is built on first request by
 * double-checked locking. Every pool caps its queue at 256 tasks and uses AbortPolicy, so execute
 * throws RejectedExecutionException once the queue is full and no more threads may start. The
 * close methods shut a pool down and clear its field under the same lock, so a later get or
 * execute builds a new pool.
 */
package com.brinovik.commonsdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadManagers {

	private static volatile ExecutorService mulPool = null;
	private static volatile ExecutorService singlePool = null;
	private static volatile ExecutorService customPool = null;
	/**
	 * The constructor is private, so the pools are reached only through the static methods.
	 */
	private ThreadManagers() {
		if (singlePool != null) {
			throw new RuntimeException("Singleton constructor is called... ");
		}
	}


	public static ExecutorService getSinglePoolInstance() {
		// Reading the volatile field once into a local lets the fast path return without locking
		// once the pool exists.
		ExecutorService pool = singlePool;
		if (pool == null) {
			// All three pools and all three close methods lock on ExecutorService.class, so
			// creating or closing one pool waits on any other. The second read inside the lock
			// stops two threads that both saw null from building two pools.
			synchronized (ExecutorService.class) {
				pool = singlePool;
				if (pool == null)
					//策略是缓存队列使用LinkedBlockingDeque，拒绝策略使用默认的AbortPolicy
					singlePool = pool = new ThreadPoolExecutor(1, 1, 2L, TimeUnit.MINUTES, new LinkedBlockingDeque<Runnable>(256), runnable -> new Thread(runnable), new ThreadPoolExecutor.AbortPolicy());
			}
		}
		return pool;
	}

	/**
	 * 获取多任务的线程池
	 */
	public static ExecutorService getMulPoolInstance() {
		ExecutorService pool = mulPool;
		if (pool == null) {
			synchronized (ExecutorService.class) {
				pool = mulPool;
				// ThreadPoolExecutor starts threads above the core count only when the queue is
				// full. This pool runs 6 threads until 256 tasks are waiting, then grows toward
				// 12, and rejects a task only when all 12 are busy and the queue is full. Threads
				// above 6 end after 2 idle minutes.
				if (pool == null)
					//策略是缓存队列使用LinkedBlockingDeque，拒绝策略使用默认的AbortPolicy
					mulPool = pool = new ThreadPoolExecutor(6, 12, 2, TimeUnit.MINUTES, new LinkedBlockingDeque<>(256), runnable -> new Thread(runnable), new ThreadPoolExecutor.AbortPolicy());
			}
		}
		return pool;
	}

	/**
	 * 自定义线程池
	 * @param coreSize 核心线程池
	 * @param maxSize 最大线程池
	 */
	public static ExecutorService getCustomPoolInstance(int coreSize, int maxSize) {
		ExecutorService pool = customPool;
		if (pool == null) {
			synchronized (ExecutorService.class) {
				pool = customPool;
				// coreSize and maxSize take effect only on the call that creates the pool. Later
				// calls get the existing pool whatever sizes they pass, until closeCustomPool
				// clears it.
				if (pool == null)
					//策略是缓存队列使用LinkedBlockingDeque，拒绝策略使用默认的AbortPolicy
					customPool = pool = new ThreadPoolExecutor(coreSize, maxSize, 2, TimeUnit.MINUTES, new LinkedBlockingDeque<>(256), runnable -> new Thread(runnable), new ThreadPoolExecutor.AbortPolicy());
			}
		}
		return pool;
	}

	/**
	 * 线程池的单一线程的任务分配
	 */
	public static void singleExecute(Runnable r) {
		getSinglePoolInstance().execute(r);
	}

	/**
	 * **********************************************
	 * Function:执行shutdown()后增加对线程的禁止提交,赋值null，gc回收，防止内存泄漏
	 */
	public static void closeSinglePool() {
		synchronized (ExecutorService.class) {
			if (singlePool != null){
				// shutdown lets queued tasks finish but refuses new ones. A caller still holding
				// the old reference gets rejections, while a new getSinglePoolInstance call builds
				// a fresh pool.
				singlePool.shutdown();
				singlePool =null;
			}
		}
	}


	/**
	 * 线程池的分配任务
	 */
	public static void mulExecute(Runnable r) {
		getMulPoolInstance().execute(r);
	}

	/**
	 * 自定义线程个数的任务池的任务分配
	 */
	public static void customExecute(Runnable r){
		// Passes 4 and 10, but if another caller created the custom pool first, its sizes remain.
		getCustomPoolInstance(4, 10).execute(r);
	}

	/**
	 * **********************************************
	 * Function:执行shutdown()后增加对线程的禁止提交,赋值null，gc回收，防止内存泄漏
	 */
	public static void closeMulPool() {
		synchronized (ExecutorService.class) {
			if (mulPool != null){
				mulPool.shutdown();
				mulPool = null;
			}
		}
	}

	/**
	 * **********************************************
	 * Function:执行shutdown()后增加对线程的禁止提交,赋值null，gc回收，防止内存泄漏
	 */
	public static void closeCustomPool() {
		synchronized (ExecutorService.class) {
			if (customPool != null){
				customPool.shutdown();
				customPool =null;
			}
		}
	}
}
