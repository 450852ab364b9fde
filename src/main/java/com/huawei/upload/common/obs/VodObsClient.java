/*
 * Extends the OBS client with multipart upload operations that take this package's request types
 * and send them through a VodRestS3Service held in a field. Every constructor builds the parent
 * client first and then calls init, which stores the configuration, picks token or plain
 * credentials and creates the s3Service field that all five multipart methods use. Each of those
 * methods checks its request for null and hands a callback to doActionWithResult, which logs the
 * call, runs the callback and converts a ServiceException into the declared ObsException. The
 * callbacks check the remaining fields, assemble headers or the part body, and call the matching
 * s3Service method.
 */
package com.huawei.upload.common.obs;

import com.obs.log.ILogger;
import com.obs.log.InterfaceLogBean;
import com.obs.log.LoggerBuilder;
import com.obs.log.RunningLog;
import com.obs.services.ObsClient;
import com.obs.services.ObsConfiguration;
import com.obs.services.exception.ObsException;
import com.obs.services.internal.ObsProperties;
import com.obs.services.internal.ServiceException;
import com.obs.services.internal.io.RepeatableFileInputStream;
import com.obs.services.internal.security.ProviderCredentials;
import com.obs.services.internal.security.TokenCredentials;
import com.obs.services.internal.utils.Mimetypes;
import com.obs.services.internal.utils.ObsClientUtils;
import com.obs.services.internal.utils.ServiceUtils;
import com.obs.services.model.CompleteMultipartUploadResult;
import com.obs.services.model.InitiateMultipartUploadResult;
import com.obs.services.model.ListPartsResult;
import com.obs.services.model.MultipartUploadListing;
import com.obs.services.model.ObjectMetadata;
import com.obs.services.model.PutObjectRequest;
import com.obs.services.model.PutObjectResult;
import com.obs.services.model.SseCHeader;
import com.obs.services.model.StorageClassEnum;
import com.obs.services.model.UploadPartResult;

import com.huawei.upload.common.obs.model.ObsCompleteMultipartUploadRequest;
import com.huawei.upload.common.obs.model.ObsInitiateMultipartUploadRequest;
import com.huawei.upload.common.obs.model.ObsListMultipartUploadsRequest;
import com.huawei.upload.common.obs.model.ObsListPartsRequest;
import com.huawei.upload.common.obs.model.ObsUploadPartRequest;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;

/**
 *对象存储客户端 
 */
