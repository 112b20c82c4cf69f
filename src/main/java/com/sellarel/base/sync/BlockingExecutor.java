package com.sellarel.base.sync;

import java.util.concurrent.BlockingQueue;

/**
 * A worker thread that takes items from a queue one at a time and executes each, until {@link #quit} is called.
 */
public abstract class BlockingExecutor<T> extends Thread {

    private final BlockingQueue<T> queue;

    private volatile boolean running;

    public BlockingExecutor(BlockingQueue<T> queue) {
        super("BlockingExecutor");
        this.queue = queue;
    }

    /** Handles one item, on this thread. */
    protected abstract void execute(T item);

    public boolean isRunning() {
        return running;
    }

    @Override
    public synchronized void start() {
        // Set before the thread starts; otherwise run could see false and exit at once.
        running = true;
        super.start();
    }

    /** Stops after the item in hand; items still queued stay in the queue. */
    public void quit() {
        running = false;
        // Wakes a thread blocked in take(); an execute already in progress still finishes.
        interrupt();
    }

    @Override
    public void run() {
        while (running) {
            T item;
            try {
                item = queue.take();
            } catch (InterruptedException e) {
                break;
            }
            try {
                execute(item);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        running = false;
    }
}
