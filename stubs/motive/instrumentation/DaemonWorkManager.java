/* Stand-in for the Motive platform: its work manager, running each Work on a daemon thread of its own. */
package motive.instrumentation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import commonj.work.Work;
import commonj.work.WorkEvent;
import commonj.work.WorkItem;
import commonj.work.WorkListener;
import commonj.work.WorkManager;

/**
 * A Work that ends with an unchecked exception hands it on to the caller of
 * waitForAll.
 */
class DaemonWorkManager implements WorkManager {

    private static final AtomicLong sequence = new AtomicLong();

    public WorkItem schedule(Work work) {
        return schedule(work, null);
    }

    public WorkItem schedule(Work work, WorkListener listener) {
        if (listener != null) {
            // This stub rejects any listener, while a CommonJ WorkManager accepts one and reports
            // the work's lifecycle events to it.
            throw new IllegalArgumentException("This work manager takes no WorkListener");
        }
        Item item = new Item(work);
        item.thread.start();
        return item;
    }

    public synchronized boolean waitForAll(Collection workItems, long timeout) throws InterruptedException {
        long deadline = System.currentTimeMillis() + Math.min(timeout, Long.MAX_VALUE / 2);
        while (finished(workItems).size() < workItems.size()) {
            if (!waitUntil(deadline)) {
                return false;
            }
        }
        for (Object workItem : workItems) {
            if (((Item) workItem).failure != null) {
                // Rethrows the exception of the first failed work in the collection's iteration
                // order; a CommonJ waitForAll does not throw a work's exception, only reporting
                // whether all the work completed.
                throw ((Item) workItem).failure;
            }
        }
        return true;
    }

    public synchronized Collection waitForAny(Collection workItems, long timeout) throws InterruptedException {
        long deadline = System.currentTimeMillis() + Math.min(timeout, Long.MAX_VALUE / 2);
        while (finished(workItems).isEmpty() && waitUntil(deadline)) {
            // woken when a work finishes
        }
        return finished(workItems);
    }

    private List finished(Collection workItems) {
        List finished = new ArrayList();
        for (Object workItem : workItems) {
            if (((Item) workItem).getStatus() == WorkEvent.WORK_COMPLETED) {
                finished.add(workItem);
            }
        }
        return finished;
    }

    private boolean waitUntil(long deadline) throws InterruptedException {
        long left = deadline - System.currentTimeMillis();
        if (left > 0) {
            wait(left);
        }
        return left > 0;
    }

    private class Item implements WorkItem, Runnable {

        private final Work work;

        private final long number = sequence.incrementAndGet();

        private final Thread thread = new Thread(this, "WorkManager-" + number);

        private volatile int status = WorkEvent.WORK_ACCEPTED;

        private volatile RuntimeException failure;

        Item(Work work) {
            this.work = work;
            thread.setDaemon(true);
        }

        public void run() {
            status = WorkEvent.WORK_STARTED;
            try {
                work.run();
            } catch (RuntimeException e) {
                failure = e;
            } finally {
                synchronized (DaemonWorkManager.this) {
                    status = WorkEvent.WORK_COMPLETED;
                    DaemonWorkManager.this.notifyAll();
                }
            }
        }

        public Work getResult() {
            return work;
        }

        public int getStatus() {
            return status;
        }

        public int compareTo(Object other) {
            return Long.compare(number, ((Item) other).number);
        }
    }
}
