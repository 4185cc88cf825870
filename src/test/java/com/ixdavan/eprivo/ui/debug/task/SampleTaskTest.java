/*
 * Builds sequence and parallel parent tasks over three SampleTasks, subscribes to them, and
 * finishes the children by hand to check ordering, error handling and combined progress. The
 * parent helper adds the children, sets finishOnError and executes with a subscriber that records
 * into three fields, which each test then waits on with waitUntil. A child is finished by raising
 * its counter to 10, or failed by calling its onError. JUnit creates a new instance for each test,
 * so the fields start empty every time.
 */
package com.ixdavan.eprivo.ui.debug.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixdavan.eprivo.business.rx.tasks.MultiTask;
import com.ixdavan.eprivo.business.rx.tasks.ParallelTask;
import com.ixdavan.eprivo.business.rx.tasks.SequenceTask;
import com.ixdavan.eprivo.business.rx.tasks.Task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

import static com.ixdavan.eprivo.business.network.SignedInUser.waitUntil;

/**
 * The task tester's parent tasks over SampleTasks stepped by hand, as TaskTesterActivity builds
 * them.
 */
@RunWith(RobolectricTestRunner.class)
public class SampleTaskTest {

    /**
     * Children in the order in which the parent passed them to onNext.
     */
    private final List<Task<Integer>> mPassedOn = new ArrayList<>();
    /**
     * Set by onCompleted; tests that expect success wait on it.
     */
    private boolean mCompleted;
    /**
     * Set by onError; it stays null when the parent completes normally.
     */
    private Throwable mError;

    @Test
    public void sequenceRunsTasksInOrderAndStopsAtTheFirstFailure() {
        MultiTask<Task<Integer>> sequence = parent(new SequenceTask<>("SQ Task", new ArrayList<>()), true);
        SampleTask first = (SampleTask) sequence.getTasks().get(0);
        SampleTask second = (SampleTask) sequence.getTasks().get(1);
        SampleTask third = (SampleTask) sequence.getTasks().get(2);

        // The parent starts its children asynchronously, so the state is polled instead of read
        // once.
        waitUntil(() -> first.getState() == Task.State.STARTED);
        assertEquals(Task.State.WAITING, second.getState());

        // Finishing the first child is what lets the sequence go on to the second.
        complete(first);
        waitUntil(() -> second.getState() == Task.State.STARTED);
        assertEquals(Task.State.WAITING, third.getState());

        second.onError(new Exception("Artificial error"));
        // With finishOnError true, a child's error reaches the subscriber's onError.
        waitUntil(() -> mError != null);

        assertEquals("Artificial error", mError.getMessage());
        // Only the finished first child was passed on; the third never left WAITING, and the
        // parent ends FAILED.
        assertEquals(1, mPassedOn.size());
        assertEquals(first, mPassedOn.get(0));
        assertEquals(Task.State.WAITING, third.getState());
        assertEquals(Task.State.FAILED, sequence.getState());
    }

    @Test
    public void withoutFinishOnErrorAFailedTaskIsPassedOnAndTheRestRun() {
        MultiTask<Task<Integer>> sequence = parent(new SequenceTask<>("SQ Task", new ArrayList<>()), false);
        SampleTask first = (SampleTask) sequence.getTasks().get(0);

        waitUntil(() -> first.getState() == Task.State.STARTED);
        // With finishOnError false, this error is not forwarded, and the sequence moves on to the
        // second child.
        first.onError(new Exception("Artificial error"));
        waitUntil(() -> ((SampleTask) sequence.getTasks().get(1)).getState() == Task.State.STARTED);
        complete((SampleTask) sequence.getTasks().get(1));
        waitUntil(() -> ((SampleTask) sequence.getTasks().get(2)).getState() == Task.State.STARTED);
        complete((SampleTask) sequence.getTasks().get(2));
        waitUntil(() -> mCompleted);

        assertNull(mError);
        assertEquals(3, mPassedOn.size());
        // The failed child is still passed on, first and in FAILED state, while the parent ends
        // SUCCESS with no error recorded.
        assertEquals(Task.State.FAILED, mPassedOn.get(0).getState());
        assertEquals(Task.State.SUCCESS, sequence.getState());
    }

    @Test
    public void parallelRunsAllTasksAtOnceAndCombinesTheirProgressByWeight() {
        MultiTask<Task<Integer>> parallel = parent(new ParallelTask<>("PAR. Task", new ArrayList<>()), true);
        List<Task<Integer>> tasks = parallel.getTasks();
        waitUntil(() -> tasks.stream().allMatch(task -> task.getState() == Task.State.STARTED));

        SampleTask first = (SampleTask) tasks.get(0);
        for (int i = 0; i < 5; i++) {
            // complete() counts up to 10, so five increments put the first child halfway.
            first.incrementCounter();
        }
        // This gives the first child weight 2 against 1 for each of the others, as the formula
        // below shows.
        first.incrementWeight();
        // (0.5 * 2 + 0 + 0) / (2 + 1 + 1)
        assertEquals("25%", parallel.getProgress().getFormattedPercentage());
        // Runs the main-looper work queued by the progress changes before the children are
        // finished.
        shadowOf(Looper.getMainLooper()).idle();

        // The children are finished out of order, the third first, and the third becomes the first
        // entry in mPassedOn.
        complete((SampleTask) tasks.get(2));
        complete(first);
        complete((SampleTask) tasks.get(1));
        waitUntil(() -> mCompleted);

        assertEquals(tasks.get(2), mPassedOn.get(0));
        assertEquals(3, mPassedOn.size());
        assertTrue(parallel.getProgress().isComplete());
    }

    /**
     * Children and finishOnError are both set before execute, so the setting already holds when
     * the first child starts.
     */
    private MultiTask<Task<Integer>> parent(MultiTask<Task<Integer>> parent, boolean finishOnError) {
        parent.add(new SampleTask("#1"));
        parent.add(new SampleTask("#2"));
        parent.add(new SampleTask("#3"));
        parent.setFinishOnError(finishOnError);
        // The subscriber only records what it receives; each test checks the three fields it
        // fills.
        parent.execute(new Subscriber<Task<Integer>>() {
            @Override
            public void onCompleted() {
                mCompleted = true;
            }

            @Override
            public void onError(Throwable e) {
                mError = e;
            }

            @Override
            public void onNext(Task<Integer> task) {
                mPassedOn.add(task);
            }
        });
        return parent;
    }

    /**
     * Raises the counter to 10, which is what finishes a SampleTask in these tests; a counter
     * already at 10 or above is left as it is.
     */
    private static void complete(SampleTask task) {
        while (task.getCounter() < 10) {
            task.incrementCounter();
        }
    }
}
