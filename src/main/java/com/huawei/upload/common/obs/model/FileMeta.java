/*
 * Holds the local file path, target bucket and object key of one upload, along with the upload ID,
 * current part number, part count and the ETags of finished parts. Both constructors check that
 * the path exists and is not a directory, and throw VodException with the PARAMETER_ILLEGAL code
 * otherwise. Every instance therefore starts from a path that was valid when it was built, though
 * the setters can later change any field without checks.
 */
package com.huawei.upload.common.obs.model;

import com.obs.services.model.PartEtag;

import com.huawei.upload.common.exception.VodException;
import com.huawei.upload.common.util.ErrorEnum;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileMeta
{
    private String bucketName;
    
    private String contentType;
    
    private String fileUrl;
    
    /**
     * Starts at 0; clone copies it, unlike partCount.
     */
    private int partNumber;
    
    private long partCount = 0;
    
    /**
     * A synchronized list, so several threads can add part ETags at the same time. setPartEtags
     * puts whatever list it is given in its place.
     */
    private List<PartEtag> partEtags =
        Collections.synchronizedList(new ArrayList<PartEtag>());
    
    private String objectKey;
    
    private String uploadId;

    
    /**
     * Differs from the four-argument constructor only in that the content type is always
     * application/octet-stream.
     */
    public FileMeta(final String fileUrl, final String bucketName,
        final String objectKey) 
    {
        super();
        this.fileUrl = fileUrl;
        this.contentType = "application/octet-stream";
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        
        // Existence is checked first, so a missing path throws before the directory check runs.
        final File file = new File(fileUrl);
        if (!file.exists())
        {
            throw new VodException(ErrorEnum.PARAMETER_ILLEGAL.getCode(),
                "File is not exist!");
        }
        if (file.isDirectory())
        {
            throw new VodException(ErrorEnum.PARAMETER_ILLEGAL.getCode(),
                "File is a directory!");
        }
       
    }

    /**
     * A null contentType falls back to application/octet-stream, so getContentType returns null
     * only if setContentType later stores null.
     */
    public FileMeta(final String fileUrl, final String contentType,
        final String bucketName, final String objectKey) 
    {
        super();
        this.fileUrl = fileUrl;
        this.contentType = contentType;
        if (contentType == null)
        {
            this.contentType = "application/octet-stream";
        }
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        
        final File file = new File(fileUrl);
        if (!file.exists())
        {
            throw new VodException(ErrorEnum.PARAMETER_ILLEGAL.getCode(), "File is not exist!");
        }
        if (file.isDirectory())
        {
            throw new VodException(ErrorEnum.PARAMETER_ILLEGAL.getCode(),
                "File is a directory!");
        }
    }

    
    /**
     * @return the bucketName
     */
    public String getBucketName()
    {
        return bucketName;
    }

    
    /**
     * @return the contentType
     */
    public String getContentType()
    {
        return contentType;
    }

    
    /**
     * @return the fileUrl
     */
    public String getFileUrl()
    {
        return fileUrl;
    }

    
    /**
     * @return the objectKey
     */
    public String getObjectKey()
    {
        return objectKey;
    }

    
    /**
     * @return the partCount
     */
    public long getPartCount()
    {
        return partCount;
    }

    
    /**
     * @return the partEtags
     */
    public List<PartEtag> getPartEtags()
    {
        return partEtags;
    }

    
    /**
     * @return the partNumber
     */
    public int getPartNumber()
    {
        return partNumber;
    }

    
    /**
     * @return the uploadId
     */
    public String getUploadId()
    {
        return uploadId;
    }

    
    /**
     * @param bucketName the bucketName to set
     */
    public void setBucketName(final String bucketName)
    {
        this.bucketName = bucketName;
    }

    
    /**
     * @param contentType the contentType to set
     */
    public void setContentType(final String contentType)
    {
        this.contentType = contentType;
    }

    
    /**
     * @param fileUrl the fileUrl to set
     */
    public void setFileUrl(final String fileUrl)
    {
        this.fileUrl = fileUrl;
    }

    
    /**
     * @param objectKey the objectKey to set
     */
    public void setObjectKey(final String objectKey)
    {
        this.objectKey = objectKey;
    }

    
    /**
     * @param partCount the partCount to set
     */
    public void setPartCount(final long partCount)
    {
        this.partCount = partCount;
    }

    
    /**
     * @param partEtags the partEtags to set
     */
    public void setPartEtags(final List<PartEtag> partEtags)
    {
        this.partEtags = partEtags;
    }

    
    /**
     * @param partNumber the partNumber to set
     */
    public void setPartNumber(final int partNumber)
    {
        this.partNumber = partNumber;
    }

    
    /**
     * @param uploadId the uploadId to set
     */
    public void setUploadId(final String uploadId)
    {
        this.uploadId = uploadId;
    }

    @Override
    public FileMeta clone() {
        // Going through the constructor re-checks the file, so cloning throws if the file has
        // since been removed. partCount and partEtags are not copied, which leaves the clone with
        // 0 and a new empty synchronized list.
        FileMeta tmpFileMeta = new FileMeta(this.fileUrl, this.contentType, this.bucketName, this.objectKey);
        tmpFileMeta.setUploadId(this.uploadId);
        tmpFileMeta.setPartNumber(this.partNumber);
        return tmpFileMeta;
    }
    
}
