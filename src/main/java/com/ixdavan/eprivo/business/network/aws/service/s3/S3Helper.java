/*
 * Wraps blocking Amazon S3 calls for uploading, reading, listing, copying and deleting objects,
 * each running on the caller's thread. Each method builds a fresh AmazonS3Client from the injected
 * CognitoHelper's credentials provider and region constant, passes it through
 * CognitoHelper.atBackend, then makes one or two SDK calls and returns the SDK result as is. The
 * constructor injects mCognitoHelper through the application component, so that component must
 * exist before an instance is created. SDK exceptions are not caught here and reach the caller.
 */
package com.ixdavan.eprivo.business.network.aws.service.s3;

import android.text.TextUtils;

import com.amazonaws.event.ProgressListener;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.DeleteObjectsRequest;
import com.amazonaws.services.s3.model.DeleteObjectsResult;
import com.amazonaws.services.s3.model.ListObjectsV2Request;
import com.amazonaws.services.s3.model.ListObjectsV2Result;
import com.amazonaws.services.s3.model.ObjectListing;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.ObjectTagging;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.amazonaws.services.s3.model.PutObjectResult;
import com.amazonaws.services.s3.model.S3Object;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.network.aws.service.cognito.CognitoHelper;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class S3Helper {

    /**
     * Bucket name constants for callers; every method here takes the bucket as an argument and
     * reads neither constant itself.
     */
    public static final String BUCKET_LIVE = "eprivo-user-files";
    public static final String BUCKET_DEV = "eprivo-user-files-dev";

    /**
     * Filled by the constructor's inject call. Every method dereferences it to get the credentials
     * provider, so it must be set before any call.
     */
    @Inject
    CognitoHelper mCognitoHelper;


    public S3Helper() {
        EprivoApplication.component().inject(this);
    }


    /**
     * Builds the object's URL from bucket and key on the client side. No request is sent, so the
     * result does not confirm that the object exists.
     */
    public URL getDownloadURL(String bucket, String key) {

        timber.log.Timber.d("download() called with: bucket = [" + bucket + "], key = [" + key + "]");

        AmazonS3Client amazonS3Client = CognitoHelper.atBackend(new AmazonS3Client(mCognitoHelper.getAWSCredentialsProvider(), Region.getRegion(CognitoHelper.COGNITO_REGION)));

        return amazonS3Client.getUrl(bucket, key);
    }

    /**
     * Downloads the object. The returned S3Object holds an open content stream that the caller
     * must close to release the connection.
     */
    public S3Object getObject(String bucket, String key) {

        timber.log.Timber.d("download() called with: bucket = [" + bucket + "], key = [" + key + "]");

        AmazonS3Client amazonS3Client = CognitoHelper.atBackend(new AmazonS3Client(mCognitoHelper.getAWSCredentialsProvider(), Region.getRegion(CognitoHelper.COGNITO_REGION)));

        return amazonS3Client.getObject(bucket, key);
    }


    //TODO need to handle the exception type (when there is a real connectivity problem)
    public PutObjectResult upload(File file, String bucket, String key, ObjectMetadata objectMetadata, ObjectTagging objectTagging) {

        timber.log.Timber.d("upload() called with: " + System.lineSeparator() +
                "    file = [" + file + "]" + System.lineSeparator() +
                "    bucket = [" + bucket + "]" + System.lineSeparator() +
                "    key = [" + key + "]");

        AmazonS3Client amazonS3Client = CognitoHelper.atBackend(new AmazonS3Client(mCognitoHelper.getAWSCredentialsProvider(), Region.getRegion(CognitoHelper.COGNITO_REGION)));

        // Uploads the file under key. Metadata and tagging are attached only when non-null, so
        // either may be passed as null to leave it unset on the request.
        PutObjectRequest objectRequest = new PutObjectRequest(bucket, key, file);

        if (objectMetadata != null) {
            objectRequest.setMetadata(objectMetadata);
        }

        if (objectTagging != null) {
            objectRequest.setTagging(objectTagging);
        }

        PutObjectResult result = amazonS3Client.putObject(objectRequest);

        return result;
    }

    //TODO need to handle the exception type (when there is a real connectivity problem)
    public S3Object upload(File file, String bucket, String key, ProgressListener progressListener) {

        timber.log.Timber.d("upload() called with: " + System.lineSeparator() +
                "    file = [" + file + "]" + System.lineSeparator() +
                "    bucket = [" + bucket + "]" + System.lineSeparator() +
                "    key = [" + key + "]");


        AmazonS3Client amazonS3Client = CognitoHelper.atBackend(new AmazonS3Client(mCognitoHelper.getAWSCredentialsProvider(), Region.getRegion(CognitoHelper.COGNITO_REGION)));

        // This overload takes a progress listener instead of metadata or tags.
        PutObjectRequest objectRequest = new PutObjectRequest(bucket, key, file);


        // The SDK calls this listener with transfer events while putObject below is running.
        objectRequest.setGeneralProgressListener(progressListener);


        S3Object s3object = null;
        // The put result is not kept. Once the upload returns, a second request downloads the
        // stored object so the caller gets an S3Object, whose content stream the caller must
        // close.
        amazonS3Client.putObject(objectRequest);


        s3object = amazonS3Client.getObject(bucket, key);
        return s3object;


    }


    public void remove(String bucket, String key) {

        AmazonS3Client amazonS3Client = CognitoHelper.atBackend(new AmazonS3Client(mCognitoHelper.getAWSCredentialsProvider(), Region.getRegion(CognitoHelper.COGNITO_REGION)));
        // Deletes a single key; S3 reports success even when the key does not exist.
        amazonS3Client.deleteObject(bucket, key);


    }

    public ObjectListing listObjectsSync(String bucket, String prefix) {

        AmazonS3Client amazonS3Client = CognitoHelper.atBackend(new AmazonS3Client(mCognitoHelper.getAWSCredentialsProvider(), Region.getRegion(CognitoHelper.COGNITO_REGION)));

        // Returns one page of at most 1000 keys that begin with prefix. Callers needing more must
        // check whether the listing is truncated and request the next page.
        ObjectListing objects = amazonS3Client.listObjects(bucket, prefix);


        return objects;

    }


    public ListObjectsV2Result listObjectsV2Sync(String bucket, String startAfter) {

        AmazonS3Client amazonS3Client = CognitoHelper.atBackend(new AmazonS3Client(mCognitoHelper.getAWSCredentialsProvider(), Region.getRegion(CognitoHelper.COGNITO_REGION)));

        ListObjectsV2Request objects = new ListObjectsV2Request();
        objects.setBucketName(bucket);

        // The prefix is the credentials provider's identity ID, not a caller argument, so only
        // keys under that identity are listed; the bucket is the only scope the caller chooses.
        String identityID = mCognitoHelper.getAWSCredentialsProvider().getIdentityId();
        objects.setPrefix(identityID);

        // startAfter is applied only when non-empty, so null or an empty string lists from the
        // start. Passing the last key of one page continues with the next, since S3 returns keys
        // after it in lexical order.
        if (!TextUtils.isEmpty(startAfter)) {
            objects.setStartAfter(startAfter);
        }

        ListObjectsV2Result result = amazonS3Client.listObjectsV2(objects);


        return result;

    }



    public ObjectMetadata getMetadata(String bucket, String key) {

        AmazonS3Client amazonS3Client = CognitoHelper.atBackend(new AmazonS3Client(mCognitoHelper.getAWSCredentialsProvider(), Region.getRegion(CognitoHelper.COGNITO_REGION)));

        // Fetches the headers only, without the body; a missing key makes the SDK throw.
        ObjectMetadata objects = amazonS3Client.getObjectMetadata(bucket, key);


        return objects;

    }

    /**
     * Removes the single key with the same single deleteObject call that remove makes.
     */
    public void deleteObjectsSync(String bucket, String key) {

        timber.log.Timber.d("deleteObjectsSync() called with: bucket = [" + bucket + "], key = [" + key + "]");

        AmazonS3Client amazonS3Client = CognitoHelper.atBackend(new AmazonS3Client(mCognitoHelper.getAWSCredentialsProvider(), Region.getRegion(CognitoHelper.COGNITO_REGION)));

        amazonS3Client.deleteObject(bucket, key);
    }

    public DeleteObjectsResult deleteObjectsSync(String bucket, List<String> keys) {

        timber.log.Timber.d("deleteObjectsSync() called with: bucket = [" + bucket + "], keys = [" + keys + "]");

        AmazonS3Client amazonS3Client = CognitoHelper.atBackend(new AmazonS3Client(mCognitoHelper.getAWSCredentialsProvider(), Region.getRegion(CognitoHelper.COGNITO_REGION)));

        // Sends all keys in one batch request; S3 accepts at most 1000 keys per call, so a longer
        // list needs splitting by the caller.
        DeleteObjectsRequest request = new DeleteObjectsRequest(bucket);

        List<DeleteObjectsRequest.KeyVersion> keysList = new ArrayList<>();

        // Each key becomes a KeyVersion with no version ID, so the request targets the key itself
        // rather than a specific version.
        for (String key : keys) {
            keysList.add(new DeleteObjectsRequest.KeyVersion(key));
        }

        request.setKeys(keysList);


        DeleteObjectsResult result = amazonS3Client.deleteObjects(request);

        return result;
    }


    /**
     * S3 has no rename, so a move is a copy followed by a delete of the source.
     */
    public void moveObjectsSync(String sourceBucket, String sourceKey, String destBucket, String destKey) {

        timber.log.Timber.d("moveObjectsSync() called with: srcBucket = [" + sourceBucket + "], srcKey = [" + sourceKey + "], destBucket = ["+ destBucket + "], destKey = [" + destKey + "]");

        AmazonS3Client amazonS3Client = CognitoHelper.atBackend(new AmazonS3Client(mCognitoHelper.getAWSCredentialsProvider(), Region.getRegion(CognitoHelper.COGNITO_REGION)));

        amazonS3Client.copyObject(sourceBucket, sourceKey, destBucket, destKey);

        // Runs only after copyObject returns, so a failed copy throws before the source is
        // removed. If this delete fails, the object exists in both places.
        amazonS3Client.deleteObject(sourceBucket, sourceKey);
    }

}
