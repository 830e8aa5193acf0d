/*
 * Gathers the outcomes of a group of jobs and fires the completion callback once all of them have
 * reported. setJobs sets the count of jobs still to report. Each success or failure report adds a
 * job-outcome pair to its list and lowers the count. When the count reaches zero, both lists go to
 * the callback.
 */
package com.belrinor.bluetoothmesh.adk.internal.composite_job;

import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class JobsContainerBase<Job extends FlowControlVisitable, Res, Err> {

    private List<Job> jobs;

    private final List<Pair<Job, Res>> endWithSuccess = new ArrayList<>();

    private final List<Pair<Job, Err>> endWithError = new ArrayList<>();

    /**
     * Stays null until setJobs runs, so setJobs must come before any report or the unboxing
     * decrement throws.
     */
    private Integer tasksToDo;

    private final CompositeCallback<Job, Res, Err> endOfTasks;

    public JobsContainerBase(CompositeCallback<Job, Res, Err> endOfTasks) {
        this.endOfTasks = endOfTasks;
    }

    public List<Job> getJobs() {
        return jobs;
    }

    public void setJobs(List<Job> jobs) {
        tasksToDo = jobs.size();
        this.jobs = jobs;
    }

    public void jobEndWithSuccess(Job visitable, Res result) {
        endWithSuccess.add(new Pair<>(visitable, result));
        decrementNumberOfTasksToDo();
    }

    public void jobEndWithFailure(Job visitable, Err error) {
        endWithError.add(new Pair<>(visitable, error));
        decrementNumberOfTasksToDo();
    }

    private void decrementNumberOfTasksToDo() {
        tasksToDo--;
        // Only an exact drop to zero fires the callback. With three jobs it fires on the third
        // report. With an empty list the count starts at zero and the callback never fires.
        if (tasksToDo == 0) {
            endOfTasks.callback(endWithSuccess, endWithError);
        }
    }

    public CompositeCallback<Job, Res, Err> getEndOfTasks() {
        return endOfTasks;
    }

}
