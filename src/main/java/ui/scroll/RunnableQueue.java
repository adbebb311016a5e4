/*
 * Keeps runnables in a doubly linked list behind a sentinel head node and hands out WeakRunnable
 * wrappers to post on a Handler. All nodes share the queue's single lock. A wrapper unlinks its
 * node when it runs, while remove unlinks a node by runnable identity and cancels its wrapper on
 * this queue's handler. A linked node holds its runnable strongly, so the wrapper's weak reference
 * stays valid until the node leaves the list.
 */
package ui.scroll;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class RunnableQueue {

    /**
     * The no-argument Handler constructor binds it to the Looper of the thread that creates the
     * queue.
     */
    public final MainHandler handler;
    public Lock lock;
    @VisibleForTesting
    public final QueueNode head;

    public RunnableQueue() {
        this.lock = new ReentrantLock();
        // The head carries no runnable and is never unlinked; it only anchors the list.
        this.head = new QueueNode(this.lock, null);
        this.handler = new MainHandler();
    }

    // 新节点插到头节点之后，返回交给 Handler 执行的弱引用包装
    public final WeakRunnable enqueue(@NonNull Runnable runnable) {
        // A null runnable throws NullPointerException here, before the list is touched.
        QueueNode newNode = new QueueNode(this.lock, Objects.requireNonNull(runnable, "Runnable can't be null"));
        this.head.lock.lock();

        try {
            // Inserting right after head puts the newest runnable first, so remove searches from
            // newest to oldest.
            QueueNode current = this.head.next;
            if (current != null) {
                current.prev = newNode;
            }

            newNode.next = current;
            this.head.next = newNode;
            newNode.prev = this.head;
        } finally {
            this.head.lock.unlock();
        }

        return newNode.wrapper;
    }

    public final void remove(Runnable runnable) {
        WeakRunnable wr = null;
        this.head.lock.lock();

        try {
            for (QueueNode current = this.head.next; current != null; current = current.next) {
                // Matches by reference and stops at the first match, so a runnable enqueued twice
                // needs two removes.
                if (current.runnable == runnable) {
                    // unlink takes the same lock again, which ReentrantLock allows because this
                    // thread already holds it.
                    wr = current.unlink();
                    break;
                }
            }
        } finally {
            this.head.lock.unlock();
        }

        if (wr != null) {
            // Runs after the lock is released and only cancels posts made to this queue's handler.
            this.handler.removeCallbacks(wr);
        }

    }

    public static class WeakRunnable implements Runnable {
        public final WeakReference<Runnable> runnableRef;
        public final WeakReference<QueueNode> nodeRef;

        public WeakRunnable(WeakReference<Runnable> runnableRef, WeakReference<QueueNode> nodeRef) {
            this.runnableRef = runnableRef;
            this.nodeRef = nodeRef;
        }

        @Override
        public void run() {
            Runnable runnable = this.runnableRef.get();
            QueueNode node = this.nodeRef.get();
            if (node != null) {
                node.unlink();
            }

            if (runnable != null) {
                runnable.run();
            }

        }
    }

    public static class MainHandler extends Handler {
        public MainHandler() {
        }

        /**
         * Messages are ignored; in this class the handler is used only for removeCallbacks.
         */
        @Override
        public void handleMessage(@NonNull Message msg) {

        }
    }

    public static class QueueNode {
        @Nullable
        public QueueNode prev;
        @Nullable
        public QueueNode next;
        @NonNull
        public Lock lock;
        @NonNull
        public final Runnable runnable;
        @NonNull
        public final WeakRunnable wrapper;

        public QueueNode(@NonNull Lock lock, @NonNull Runnable runnable) {
            this.runnable = runnable;
            this.lock = lock;
            this.wrapper = new WeakRunnable(new WeakReference<>(runnable), new WeakReference<>(this));
        }

        public WeakRunnable unlink() {
            this.lock.lock();

            try {
                if (this.prev != null) {
                    this.prev.next = this.next;
                }

                if (this.next != null) {
                    this.next.prev = this.prev;
                }

                // Clearing both links makes a second unlink leave the neighbors untouched.
                this.next = this.prev = null;
            } finally {
                this.lock.unlock();
            }

            return this.wrapper;
        }
    }
}
