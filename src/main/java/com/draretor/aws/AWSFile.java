package com.draretor.aws;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;
import com.amazonaws.mobileconnectors.s3.transfermanager.Upload;
import com.amazonaws.services.s3.AmazonS3Client;
import com.draretor.driver.DrareTorServer;

import java.io.File;

/**
 * Wraps one local file and the S3 key it is uploaded under.
 */
public class AWSFile {
    private final String filePath;
    private final String name;
    private final File file;
    private String errorMessage = null;

    public AWSFile(String filePath, String awsKey) {
        this.filePath = filePath;
        this.name = awsKey;
        this.file = new File(this.filePath);
    }

    /**
     * Blocks until the transfer ends. Returns null if no upload on this object has failed,
     * otherwise the last failure's message.
     */
    public String uploadFile() {
        try {
            AmazonS3Client s3 = new AmazonS3Client(new BasicAWSCredentials(DrareTorServer.getDecodedS3Pub(), DrareTorServer.getDecodedS3Pri()));
            // A stand-in for S3 (the tests' server) is named by the system property s3.endpoint.
            if (System.getProperty("s3.endpoint") != null) {
                s3.setEndpoint(System.getProperty("s3.endpoint"));
            }
            TransferManager tx = new TransferManager(s3);
            Upload myUpload = tx.upload(DrareTorServer.getDecodedS3Bucket(), this.name, new File(this.filePath));
            // Waits here so the return value reflects the finished transfer, not a queued one.
            myUpload.waitForCompletion();
        } catch (Exception e) {
            errorMessage = e.getMessage();
        }

        return errorMessage;
    }

    public void deleteFile() {
        file.delete();
    }

    public Boolean exists() {
        return this.file.exists();
    }
}