public class VodObsClient extends ObsClient  {
	private final static String RESULTCODE_SUCCESS = "0";
	/**
	 * Entries go to the logger named for ObsClient rather than to one named for this class.
	 */
	private static final ILogger ILOG = LoggerBuilder.getLogger(ObsClient.class);
	private static final RunningLog RUNNING_LOG = RunningLog.getInstance();
	/**
	 * Set by init from the configuration the constructor passed on or built; uploadPart reads the
	 * retry buffer size from it.
	 */
	protected ObsConfiguration config;
	private VodRestS3Service s3Service;
    /**
     * Builds a configuration that holds only the endpoint, so every other setting keeps the
     * ObsConfiguration defaults, and uses plain key credentials.
     */
    public VodObsClient(String accessKey, String securityKey, String endpoint){
        super(accessKey, securityKey,  endpoint);
        ObsConfiguration config = new ObsConfiguration();
        config.setEndPoint(endpoint);
        this.init(accessKey, securityKey,  null,config);
	}
    /**
     * A null configuration is replaced with a default one for init only; the parent constructor
     * has already received null. A non-null securityToken makes init use token credentials.
     */
    public VodObsClient(String accessKey, String securityKey,String securityToken, ObsConfiguration config){
    	super(accessKey, securityKey,  securityToken, config);
        if(config == null)
        	config = new ObsConfiguration();
        this.init(accessKey, securityKey,  securityToken, config);
	}
    /**
     * The same null handling as the constructor above, without a security token.
     */
    public VodObsClient(String accessKey, String securityKey, ObsConfiguration config){
    	super(accessKey, securityKey,  config);
        if (config == null)
            config = new ObsConfiguration();
        this.init(accessKey, securityKey,  null, config);
	}
    /**
     * Uses an endpoint-only configuration, as the first constructor does, with token credentials
     * when securityToken is not null.
     */
    public VodObsClient(String accessKey, String securityKey,String securityToken, String endpoint)
    {
    	super(accessKey, securityKey,  securityToken, endpoint);
	        ObsConfiguration config = new ObsConfiguration();
	        config.setEndPoint(endpoint);
	        this.init(accessKey, securityKey,  securityToken,config);
	}
    /**
     * IllegalArgumentException is not a ServiceException, so when this throws inside a callback,
     * doActionWithResult neither logs it as a failure nor converts it.
     */
    private void asserParameterNotNull(Object parameterValue, String errorMessage)
    {
        if (parameterValue == null)
        {
            throw new IllegalArgumentException(errorMessage);
        }
    }
	/**
	 * Streams the whole input through an MD5 digest in 8 KB reads and returns the 16-byte hash
	 * Base64-encoded, a 24-character string; an empty stream yields the MD5 of zero bytes. Closing
	 * the digest stream also closes the given stream, so that stream can't be read again.
	 */
	public static String computeContentMD5Value(InputStream is)
			throws IOException, NoSuchAlgorithmException {
		DigestInputStream dis = new DigestInputStream(is,
				MessageDigest.getInstance("MD5"));
		byte[] buffer = new byte[8192];
		// The data itself is discarded, because reading only drives the digest. read returns -1 at
		// the end, which ends the loop.
		while (dis.read(buffer) > 0) {
			continue;
		}

		String md5Value = new String(
				Base64.encodeBase64(dis
						.getMessageDigest().digest()));
		dis.close();
		return md5Value;
	}
	/**
	 * Must run before any multipart call, since every callback uses the s3Service created here.
	 * The start log is marked with result code "0" on every call.
	 */
	private void init(String accessKey, String securityKey, String securityToken,
			ObsConfiguration config) {
		InterfaceLogBean startLog = new InterfaceLogBean(
				"ObsClient", config.getEndPoint(), "");

		this.config = config;

		ProviderCredentials credentials = null;
		// A token selects TokenCredentials; without one the keys alone are used. Either way, the
		// auth type and negotiation flag come from the configuration.
		if (securityToken != null) {
			credentials = new TokenCredentials(
					accessKey, securityKey, securityToken);
		} else {
			credentials = new ProviderCredentials(accessKey,
					securityKey);
		}
		credentials.setAuthType(this.config.getAuthType());
		credentials.setIsAuthTypeNegotiation(this.config.isAuthTypeNegotiation());
		ObsProperties obsProperties = ObsClientUtils
				.changeFromObsConfiguration(this.config);
		// The HTTP properties, key manager factory and trust manager factory all come from the
		// same configuration stored just above.
		this.s3Service = new VodRestS3Service(credentials, null,
				obsProperties, this.config.getKeyManagerFactory(), this.config.getTrustManagerFactory());
		startLog.setRespTime(new Date());
		startLog.setResultCode("0");

		if (ILOG.isInfoEnabled()) {
			ILOG.info(startLog);
		}

		// log client version
		if (ILOG.isWarnEnabled()) {
			// Written at warn level, so it appears even when info logging is off. The endpoint is
			// shown as https with the HTTPS port when the configuration is HTTPS-only, and as http
			// with the HTTP port otherwise. Access mode reads Path when DNS bucket addressing is
			// disabled.
			StringBuilder msgbuilder = new StringBuilder();
			msgbuilder.append("[OBS SDK Version=")
					.append("2.1.5").append("];");
			msgbuilder.append("[Endpoint=");
			if (this.config.isHttpsOnly()) {
				msgbuilder.append("https://").append(this.config.getEndPoint()).append(":")
						.append(this.config.getEndpointHttpsPort());
				msgbuilder.append("/");
			} else {
				msgbuilder.append("http://").append(this.config.getEndPoint()).append(":")
						.append(this.config.getEndpointHttpPort());
				msgbuilder.append("/");
			}
			msgbuilder.append("];");
			msgbuilder.append("[Access Mode=")
					.append(this.config.isDisableDnsBucket() ? "Path" : "Virtul Hosting").append("]");

			ILOG.warn(msgbuilder);
		}

		RUNNING_LOG.info("ObsClient", "init obs client ok.");
	}
	public CompleteMultipartUploadResult completeMultipartUpload(
			final ObsCompleteMultipartUploadRequest request)
			throws ObsException {
		// Only null is checked before the callback. A null bucket name is then rejected by
		// doActionWithResult, and a null key, upload id or part list inside the callback, all as
		// IllegalArgumentException.
		this.asserParameterNotNull(request, "CompleteMultipartUploadRequest is null");
		return this
				.doActionWithResult(
						"completeMultipartUpload",
						request.getBucketName(),
						new ActionCallbackWithResult<CompleteMultipartUploadResult>() {
							@Override
							public CompleteMultipartUploadResult action() throws ServiceException {

								VodObsClient.this.asserParameterNotNull(request.getObjectKey(),
				                        "objectKey is null");
				                VodObsClient.this.asserParameterNotNull(request.getUploadId(),
				                        "uploadId is null");
				                VodObsClient.this.asserParameterNotNull(request.getPartEtag(),
				                        "partEtagList is null");

								CompleteMultipartUploadResult result = VodObsClient.this.s3Service
										.multipartCompleteUploadImpl(
												request
												);

								// Bucket, ETag and key are logged from the service's result, not
								// from the request.
								RUNNING_LOG
										.info("completeMultipartUpload",
												"BucketName: " + result.getBucketName() + ", Etag: " + result.getEtag()
														 + ", ObjectKey: "
														+ result.getObjectKey());
								return result;
							}
						});
	}
	private interface ActionCallback {
		void action() throws ServiceException;
	}

