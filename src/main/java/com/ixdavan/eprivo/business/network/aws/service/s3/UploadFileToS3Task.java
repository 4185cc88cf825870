/*
 * Runs one file upload as a Task that reports progress and ends through onCompleted or onError.
 * doExecute reads the local file's length and rejects zero-length or missing files. It then hands
 * the file to a fresh S3Helper with a listener that adds up transferred bytes and publishes a
 * fraction, with the file ID as the progress note. The resulting S3Object, the file size and the
 * paths are read back through getters after the task has run.
 */
package com.ixdavan.eprivo.business.network.aws.service.s3;

import android.content.Context;

import com.amazonaws.event.ProgressEvent;
import com.amazonaws.services.s3.model.S3Object;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.network.aws.service.model.NonEprivoLinkParameters;
import com.ixdavan.eprivo.business.rx.tasks.Progress;
import com.ixdavan.eprivo.business.rx.tasks.Task;
import com.ixdavan.eprivo.business.utils.security.Aes256KeyGenerationResponse;

import java.io.File;

import javax.inject.Inject;

import timber.log.Timber;

public class UploadFileToS3Task extends Task<Integer> {


    @Inject
    Context mContext;
    private S3Object mS3Object;
    private long mFileSize;
    private String mPathToLocalData;
    private String mFileId;
    private Aes256KeyGenerationResponse mAes256KeyGenerationResponse;
    private NonEprivoLinkParameters mNonEprivoLinkParameters;
    private String mS3Bucket;
    private String mS3Path;
    private String mOriginalPath;


    /**
     * Running total of bytes reported by the SDK, added to on each progress event. It is not reset
     * in doExecute, so the fraction assumes one run per instance.
     */
    private long mTotalBytesTransferred;

    public UploadFileToS3Task(String originalPath, String pathToLocalData, String s3BucketName, String s3Path, String fileId, Aes256KeyGenerationResponse aes256KeyGenerationResponse, NonEprivoLinkParameters nonEprivoLinkParameters) {
        super("UploadFileToS3Task");

        // Injects mContext before the fields are assigned; the application component must already
        // exist.
        EprivoApplication.component().inject(this);
        mOriginalPath = originalPath;
        mPathToLocalData = pathToLocalData;
        mS3Bucket = s3BucketName;
        mS3Path = s3Path;
        mFileId = fileId;
        mAes256KeyGenerationResponse = aes256KeyGenerationResponse;
        mNonEprivoLinkParameters = nonEprivoLinkParameters;

    }


    @Override
    protected void doExecute() {

        File file = new File(mPathToLocalData);

        // File.length returns 0 for a missing file as well as an empty one, so both cases take the
        // error branch below.
        mFileSize = file.length();

        if (mFileSize > 0) {

            try {

                long startTime = System.currentTimeMillis();
                // Blocks this thread until both the upload and the follow-up download of the
                // object have finished.
                mS3Object = new S3Helper().upload(file, mS3Bucket, mS3Path, new com.amazonaws.event.ProgressListener() {

                            @Override
                            public void progressChanged(ProgressEvent progressEvent) {

                                // Bytes are counted only while a listener is set, so events that
                                // arrive before setProgressUpdateListener are not added to the
                                // total.
                                if (getProgressUpdateListener() != null) {


                                    mTotalBytesTransferred += progressEvent.getBytesTransferred();


                                    // Example: 250,000 of 1,000,000 bytes transferred gives a
                                    // fraction of 0.25, with the size cast to int as the second
                                    // value. A file larger than Integer.MAX_VALUE bytes overflows
                                    // that cast.
                                    Progress progress = new Progress(((float) mTotalBytesTransferred) / mFileSize, (int) mFileSize);
                                    // Sets the file ID as the progress note before each progress
                                    // value is published.
                                    setProgressNote(mFileId);
                                    setProgress(progress);
                                }
                            }
                        });

                long diff = System.currentTimeMillis() - startTime;
                timber.log.Timber.w("Upload took:  -> : " + diff +" ms");
                // Reached only when the upload and the download both return without throwing.
                onCompleted();

            } catch (Exception exception) {
                // Any exception from S3Helper, including SDK and network errors, ends the task
                // through onError instead of propagating to the caller.
                exception.printStackTrace();
                onError(exception);
            }


        } else {
            // Reported through onError rather than thrown, so the caller sees it the same way as
            // an upload failure.
            onError(new Exception("File size is 0"));

        }
    }

    @Override
    public void setProgressUpdateListener(Progress.ProgressUpdateListener progressUpdateListener) {
        timber.log.Timber.d("setProgressUpdateListener() called with: progressUpdateListener = [" + progressUpdateListener + "]");
        super.setProgressUpdateListener(progressUpdateListener);
    }


    @Override
    public void cancel(){
        super.cancel();
    }

    /**
     * Null until a run succeeds; the object's content stream stays open until someone closes it.
     */
    public S3Object getS3Object() {
        return mS3Object;
    }

    public void setS3Object(S3Object s3Object) {
        this.mS3Object = s3Object;
    }

    /**
     * Returns 0 before doExecute runs, and also for an empty or missing file.
     */
    public long getFileSize() {
        return mFileSize;
    }


    public String getPathToLocalData() {
        return mPathToLocalData;
    }

    public String getFileId() {
        return mFileId;
    }

    public String getOriginalPath() {
        return mOriginalPath;
    }
}
