/*
 * Debug screen that reports when the message-store cleanup last ran, the total size of two fixed
 * storage roots, and a per-directory tree with sizes and direct file counts, and offers two
 * buttons that run the cleanup. The summary and the cleanups run in RxManager background blocks
 * and update the view or show toasts from a CallbackSubscriber. A finished cleanup stores its run
 * time in AppSetting, saves it through EprivoPreferences and recomputes the summary, so the top
 * line shows the latest run.
 */
package com.ixdavan.eprivo.ui.debug.storage;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.database.RealmHelper;
import com.ixdavan.eprivo.business.network.error.EprivoErrorLogsManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.AppSetting;
import com.ixdavan.eprivo.ui.base.BaseInjectableRealmActivity;
import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivo.utils.date.formatter.DateFormatterUtils;

import io.realm.Realm;

import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

public class StorageSummaryActivity extends BaseInjectableRealmActivity {

    private static final String TAG = "GeneralApplicationTesterActivity";

    @BindView(R.id.tv_summary)
    TextView mSummaryTV;

    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;

    @Inject
    EprivoErrorLogsManager mEprivoErrorLogsManager;

    @Inject
    UserManager mUserManager;

    @Override
    protected void injectComponents() {
        EprivoApplication.component().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Timber.d("onCreate: ");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_storage_summary_layout);

        initUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initUI() {
        super.initUI();

        updateSummary();
    }

    private void updateSummary() {
        AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();
        // A stored run time of 0 means no cleanup was recorded and is shown as Never run.
        String summary = "Last cleanup run on: " + (appSetting.getStoreCleanupRunTime() != 0 ? DateFormatterUtils.format(appSetting.getStoreCleanupRunTime(), DateFormatterUtils.DateFormatter.YYYY_MM_DD_HH_MM_SS) : "Never run");
        mSummaryTV.setText(summary + "\n\nTotal Internal + External: Calculating");

        // Single-element array so the background lambda can hand its finished text to the
        // callback.
        final String[] total = {""};
        RxManager.sDoInBackground(subscriber -> {

            long totalSize = 0;

            StringBuilder summaryBuilder = new StringBuilder();

            File internalDir = new File("/data/user/0/com.ixdavan.eprivo/");
            summaryBuilder.append("Internal: " + internalDir.getPath());
            // Both roots add to one sum, and their trees go into one builder, internal first, then
            // external.
            totalSize += calculateAndPrintFolderSize(internalDir, summaryBuilder, "");

            File externalDir = new File("/storage/emulated/0/Android/data/com.ixdavan.eprivo/");
            summaryBuilder.append("\n\nExternal: " + externalDir.getPath());
            totalSize += calculateAndPrintFolderSize(externalDir, summaryBuilder, "");

            total[0] = String.format("%s\n\nTotal Internal + External:  %s\n\n%s", summary, FileUtils.readableFileSize(totalSize), summaryBuilder.toString());
        }, new CallbackSubscriber() {
            @Override
            public void onResult(Object result, Throwable error) {
                // The error argument is not checked; if the block failed, total[0] still holds the
                // empty string it started with.
                mSummaryTV.setText(total[0]);
            }
        });
    }

    @Override
    protected void updateUI() {
        super.updateUI();
    }

    @OnClick(R.id.btn_cleanup)
    void onCleanup() {
        Toast.makeText(this, "Running disk cleanup", Toast.LENGTH_SHORT).show();

        // Settings are read once here; the same object is updated and saved in the callback.
        AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();
        RxManager.sDoInBackground(subscriber -> {

            try {

                // In milliseconds. For example, a setting of 7 days gives
                // 604,800,000.
                long maxAge = TimeUnit.DAYS.toMillis(appSetting.getStoreMessagesForOfflineAccessFor());

                // The Realm is opened on the background thread and closed when cleanup returns;
                // each file name is judged by isFileCleanupAllowed with that Realm and maxAge.
                try (Realm realm = RealmHelper.getRealmInstance()) {
                    FileUtils.cleanup(this, mUserManager.getUserData().getEprivoID(), fileName -> {
                        return mEprivoMessageStoreManager.isFileCleanupAllowed(realm, fileName, maxAge);
                    });
                }

            } catch(Exception e) {
                // Failures, including opening Realm or reading user data, are printed here rather
                // than rethrown.
                e.printStackTrace();
            }
        }, new CallbackSubscriber() {
            @Override
            public void onResult(Object result, Throwable error) {
                // The error argument is not checked, so the run time is recorded and the summary
                // refreshed whatever the block's outcome.
                Timber.d("Running storage cleanup: ");
                mEprivoErrorLogsManager.log("INFO", "Storage cleanup run");

                appSetting.setStoreCleanupRunTime(System.currentTimeMillis());
                EprivoPreferences.getInstance().saveAppSetting(appSetting);
                updateSummary();
                Toast.makeText(StorageSummaryActivity.this, "Cleanup done", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns the total size under directory and appends, parent before children, one line per
     * directory with its total and the count of regular files directly inside it. Files in
     * subfolders count on their own folder's line. Example: a folder with two files and a
     * subfolder holding three prints 2 files for the folder and 3 files for the subfolder, while
     * its size covers all five.
     */
    public long calculateAndPrintFolderSize(File directory, StringBuilder builder, String prefix) {

        long totalSize = 0;

        if(directory.isDirectory()) {
            File[] files = directory.listFiles();
            // Children write to their own builder so the parent's line, which needs their total,
            // can be appended first.
            StringBuilder nestedBuilder = new StringBuilder();

            int count = 0;
            // listFiles() returns null for unreadable directories
            if(files != null) {
                for (File file : files) {
                    totalSize += calculateAndPrintFolderSize(file, nestedBuilder, prefix + "     ");
                    if(file.isFile()) {
                        count++;
                    }
                }
            }
            builder.append(String.format("\n%s - %s (%s, %s files)", prefix, directory.getName(), FileUtils.readableFileSize(totalSize), count));
            builder.append(nestedBuilder);
        } else {
            totalSize = FileUtils.folderSize(directory);
        }

        return totalSize;
    }

    @OnClick(R.id.btn_cleanup_5min)
    void onDoACleanupIn5mins() {
        Toast.makeText(this, "Running disk cleanup", Toast.LENGTH_SHORT).show();

        AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();
        RxManager.sDoInBackground(subscriber -> {

            try {

                // 5 days is 432,000,000 ms, below Integer.MAX_VALUE of 2,147,483,647, so the int
                // cast keeps the value; 25 days or more would not fit.
                int maxAge = (int) TimeUnit.DAYS.toMillis(5);

                try (Realm realm = RealmHelper.getRealmInstance()) {
                    FileUtils.cleanup(this, mUserManager.getUserData().getEprivoID(), fileName -> {
                        return mEprivoMessageStoreManager.isFileCleanupAllowed(realm, fileName, maxAge);
                    });
                }

            } catch(Exception e) {
                e.printStackTrace();
            }
        }, new CallbackSubscriber() {
            @Override
            public void onResult(Object result, Throwable error) {
                // Same completion handling as onCleanup: run time saved, summary recomputed, toast
                // shown.
                Timber.d("Running storage cleanup: ");
                mEprivoErrorLogsManager.log("INFO", "Storage cleanup run");

                appSetting.setStoreCleanupRunTime(System.currentTimeMillis());
                EprivoPreferences.getInstance().saveAppSetting(appSetting);
                updateSummary();
                Toast.makeText(StorageSummaryActivity.this, "Cleanup done", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
