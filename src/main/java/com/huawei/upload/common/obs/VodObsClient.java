package com.huawei.upload.common.obs;

import c.j.a.a_2;
import c.j.a.b_2;
import c.j.a.d_2;
import c.j.b.c_2;
import c.j.b.f.g_2;
import c.j.b.g.UploadPartResult;
import c.j.b.g.i0;
import c.j.b.g.ListPartsResult;
import c.j.b.g.MultipartUploadResult;
import c.j.b.g.t0;
import c.j.b.g.u1;
import c.j.b.g.v0;
import c.j.b.g.w1;
import c.j.b.g.y0;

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
public class VodObsClient extends c_2  {
	private final static String RESULTCODE_SUCCESS = "0";
	private static final b_2 ILOG = c.j.a.c_2.a(c_2.class);
	private static final d_2 RUNNING_LOG = d_2.c();
	protected c.j.b.d_2 config;
	private VodRestS3Service s3Service;
    /**
     * The endpoint is written into a fresh config. init then sets this class's config and service
     * after the superclass constructor has run.
     */
    public VodObsClient(String accessKey, String securityKey, String endpoint){
        super(accessKey, securityKey,  endpoint);
        c.j.b.d_2 config = new c.j.b.d_2();
        config.w(endpoint);
        this.init(accessKey, securityKey,  null,config);
	}
    public VodObsClient(String accessKey, String securityKey,String securityToken, c.j.b.d_2 config){
    	super(accessKey, securityKey,  securityToken, config);
        // The superclass still receives the original argument. init needs a non-null config
        // because it dereferences it immediately.
        if(config == null)
        	config = new c.j.b.d_2();
        this.init(accessKey, securityKey,  securityToken, config);
	}
    public VodObsClient(String accessKey, String securityKey, c.j.b.d_2 config){
    	super(accessKey, securityKey,  config);
        if (config == null)
            config = new c.j.b.d_2();
        this.init(accessKey, securityKey,  null, config);
	}
    public VodObsClient(String accessKey, String securityKey,String securityToken, String endpoint)
    {
    	super(accessKey, securityKey,  securityToken, endpoint);
	        c.j.b.d_2 config = new c.j.b.d_2();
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
			c.j.b.d_2 config) {
		a_2 startLog = new a_2(
				"ObsClient", config.d(), "");

		this.config = config;

		c.j.b.f.j.a_2 credentials = null;
		// A non-null security token selects token credentials. Otherwise only the key pair is
		// used.
		if (securityToken != null) {
			credentials = new c.j.b.f.j.b_2(
					accessKey, securityKey, securityToken);
		} else {
			credentials = new c.j.b.f.j.a_2(accessKey,
					securityKey);
		}
		credentials.f(this.config.l());
		credentials.e(this.config.c());
		c.j.b.f.b_2 httpclient = c.j.b.f.k.a_2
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
	public MultipartUploadResult completeMultipartUpload(
			final ObsCompleteMultipartUploadRequest request)
			throws c.j.b.e.a_2 {
		this.asserParameterNotNull(request, "CompleteMultipartUploadRequest is null");
		return this
				.doActionWithResult(
						"completeMultipartUpload",
						request.getBucketName(),
						new ActionCallbackWithResult<MultipartUploadResult>() {
							@Override
							public MultipartUploadResult action() throws g_2 {

								VodObsClient.this.asserParameterNotNull(request.getObjectKey(),
				                        "objectKey is null");
				                VodObsClient.this.asserParameterNotNull(request.getUploadId(),
				                        "uploadId is null");
				                VodObsClient.this.asserParameterNotNull(request.getPartEtag(),
				                        "partEtagList is null");

								MultipartUploadResult result = VodObsClient.this.s3Service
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
		void action() throws g_2;
	}

	private interface ActionCallbackWithResult<T> {
		T action() throws g_2;
	}
	/**
	 * A null bucketName throws before any logging. Only g_2 failures are logged with their code
	 * and converted. Timing is logged only on success.
	 */
	@SuppressWarnings("unchecked")
	protected <T> T doActionWithResult(String api, String bucketName,
			ActionCallbackWithResult<T> callback) throws c.j.b.e.a_2 {
		VodObsClient.this.asserParameterNotNull(bucketName, "bucketName is null");
		a_2 oplog = new a_2(api, s3Service.getEndpoint(), "");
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
		} catch (g_2 ex) {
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

			// The caller sees the converted exception type declared on this method, not g_2.
			throw c.j.b.f.k.a_2.c(ex);
		}
	}
	public i0 initiateMultipartUpload(final ObsInitiateMultipartUploadRequest request)
			throws c.j.b.e.a_2 {
		this.asserParameterNotNull(request, "request is null");
		return this
				.doActionWithResult(
						"initiateMultipartUpload",
						request.getBucketName(),
						new ActionCallbackWithResult<i0>() {
							@Override
							public i0 action() throws g_2 {
								String bucketName = request.getBucketName();
								String objectKey = request.getObjectKey();
								VodObsClient.this.asserParameterNotNull(objectKey, "objectKey is null");

								// headers starts as the metadata's map, or as an empty map when
								// there is no metadata.
								Map<String, Object> headers = request
										.getMetadata() == null ? new HashMap<String, Object>()
										: request.getMetadata().f();

								w1 sc = null;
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
											sc = w1.b(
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

								u1 sseCHeader = null;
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
									contentType = c.j.b.f.k.b_2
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
								i0 result = VodObsClient.this.s3Service.multipartStartUploadImpl(request,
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
	public t0 listMultipartUploads(final ObsListMultipartUploadsRequest request)
			throws c.j.b.e.a_2 {
		this.asserParameterNotNull(request,
                "ListMultipartUploadsRequest is null");
		
        return this
                .doActionWithResult(
                        "listMultipartUploads",
                        request.getBucketName(),
                        new ActionCallbackWithResult<t0>()
                        {
                            @Override
                            public t0 action()
                                throws g_2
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

                                t0 result = VodObsClient.this.s3Service.multipartListUploadsChunkedImpl(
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
			throws c.j.b.e.a_2 {
		this.asserParameterNotNull(request, "ListPartsRequest is null");
        return (ListPartsResult) this.doActionWithResult("listParts", request.getBucketName(),
            new ActionCallbackWithResult<ListPartsResult>() {
                @Override
                public ListPartsResult action()
                    throws g_2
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
			throws c.j.b.e.a_2 {
		this.asserParameterNotNull(request, "UploadPartRequest is null");
		return this
				.doActionWithResult(
						"uploadPart",
						request.getBucketName(),
						new ActionCallbackWithResult<UploadPartResult>() {
							@Override
							public UploadPartResult action() throws g_2 {

								VodObsClient.this.asserParameterNotNull(request.getObjectKey(), "objectKey is null");
				                VodObsClient.this.asserParameterNotNull(request.getUploadId(), "uploadId is null");

								// Setting both input and file fails as g_2, so it is logged and
								// converted. Setting neither leaves the part without a body.
								if (request.getInput() != null && request.getFile() != null) {
                                    throw new g_2("Both input and file are set, only one is allowed");
                                }
								
								c.j.b.f.i.c_2 fileInput = null;
								c.j.b.f.i.c_2 input = null;
								y0 putObjectRequest = new y0();
								v0 metadata = putObjectRequest.b();

								// An explicit Content-MD5 wins. attachMd5 only computes one when
								// none is given.
								if (request.getContentMd5() != null) {
									metadata.f().put("Content-MD5",
											request.getContentMd5());
								}

								u1 sseCHeader = null;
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
													c.j.b.f.k.d_2
															.v(c.j.b.f.k.d_2
																	.e(new FileInputStream(
																					request.getFile()),
																			partSize,
																			offset)));
										}
										int fileBufferSize = VodObsClient.this.config
												.k();

										fileInput = new c.j.b.f.i.c_2(request.getFile(),
												fileBufferSize);
										// Positions the stream so the part starts at offset. The
										// MD5 above covers the same offset and partSize range.
										fileInput.skip(offset);

										input = fileInput;

										putObjectRequest.g(input); 
									} catch (Exception ex) {
										// On any failure the file stream is closed, ignoring close
										// errors, and the failure is rethrown as g_2.
										if (fileInput != null) {
											try {
												fileInput.close();
											} catch (IOException ioe) {
											}
										}
										throw new g_2(ex);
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
								
								c.j.b.g.g1 result = VodObsClient.this.s3Service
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
