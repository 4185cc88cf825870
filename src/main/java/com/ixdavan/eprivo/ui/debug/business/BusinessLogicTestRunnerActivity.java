/*
 * Builds a new sequence of test tasks on each button press, gives each task a time limit and runs
 * them in order. The log gets a line at the start, for every new progress note, for each test's
 * outcome and at the end, and the whole log fills the summary text. Outcomes arrive through the
 * Subscriber, while progress notes arrive through onProgressUpdate, which moves to the UI thread
 * before touching the log. A sequence that is still running blocks a new start, and leaving the
 * screen cancels it.
 */
package com.ixdavan.eprivo.ui.debug.business;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.rx.tasks.Progress;
import com.ixdavan.eprivo.business.rx.tasks.SequenceTask;
import com.ixdavan.eprivo.business.rx.tasks.Task;
import com.ixdavan.eprivo.business.test.BusinessLogicTestTask;
import com.ixdavan.eprivo.business.test.JUnitTestRunnerTask;
import com.ixdavan.eprivo.business.test.PrivatizationNonEprivoTestTask;
import com.ixdavan.eprivo.business.test.PrivatizeNPSTestTask;
import com.ixdavan.eprivo.business.test.PrivatizePSTestTask;
import com.ixdavan.eprivo.business.test.SampleTestTask;
import com.ixdavan.eprivo.business.test.TestSyncTriggerTask;
import com.ixdavan.eprivo.business.test.junit.DynamoDbTest;
import com.ixdavan.eprivo.business.test.junit.EprivoContactEntryTest;
import com.ixdavan.eprivo.business.test.junit.EprivoMessageUtilsTest;
import com.ixdavan.eprivo.business.test.junit.RegexUtilsTest;
import com.ixdavan.eprivo.business.test.junit.RsaImportExportTest;
import com.ixdavan.eprivo.ui.base.BaseInjectableRealmActivity;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;

/**
 * Debug screen that runs the app's own business logic tests (business.test) one after the other
 * against the signed-in user's data, and logs each test's steps and result.
 */
public class BusinessLogicTestRunnerActivity extends BaseInjectableRealmActivity implements Progress.ProgressUpdateListener {

    @BindView(R.id.tv_summary)
    TextView mSummary;

    /**
     * Null until the first run, then replaced on each run. This is the one cancelled in onDestroy.
     */
    private SequenceTask<BusinessLogicTestTask> mTestTask;

    /**
     * Full text of the current run. It is cleared when a run starts and shown in full after every
     * appended line.
     */
    private final StringBuilder mLog = new StringBuilder();

    /**
     * The sequence passes its last note again with every progress change, so a note is logged
     * once.
     */
    private String mLastNote;

    @Override
    protected void injectComponents() {
        EprivoApplication.component().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_logic_test_runner_layout);
        setTitle("Business logic test runner");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTestTask != null) {
            mTestTask.cancel();
        }
    }

    /**
     * A failing test does not stop the run, so every test reports.
     */
    @OnClick(R.id.btn_run_tests)
    void onRunTests() {
        // A press while tests are running is ignored, so two sequences never write to the same
        // log.
        if (mTestTask != null && mTestTask.isRunning()) {
            return;
        }

        // The order of the add calls below is the order in which the tests run.
        mTestTask = new SequenceTask<>("Business logic tests", new ArrayList<>());
        mTestTask.add(new SampleTestTask("Sample test"));
        mTestTask.add(new TestSyncTriggerTask("Sync trigger folders"));
        mTestTask.add(new PrivatizePSTestTask("Privatize with physical separation", true));
        mTestTask.add(new PrivatizeNPSTestTask("Privatize without physical separation", false));
        mTestTask.add(new PrivatizationNonEprivoTestTask("Privatize a non-Eprivo message"));
        mTestTask.add(new JUnitTestRunnerTask("Unit tests", RegexUtilsTest.class));
        mTestTask.add(new JUnitTestRunnerTask("Unit tests", EprivoMessageUtilsTest.class));
        mTestTask.add(new JUnitTestRunnerTask("Unit tests", EprivoContactEntryTest.class));
        mTestTask.add(new JUnitTestRunnerTask("Unit tests", RsaImportExportTest.class));
        mTestTask.add(new JUnitTestRunnerTask("Unit tests", DynamoDbTest.class));
        // Several tests only print an exception they catch and never report; they fail when their
        // time is up, so the run always ends.
        for (BusinessLogicTestTask task : mTestTask.getTasks()) {
            // Example: ten tests that each reach the 30 second limit take five minutes in total.
            task.setTimeout(30, TimeUnit.SECONDS);
        }
        mTestTask.setFinishOnError(false);
        mTestTask.setProgressUpdateListener(this);

        // The log and the last note are reset before anything is logged. Otherwise the new run's
        // first note would be skipped whenever it matched the last note of the previous run.
        mLog.setLength(0);
        mLastNote = null;
        log(mTestTask.getName() + " started");

        mTestTask.execute(new Subscriber<BusinessLogicTestTask>() {
            @Override
            public void onCompleted() {
                log(mTestTask.getName() + " finished");
            }

            @Override
            public void onError(Throwable e) {
                log(BusinessLogicTestTask.ERROR_PREFIX + " " + e);
            }

            @Override
            public void onNext(BusinessLogicTestTask task) {
                // Any state other than SUCCESS is logged as failed.
                boolean passed = task.getState() == Task.State.SUCCESS;
                log((passed ? BusinessLogicTestTask.SUCCESS_PREFIX : BusinessLogicTestTask.FAILED_PREFIX) + " " + task.getName());
            }
        });
    }

    /**
     * The steps of the running test, such as each method of a unit test class.
     */
    @Override
    public void onProgressUpdate(Progress progress, String description) {
        runOnUiThread(() -> {
            // Null notes are skipped. The comparison runs on the UI thread, the same thread as the
            // reset in onRunTests, so the two never interleave.
            if (description != null && !description.equals(mLastNote)) {
                mLastNote = description;
                log(BusinessLogicTestTask.PROGRESS_PREFIX + " " + description);
            }
        });
    }

    /**
     * The whole text is rebuilt on every line, so each update costs more as the log grows.
     */
    private void log(String line) {
        mLog.append(line).append("\n");
        mSummary.setText(mLog.toString());
    }
}
