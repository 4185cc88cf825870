/*
 * Debug screen that lets a maintainer pick one of two fixed app storage roots from a spinner,
 * shows that root's total size, and offers debug-drawer actions to print its directory tree with
 * sizes or to delete its contents. mFolders holds the spinner labels and mPaths the matching
 * paths, index for index, so a spinner position maps straight to a path. Size and tree walks run
 * in RxManager.sDoInBackground, and results reach the views through UI-thread callbacks or
 * RxManager.sRunOnUIThread.
 */
package com.ixdavan.eprivo.ui.debug.storage;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.ui.base.BaseInjectableRealmActivity;
import com.ixdavan.eprivo.ui.debug.drawer.modules.EprivoOperationsModule;
import com.ixdavan.eprivo.utils.FileUtils;
import com.google.android.material.textfield.TextInputEditText;

import io.palaima.debugdrawer.DebugDrawer;
import io.palaima.debugdrawer.actions.ActionsModule;
import io.palaima.debugdrawer.actions.ButtonAction;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class StorageManagerActivity extends BaseInjectableRealmActivity {

    private static final String TAG = "GeneralApplicationTesterActivity";

    @BindView(R.id.spn_folder_selector)
    Spinner mFolderSelector;

    @BindView(R.id.tv_summary)
    TextView mSummaryTV;

    @BindView(R.id.et_summary)
    TextInputEditText mLogContainer;

    /**
     * Spinner labels; entry i describes mPaths entry i, so both lists must be appended together
     * and in the same order.
     */
    private List<String> mFolders;
    private List<String> mPaths;

    @Override
    protected void injectComponents() {
        EprivoApplication.component().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Timber.d("onCreate: ");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_storage_manager_layout);

        // Both lists must exist before initUI fills them and before any selection callback reads
        // them.
        mFolders = new ArrayList<>();
        mPaths = new ArrayList<>();

        initUI();
        initDebugDrawer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initUI() {
        super.initUI();

        File internalDir = new File("/data/user/0/com.ixdavan.eprivo/");
        mFolders.add("Internal: " + internalDir.getPath());
        mPaths.add(internalDir.getPath());

        File externalDir = new File("/storage/emulated/0/Android/data/com.ixdavan.eprivo/");
        mFolders.add("External: " + externalDir.getPath());
        mPaths.add(externalDir.getPath());

        // The adapter gets the labels in list order, so its positions match mPaths; a label added
        // without its path would shift every later lookup.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        adapter.addAll(mFolders);

        mFolderSelector.setAdapter(adapter);

        mFolderSelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                // Each selection restarts the size calculation for the chosen root.
                String path = mPaths.get(i);
                File mFilesDir = new File(path);
                updateSumamry(mFilesDir);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Adds dir and then, depth first, every subdirectory beneath it to both lists, keeping them
     * aligned. The label drops the internal root prefix, so /data/user/0/com.ixdavan.eprivo/files
     * is labelled files, while paths outside that root keep their full text. A null listFiles
     * result, as for an unreadable directory, just stops the descent.
     */
    private void listFolders(File dir) {
        mFolders.add(dir.getPath().replace("/data/user/0/com.ixdavan.eprivo/", ""));
        mPaths.add(dir.getPath());

        File[] contents = dir.listFiles();

        if(contents != null) {
            for (File content : contents) {
                if(content.isDirectory()) {
                    listFolders(content);
                }
            }
        }
    }

    public void initDebugDrawer() {
        // Both actions read the spinner position when clicked, so they follow whatever root is
        // selected at that time.
        ButtonAction printContent = new ButtonAction("Print content", () -> {
            String path = mPaths.get(mFolderSelector.getSelectedItemPosition());
            File mFilesDir = new File(path);
            printContent(mFilesDir);
        });

        ButtonAction deleteContent = new ButtonAction("Delete", () -> {
            String path = mPaths.get(mFolderSelector.getSelectedItemPosition());
            File mFilesDir = new File(path);
            // After deletion the summary and the tree are recomputed for the same path, so the
            // views show what remains.
            FileUtils.deleteRecursive(mFilesDir);
            updateSumamry(mFilesDir);
            printContent(mFilesDir);
        });

        new DebugDrawer.Builder(this).modules(
                new EprivoOperationsModule(this),
                new ActionsModule("Quick Actions", printContent, deleteContent))
                .withTheme(R.style.EprivoTheme)
                .build();
    }

    private void printContent(File mFilesDir) {
        // Clears the log on the calling thread before the background walk starts, so old output
        // does not linger while it runs.
        removeLogs();

        RxManager.sDoInBackground(subscriber -> {

            StringBuilder summaryBuilder = new StringBuilder();
            calculateAndPrintFolderSize(mFilesDir, summaryBuilder, "");

            RxManager.sRunOnUIThread(() -> removeLogs());
            display(summaryBuilder.toString());
        });
    }

    private void updateSumamry(File mFilesDir) {
        // Single-element array because the background lambda cannot assign a captured local; the
        // callback reads what the block wrote.
        final long[] folderSize = {0};
        mSummaryTV.setText("Path: " + mFilesDir.getPath() + "\nTotal size: "  + " calculating...");

        RxManager.sDoInBackground(subscriber -> {
            folderSize[0] = FileUtils.folderSize(mFilesDir);
        }, new CallbackSubscriber() {
            @Override
            public void onResult(Object result, Throwable error) {
                // The error argument is not checked; the text uses whatever folderSize[0] holds,
                // which stays 0 if the block never assigned it.
                mSummaryTV.setText("Path: " + mFilesDir.getPath() + "\nTotal size: "  + FileUtils.readableFileSize(folderSize[0]));
            }
        });
    }

    /**
     * Prints a header for directory, then one line per regular file directly inside it;
     * subdirectories are neither listed nor descended. A null listFiles result, as for a plain
     * file or an unreadable directory, returns before anything is printed.
     */
    public void printContent(File directory, String prefix) {

        File[] files = directory.listFiles();

        if(files == null) return;

        long size = 0;
        if(directory.isFile()) {
            size = directory.length();
        }

        String folder = String.format("\n%s - Folder: %s (%s)", prefix, directory.getName(), FileUtils.readableFileSize(size));
        Timber.d(folder);
        append(folder);

        for (File content : files) {
            if(content.isFile()) {
                String title = String.format("\n%s - %s (%s)", prefix, content.getName(), FileUtils.readableFileSize(content.length()));
                Timber.d(title);
                append(title);
            }
        }
    }

    /**
     * Returns the total size under directory and appends an indented tree of directory names with
     * their totals. Children are summed into nestedBuilder first, so the parent's line can carry
     * the final total yet still precede its children; each level adds five spaces to prefix. Files
     * add no line. Example: folder a with files of 1 KB and 2 KB and subfolder b holding one 3 KB
     * file returns 6 KB and writes a with 6 KB, then b five spaces deeper with 3 KB.
     */
    public long calculateAndPrintFolderSize(File directory, StringBuilder builder, String prefix) {

        long totalSize = 0;

        if(directory.isDirectory()) {
            File[] files = directory.listFiles();
            StringBuilder nestedBuilder = new StringBuilder();
            // listFiles() returns null for unreadable directories
            if(files != null) {
                for (File file : files) {
                    totalSize += calculateAndPrintFolderSize(file, nestedBuilder, prefix + "     ");
                }
            }
            builder.append("\n" + prefix + " - " + directory.getName() + " (" + FileUtils.readableFileSize(totalSize) + ")");
            builder.append(nestedBuilder);
        } else {
            totalSize = FileUtils.folderSize(directory);
        }

        return totalSize;
    }

    @Override
    protected void updateUI() {
        super.updateUI();
    }

    /**
     * Prepends message and a blank line; posting to the UI thread lets background code call it.
     */
    private void log(final String message) {
        RxManager.sRunOnUIThread(()->
                mLogContainer.setText(message + "\n\n" + mLogContainer.getText())
        );
    }

    private void append(final String message) {
        RxManager.sRunOnUIThread(()->
                mLogContainer.setText(mLogContainer.getText() + "\n" + message)
        );
    }

    /**
     * Sets the view directly, so it must run on the UI thread; background code wraps it in
     * sRunOnUIThread.
     */
    private void removeLogs() {
        mLogContainer.setText("");
    }

    private void display(final String logs) {

        RxManager.sRunOnUIThread(()->
                mLogContainer.setText(logs)
        );
    }
}
