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
	private static final ILogger ILOG = LoggerBuilder.a(ObsClient.class);
	private static final RunningLog RUNNING_LOG = RunningLog.c();
	protected ObsConfiguration config;
	private VodRestS3Service s3Service;
    /**
     * The endpoint is written into a fresh config. init then sets this class's config and service
     * after the superclass constructor has run.
     */
    public VodObsClient(String accessKey, String securityKey, String endpoint){
        super(accessKey, securityKey,  endpoint);
        ObsConfiguration config = new ObsConfiguration();
        config.w(endpoint);
        this.init(accessKey, securityKey,  null,config);
	}
    public VodObsClient(String accessKey, String securityKey,String securityToken, ObsConfiguration config){
    	super(accessKey, securityKey,  securityToken, config);
        // The superclass still receives the original argument. init needs a non-null config
        // because it dereferences it immediately.
        if(config == null)
        	config = new ObsConfiguration();
        this.init(accessKey, securityKey,  securityToken, config);
	}
    public VodObsClient(String accessKey, String securityKey, ObsConfiguration config){
    	super(accessKey, securityKey,  config);
        if (config == null)
            config = new ObsConfiguration();
        this.init(accessKey, securityKey,  null, config);
	}
    public VodObsClient(String accessKey, String securityKey,String securityToken, String endpoint)
    {
    	super(accessKey, securityKey,  securityToken, endpoint);
	        ObsConfiguration config = new ObsConfiguration();
	        config.w(endpoint);
	        this.init(accessKey, securityKey,  securityToken,config);
	}
    private void asserParameterNotNull(Object parameterValue, String errorMessage)
    {
        if (parameterValue == null)
        {
            throw new IllegalArgumentException(errorMessage);
        }
    }
	/**
	 * Reads the stream to its end and returns the Base64 of the 16-byte MD5 digest, which is
	 * always 24 characters. Closing the digest stream also closes the given stream. If a read
	 * throws, nothing is closed.
	 */
	public static String computeContentMD5Value(InputStream is)
			throws IOException, NoSuchAlgorithmException {
		DigestInputStream dis = new DigestInputStream(is,
				MessageDigest.getInstance("MD5"));
		byte[] buffer = new byte[8192];
		while (dis.read(buffer) > 0) {
			continue;
		}

		String md5Value = new String(
				Base64.encodeBase64(dis
						.getMessageDigest().digest()));
		dis.close();
		return md5Value;
	}
	private void init(String accessKey, String securityKey, String securityToken,
			ObsConfiguration config) {
		InterfaceLogBean startLog = new InterfaceLogBean(
				"ObsClient", config.d(), "");

		this.config = config;

		ProviderCredentials credentials = null;
		// A non-null security token selects token credentials. Otherwise only the key pair is
		// used.
		if (securityToken != null) {
			credentials = new TokenCredentials(
					accessKey, securityKey, securityToken);
		} else {
			credentials = new ProviderCredentials(accessKey,
					securityKey);
		}
		credentials.f(this.config.l());
		credentials.e(this.config.c());
		ObsProperties httpclient = ObsClientUtils
				.b(this.config);
		this.s3Service = new VodRestS3Service(credentials, null,
				httpclient, this.config.h(), this.config.n());
		startLog.n(new Date());
		startLog.p("0");

		if (ILOG.k()) {
			ILOG.h(startLog);
		}

		// log client version
		if (ILOG.m()) {
			StringBuilder msgbuilder = new StringBuilder();
			msgbuilder.append("[OBS SDK Version=")
					.append("2.1.5").append("];");
			msgbuilder.append("[Endpoint=");
			// Each scheme logs with its own port getter. This is only built when that log level is
			// enabled.
			if (this.config.r()) {
				msgbuilder.append("https://").append(this.config.d()).append(":")
						.append(this.config.e());
				msgbuilder.append("/");
			} else {
				msgbuilder.append("http://").append(this.config.d()).append(":")
						.append(this.config.f());
				msgbuilder.append("/");
			}
			msgbuilder.append("];");
			msgbuilder.append("[Access Mode=")
					.append(this.config.q() ? "Path" : "Virtul Hosting").append("]");

			ILOG.o(msgbuilder);
		}

		RUNNING_LOG.a("ObsClient", "init obs client ok.");
	}
	/**
	 * A null request, key, uploadId or ETag list throws IllegalArgumentException. This is not
	 * caught by doActionWithResult, so it is not logged or converted.
	 */
	public CompleteMultipartUploadResult completeMultipartUpload(
			final ObsCompleteMultipartUploadRequest request)
			throws ObsException {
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

								RUNNING_LOG
										.a("completeMultipartUpload",
												"BucketName: " + result.d() + ", Etag: " + result.e()
														 + ", ObjectKey: "
														+ result.f());
								return result;
							}
						});
	}
	private interface ActionCallback {
		void action() throws ServiceException;
	}

	private interface ActionCallbackWithResult<T> {
		T action() throws ServiceException;
	}
	/**
	 * A null bucketName throws before any logging. Only ServiceException failures are logged with their code
	 * and converted. Timing is logged only on success.
	 */
	@SuppressWarnings("unchecked")
	protected <T> T doActionWithResult(String api, String bucketName,
			ActionCallbackWithResult<T> callback) throws ObsException {
		VodObsClient.this.asserParameterNotNull(bucketName, "bucketName is null");
		InterfaceLogBean oplog = new InterfaceLogBean(api, s3Service.getEndpoint(), "");
		try {
			T result = null;
			long start = System.currentTimeMillis();
			RUNNING_LOG.a(api, "bucketName: " + bucketName);
			result = callback.action();

			oplog.n(new Date());
			oplog.p("0");

			if (ILOG.k()) {
				ILOG.h(oplog);
			}
			if (ILOG.k()) {
				ILOG.g("ObsClient [" + api + "] cost "
						+ (System.currentTimeMillis() - start) + " ms");
			}
			return (T) result;
		} catch (ServiceException ex) {
			oplog.n(new Date());
			oplog.p(ex.f() + "");
			if (ILOG.j()) {
				ILOG.e(oplog);
			}
			RUNNING_LOG
					.b(api,
							"Exception:"
									+ (ex.i() == null ? ex.getMessage() : ex
											.i()));

			// The caller sees the converted exception type declared on this method, not ServiceException.
			throw ObsClientUtils.c(ex);
		}
	}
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

								// headers starts as the metadata's map, or as an empty map when
								// there is no metadata.
								Map<String, Object> headers = request
										.getMetadata() == null ? new HashMap<String, Object>()
										: request.getMetadata().f();

								StorageClassEnum sc = null;
								// The storage class comes from the metadata getter, falling back
								// to a raw "x-amz-storage-class" entry.
								if (request.getMetadata() != null) {
									sc = request.getMetadata()
											.g();
									if (sc == null) {
										Object temp = request
												.getMetadata()
												.h(
														"x-amz-storage-class");
										if (temp != null) {
											sc = StorageClassEnum.b(
													temp
															.toString());
										}
									}
								}

								// Any SSE-KMS header always ends the call with
								// IllegalArgumentException, after a() has run. The SSE-C check
								// below behaves the same way.
								if (request.getSseKmsHeader() != null) {
									request.getSseKmsHeader().a();
									
									throw new IllegalArgumentException(
											"sseKmsHeader is invalid for temporary signature");

								}

								SseCHeader sseCHeader = null;
								if (request.getSseCHeader() != null) {
									sseCHeader = request
											.getSseCHeader();
									
									sseCHeader.a();
									
									throw new IllegalArgumentException(
											"sseCHeader is invalid for temporary signature");

								}

								
								// Content type priority: the metadata getter, then a
								// "content-type" entry, then a value derived from objectKey. The
								// header is therefore always set.
								String contentType = null;
								if (request.getMetadata() != null) {
									if (request.getMetadata().d() != null) {
										contentType = request.getMetadata()
												.d();
									} else {
										Object temp = request.getMetadata()
												.h("content-type");
										if (temp != null) {
											contentType = temp.toString();
										}
									}

									if (request.getMetadata().i() != null) {
										headers.put("x-amz-website-redirect-location",
												request.getMetadata()
														.i());
									}
								}

								if (contentType == null) {
									contentType = Mimetypes
											.b().d(objectKey);
								}
								headers.put(
										"Content-Type",
										contentType);
								// Only a positive expiry is sent. Zero or a negative value omits
								// the header.
								if (request.getExpires() > 0) {
									headers.put(
											"x-obs-expires",
											request.getExpires());
								}
								InitiateMultipartUploadResult result = VodObsClient.this.s3Service.multipartStartUploadImpl(request,
										bucketName, objectKey, headers,
										request.getAcl(), sc, null);
								RUNNING_LOG
										.a("InitiateMultipartUploadResult",
												"bucketName: "
														+ result.d()
														+ ", objectKey: "
														+ result.e()
														+ ", UploadId:"
														+ result.f());
								return result;
							}
						});
	}
	/**
	 * Beyond bucketName, nothing is checked. A null maxUploads is passed through as is.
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

                                RUNNING_LOG.a("listMultipartUploads", "BucketName: "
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
                                    .a("listMultipartUploads", "BucketName: " + result.d()
                                        + ", Delimiter: " + result.e() + ", " + "KeyMarker: "
                                        + result.f() + ", MaxUploads:" + result.g()
                                        + ", MultipartTask amount: " + result.h());
                                
                                return result;
                            }
                        });
	}
	public ListPartsResult listParts(final ObsListPartsRequest request)
			throws ObsException {
		this.asserParameterNotNull(request, "ListPartsRequest is null");
        return (ListPartsResult) this.doActionWithResult("listParts", request.getBucketName(),
            new ActionCallbackWithResult<ListPartsResult>() {
                @Override
                public ListPartsResult action()
                    throws ServiceException
                {
                    // Both checks run inside the callback, so a null value throws
                    // IllegalArgumentException past the logging in doActionWithResult.
                    VodObsClient.this.asserParameterNotNull(request.getKey(), "objectKey is null");
                    VodObsClient.this.asserParameterNotNull(request.getUploadId(), "uploadID is null");

                    return VodObsClient.this.s3Service.listParts(request);
                    
                
                }
            });
		
	}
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
								ObjectMetadata metadata = putObjectRequest.b();

								// An explicit Content-MD5 wins. attachMd5 only computes one when
								// none is given.
								if (request.getContentMd5() != null) {
									metadata.f().put("Content-MD5",
											request.getContentMd5());
								}

								SseCHeader sseCHeader = null;
								if (request.getSseCHeader() != null) {
									sseCHeader = request.getSseCHeader();
									
									sseCHeader.a();
									
									throw new IllegalArgumentException(
											"sseCHeader is invalid for temporary signature");
								}


								// This reads the freshly created metadata, not anything from the
								// request.
								String contentType = null;
								
								if (metadata.d() != null) {
									contentType = metadata.d();
								} else {
									Object temp = metadata.h("content-type");
									if (temp != null) {
										contentType = temp.toString();
									}
								}
								
								if(request.getFile() != null) {
									
									long totalLength = request.getFile().length();
									long offset = 0L;
									long partSize = totalLength;
									// A negative offset, or one at or past the file end, becomes
									// 0.
									if (request.getOffset() >= 0L) {
										offset = request.getOffset();
										if (offset >= totalLength) {
											offset = 0L;
										}
									}

									// A null, non-positive or oversized partSize becomes the
									// remaining length. Example: a 10 MB file with offset 8 MB and
									// partSize 5 MB gives 2 MB. An empty file gives offset 0 and
									// size 0.
									if (request.getPartSize() != null) {
										partSize = request.getPartSize();
										if (partSize <= 0L || partSize > totalLength - offset) {
											partSize = totalLength - offset;
										}
									} else {
										partSize = totalLength - offset;
									}

									metadata.l(partSize);
									try {
										if (request.isAttachMd5()
												&& request.getContentMd5() == null) {
											metadata.f().put("Content-MD5",
													ServiceUtils
															.v(ServiceUtils
																	.e(new FileInputStream(
																					request.getFile()),
																			partSize,
																			offset)));
										}
										int fileBufferSize = VodObsClient.this.config
												.k();

										fileInput = new RepeatableFileInputStream(request.getFile(),
												fileBufferSize);
										// Positions the stream so the part starts at offset. The
										// MD5 above covers the same offset and partSize range.
										fileInput.skip(offset);

										input = fileInput;

										putObjectRequest.g(input); 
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
                                    putObjectRequest.g(request.getInput());
                                }
								if (contentType != null) {
									metadata.n(contentType);
								}
								putObjectRequest.e(request.getBucketName());
								putObjectRequest.h(request.getObjectKey());
								
								PutObjectResult result = VodObsClient.this.s3Service
										.multipartUploadPartImpl(request,
												putObjectRequest);

								// The ETag comes from the service result. The part number is
								// copied from the request.
								UploadPartResult ur = new UploadPartResult();
								ur.f(result.d());
								ur.g(request.getPartNumber());
								ur.c(result.b());

								RUNNING_LOG.a("uploadPart",
										"Etag: " + ur.d() + ", partNumber: "
												+ ur.e());
								RUNNING_LOG.a("uploadPart", "bucketName: "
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
