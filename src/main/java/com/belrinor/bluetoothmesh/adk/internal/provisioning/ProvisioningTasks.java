/*
 * Runs provisioning steps one at a time. Tasks are queued with add, prepend or addAll, and each
 * finished task calls takeNext with itself to start the next one. takeNext hands each task to a
 * single background thread, which posts it to the main looper, so every task body runs on the main
 * thread. When the queue is empty, handleTasksFinished is run the same way.
 */
package com.belrinor.bluetoothmesh.adk.internal.provisioning;

import android.os.Handler;
import android.os.Looper;

import java.util.Collection;
import java.util.LinkedList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

class ProvisioningTasks {

    private final ProvisionerConnectionPrivate provisionerConnection;
    private final LinkedList<Runnable> tasks = new LinkedList<>();
    private final Executor executor = Executors.newSingleThreadScheduledExecutor();
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    private Runnable currentTask;

    public ProvisioningTasks(ProvisionerConnectionPrivate provisionerConnection) {
        this.provisionerConnection = provisionerConnection;
    }

    void add(Runnable task) {
        tasks.add(task);
    }

    void prepend(Runnable task) {
        tasks.add(0, task);
    }

    void addAll(Collection<? extends Runnable> tasks) {
        this.tasks.addAll(tasks);
    }

    void clear() {
        tasks.clear();
    }

    synchronized void takeNext(final Runnable completedTask) {
        // currentTask starts as null, so takeNext(null) starts the first task. A call from a task
        // that is not the current one, or a call made after provisioning has stopped, is ignored.
        if (provisionerConnection.isProvisioning() == false || currentTask != completedTask) {
            return;
        }

        Runnable next = tasks.poll();
        currentTask = next;
        if (next != null) {
            execute(next);
        } else {
            execute(new Runnable() {
                @Override
                public void run() {
                    provisionerConnection.handleTasksFinished();
                }
            });
        }
    }

    private void execute(final Runnable runnable) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                uiHandler.post(runnable);
            }
        });
    }

    LinkedList<Runnable> getTasks() {
        return tasks;
    }
}