	/**
	 * Wraps one service call so that doActionWithResult can put shared logging and exception
	 * conversion around it; ServiceException is the only checked exception it may throw.
	 */
	private interface ActionCallbackWithResult<T> {
		T action() throws ServiceException;
	}
	/**
	 * A null bucketName throws before any logging. Only ServiceException failures are logged with their code
	 * and converted. Timing is logged only on success.
	 */
	protected <T> T doActionWithResult(String api, String bucketName,
			ActionCallbackWithResult<T> callback) throws ObsException {
		VodObsClient.this.asserParameterNotNull(bucketName, "bucketName is null");
		// Built before the call so that the failure path can fill in the response code. The
		// endpoint logged is the service's.
		InterfaceLogBean oplog = new InterfaceLogBean(api, s3Service.getEndpoint(), "");
		try {
			T result = null;
			// Timing starts here, so the cost logged on success covers the callback only, not the
			// null check or the log setup.
			long start = System.currentTimeMillis();
			RUNNING_LOG.info(api, "bucketName: " + bucketName);
			// Unchecked exceptions other than ServiceException, such as IllegalArgumentException
			// from the field checks, leave the method here without any log entry.
			result = callback.action();

			oplog.setRespTime(new Date());
			oplog.setResultCode("0");

			if (ILOG.isInfoEnabled()) {
				ILOG.info(oplog);
			}
			if (ILOG.isInfoEnabled()) {
				ILOG.info("ObsClient [" + api + "] cost "
						+ (System.currentTimeMillis() - start) + " ms");
			}
			return result;
		} catch (ServiceException ex) {
			oplog.setRespTime(new Date());
			// The HTTP response code becomes the logged result code; for example, 404 is logged as
			// "404".
			oplog.setResultCode(ex.getResponseCode() + "");
			if (ILOG.isErrorEnabled()) {
				ILOG.error(oplog);
			}
			// The warning prefers the service's error message and falls back to the exception
			// message when that is null.
			RUNNING_LOG
					.warn(api,
							"Exception:"
									+ (ex.getErrorMessage() == null ? ex.getMessage() : ex
											.getErrorMessage()));

			// The caller sees the converted exception type declared on this method, not ServiceException.
			throw ObsClientUtils.changeFromServiceException(ex);
		}
	}
	/**
	 * Starts a multipart upload and returns the service's result with its upload id. Headers begin
	 * from the request metadata's map, or from an empty map when there is no metadata. They then
	 * receive Content-Type, an optional website redirect location and an optional expiry.
	 */
	public InitiateMultipartUploadResult initiateMultipartUpload(final ObsInitiateMultipartUploadRequest request)
			throws ObsException {
		this.asserParameterNotNull(request, "request is null");
		return this
				.doActionWithResult(
						"initiateMultipartUpload",
						request.getBucketName(),
						new ActionCallbackWithResult<InitiateMultipartUploadResult>() {
							@Override
							public InitiateMultipartUploadResult action() throws ServiceException {
								String bucketName = request.getBucketName();
								String objectKey = request.getObjectKey();
								VodObsClient.this.asserParameterNotNull(objectKey, "objectKey is null");

								Map<String, Object> headers = request
										.getMetadata() == null ? new HashMap<String, Object>()
										: request.getMetadata().getMetadata();

								// Storage class prefers the typed value; only when that is null is
								// the raw "x-amz-storage-class" entry parsed by its code. Without
								// metadata it stays null.
								StorageClassEnum sc = null;
								if (request.getMetadata() != null) {
									sc = request.getMetadata()
											.getObjectStorageClass();
									if (sc == null) {
										Object temp = request
												.getMetadata()
												.getValue(
														"x-amz-storage-class");
										if (temp != null) {
											sc = StorageClassEnum.getValueFromCode(
													temp
															.toString());
										}
									}
								}

								// Any SSE-KMS header always ends the call with
								// IllegalArgumentException, after getEncryption() has run. The SSE-C check
								// below behaves the same way.
								if (request.getSseKmsHeader() != null) {
									request.getSseKmsHeader().getEncryption();
									
									throw new IllegalArgumentException(
											"sseKmsHeader is invalid for temporary signature");

								}

								SseCHeader sseCHeader = null;
								if (request.getSseCHeader() != null) {
									sseCHeader = request
											.getSseCHeader();
									
									sseCHeader.getAlgorithm();
									
									throw new IllegalArgumentException(
											"sseCHeader is invalid for temporary signature");

								}

								
								// Content type is chosen in order: the metadata's typed value,
								// then its raw "content-type" entry, then a Mimetypes lookup by
								// the object key when neither is set.
								String contentType = null;
								if (request.getMetadata() != null) {
									if (request.getMetadata().getContentType() != null) {
										contentType = request.getMetadata()
												.getContentType();
									} else {
										Object temp = request.getMetadata()
												.getValue("content-type");
										if (temp != null) {
											contentType = temp.toString();
										}
									}

									if (request.getMetadata().getWebSiteRedirectLocation() != null) {
										headers.put("x-amz-website-redirect-location",
												request.getMetadata()
														.getWebSiteRedirectLocation());
									}
								}

								if (contentType == null) {
									contentType = Mimetypes
											.getInstance().getMimetype(objectKey);
								}
								// Content-Type is put on every call, whatever the lookup returned.
								headers.put(
										"Content-Type",
										contentType);
								// Zero or a negative value adds no expiry header; a value of 30
								// adds x-obs-expires with 30.
								if (request.getExpires() > 0) {
									headers.put(
											"x-obs-expires",
											request.getExpires());
								}
								// Passes the request, bucket, key, assembled headers, ACL and
								// storage class; the last argument is null.
								InitiateMultipartUploadResult result = VodObsClient.this.s3Service.multipartStartUploadImpl(request,
										bucketName, objectKey, headers,
										request.getAcl(), sc, null);
								RUNNING_LOG
										.info("InitiateMultipartUploadResult",
												"bucketName: "
														+ result.getBucketName()
														+ ", objectKey: "
														+ result.getObjectKey()
														+ ", UploadId:"
														+ result.getUploadId());
								return result;
							}
						});
	}
	/**
	 * The listing filters and markers are read from the request, logged, and passed to the service
	 * unchanged; a null maxUploads is passed through as null.
	 */
	public MultipartUploadListing listMultipartUploads(final ObsListMultipartUploadsRequest request)
			throws ObsException {
		this.asserParameterNotNull(request,
                "ListMultipartUploadsRequest is null");
		
        return this
                .doActionWithResult(
                        "listMultipartUploads",
                        request.getBucketName(),
                        new ActionCallbackWithResult<MultipartUploadListing>()
                        {
                            @Override
                            public MultipartUploadListing action()
                                throws ServiceException
                            {
                                String bucketName = request.getBucketName();
                                Integer maxUploads = request.getMaxUploads();
                                String prefix = request.getPrefix();
                                String delimiter = request.getDelimiter();
                                String nextKeyMarker = request.getKeyMarker();
                                String nextUploadIdMarker = request.getUploadIdMarker();

                                RUNNING_LOG.info("listMultipartUploads", "BucketName: "
                                    + bucketName + ", " + "maxUploads: " + maxUploads + ", " + "prefix: "
                                    + prefix + ", " + "delimiter: " + delimiter + ", " + "keyMarker: "
                                    + nextKeyMarker + ", " + "uploadIdMarker: " + nextUploadIdMarker);

                                MultipartUploadListing result = VodObsClient.this.s3Service.multipartListUploadsChunkedImpl(
                                    request,
                                    bucketName,
                                    prefix,
                                    delimiter,
                                    nextKeyMarker,
                                    nextUploadIdMarker,
                                    maxUploads,
                                    false);
                                
                                RUNNING_LOG
                                    .info("listMultipartUploads", "BucketName: " + result.getBucketName()
                                        + ", Delimiter: " + result.getDelimiter() + ", " + "KeyMarker: "
                                        + result.getKeyMarker() + ", MaxUploads:" + result.getMaxUploads()
                                        + ", MultipartTask amount: " + result.getMultipartTaskList());
                                
                                return result;
                            }
                        });
	}
	/**
	 * Only the key and the upload id are checked inside the callback. The request goes to the
	 * service whole, and the result is not logged here.
	 */
	public ListPartsResult listParts(final ObsListPartsRequest request)
			throws ObsException {
		this.asserParameterNotNull(request, "ListPartsRequest is null");
        return this.doActionWithResult("listParts", request.getBucketName(),
            new ActionCallbackWithResult<ListPartsResult>() {
                @Override
                public ListPartsResult action()
                    throws ServiceException
                {
                    VodObsClient.this.asserParameterNotNull(request.getKey(), "objectKey is null");
                    VodObsClient.this.asserParameterNotNull(request.getUploadId(), "uploadID is null");

                    return VodObsClient.this.s3Service.listParts(request);
                    
                
                }
            });
		
	}
	/**
	 * Uploads one part from either a file slice or a caller's stream. A file is opened as a
	 * repeatable stream positioned at the offset, with a length that stops at the file's end; a
	 * stream is passed through. Either body goes into a PutObjectRequest, and the service's ETag
	 * becomes the returned part result.
	 */
	public UploadPartResult uploadPart(final ObsUploadPartRequest request)
			throws ObsException {
		this.asserParameterNotNull(request, "UploadPartRequest is null");
		return this
				.doActionWithResult(
						"uploadPart",
						request.getBucketName(),
						new ActionCallbackWithResult<UploadPartResult>() {
							@Override
							public UploadPartResult action() throws ServiceException {

								VodObsClient.this.asserParameterNotNull(request.getObjectKey(), "objectKey is null");
				                VodObsClient.this.asserParameterNotNull(request.getUploadId(), "uploadId is null");

								// Setting both input and file fails as ServiceException, so it is logged and
								// converted. Setting neither leaves the part without a body.
								if (request.getInput() != null && request.getFile() != null) {
                                    throw new ServiceException("Both input and file are set, only one is allowed");
                                }
								
								RepeatableFileInputStream fileInput = null;
								RepeatableFileInputStream input = null;
								PutObjectRequest putObjectRequest = new PutObjectRequest();
								ObjectMetadata metadata = putObjectRequest.getMetadata();

								// An MD5 supplied by the caller is used as is, and it also stops
								// the computed MD5 further down.
								if (request.getContentMd5() != null) {
									metadata.getMetadata().put("Content-MD5",
											request.getContentMd5());
								}

								SseCHeader sseCHeader = null;
								if (request.getSseCHeader() != null) {
									sseCHeader = request.getSseCHeader();
									
									sseCHeader.getAlgorithm();
									
									throw new IllegalArgumentException(
											"sseCHeader is invalid for temporary signature");
								}


								// Read from the PutObjectRequest's own metadata, not from the
								// upload request.
								String contentType = null;
								
								if (metadata.getContentType() != null) {
									contentType = metadata.getContentType();
								} else {
									Object temp = metadata.getValue("content-type");
									if (temp != null) {
										contentType = temp.toString();
									}
								}
								
								if(request.getFile() != null) {
									
									// Offset and part size are kept inside the file. With a
									// 100-byte file, offset 30 and part size 50 send bytes 30 to
									// 79. A part size that is null, zero, negative or 90 becomes
									// 70. An offset of 100 or more restarts at 0, and a negative
									// offset stays 0.
									long totalLength = request.getFile().length();
									long offset = 0L;
									long partSize = totalLength;
									if (request.getOffset() >= 0L) {
										offset = request.getOffset();
										if (offset >= totalLength) {
											offset = 0L;
										}
									}

									if (request.getPartSize() != null) {
										partSize = request.getPartSize();
										if (partSize <= 0L || partSize > totalLength - offset) {
											partSize = totalLength - offset;
										}
									} else {
										partSize = totalLength - offset;
									}

									// The declared content length is the slice length, not the
									// file length.
									metadata.setContentLength(partSize);
									try {
										// The MD5 is computed only when the caller asked for it
										// and supplied none; it covers exactly the slice, partSize
										// bytes from offset.
										if (request.isAttachMd5()
												&& request.getContentMd5() == null) {
											metadata.getMetadata().put("Content-MD5",
													ServiceUtils
															.toBase64(ServiceUtils
																	.computeMD5Hash(new FileInputStream(
																					request.getFile()),
																			partSize,
																			offset)));
										}
										// The buffer size comes from the configuration stored by
										// init.
										int fileBufferSize = VodObsClient.this.config
												.getUploadStreamRetryBufferSize();

										fileInput = new RepeatableFileInputStream(request.getFile(),
												fileBufferSize);
										// Skips to the start of the slice so the upload begins at
										// the offset.
										fileInput.skip(offset);

										input = fileInput;

										putObjectRequest.setInput(input); 
									} catch (Exception ex) {
										// On any failure the file stream is closed, ignoring close
										// errors, and the failure is rethrown as ServiceException.
										if (fileInput != null) {
											try {
												fileInput.close();
											} catch (IOException ioe) {
											}
										}
										throw new ServiceException(ex);
									}
								}else if (request.getInput() != null)
                                {
                                    putObjectRequest.setInput(request.getInput());
                                }
								// Applied only when a type was found above, so the metadata's type
								// is never overwritten with null.
								if (contentType != null) {
									metadata.setContentType(contentType);
								}
								putObjectRequest.setBucketName(request.getBucketName());
								putObjectRequest.setObjectKey(request.getObjectKey());
								
								PutObjectResult result = VodObsClient.this.s3Service
										.multipartUploadPartImpl(request,
												putObjectRequest);

								// The part result is built here: ETag and response headers come
								// from the service, and the part number is copied from the request
								// rather than from the response.
								UploadPartResult ur = new UploadPartResult();
								ur.setEtag(result.getEtag());
								ur.setPartNumber(request.getPartNumber());
								ur.setResponseHeaders(result.getResponseHeaders());

								RUNNING_LOG.info("uploadPart",
										"Etag: " + ur.getEtag() + ", partNumber: "
												+ ur.getPartNumber());
								RUNNING_LOG.info("uploadPart", "bucketName: "
										+ request.getBucketName()
										 + "objectKey: " + request.getObjectKey() + 
												", partNumber: "
										+ request.getPartNumber() + ", UploadId: "
										+ request.getUploadId());
								return ur;
							}
						});
	}

}
