/*
 * Extends the OBS SDK's REST service so multipart upload calls run on query-string credentials the
 * caller already holds. Each public method copies the AWSAccessKeyId, Expires and Signature values
 * from one of the Obs*Request models into the query parameters, and authorizeHttpRequest passes
 * requests through unchanged. Requests go out through the inherited performRestGet,
 * performRestPost and putObjectImpl. Each method that gets XML back checks the response content
 * type while isVerifyResponseContentType is on, parses the body with the SDK SAX parser, and
 * attaches headers cleaned by cleanResponseHeaders to the result it returns.
 */
package com.huawei.upload.common.obs;

import com.obs.log.ILogger;
import com.obs.log.LoggerBuilder;
import com.obs.services.internal.ObsProperties;
import com.obs.services.internal.RestS3Service;
import com.obs.services.internal.RestStorageService;
import com.obs.services.internal.ServiceException;
import com.obs.services.internal.handler.XmlResponsesSaxParser;
import com.obs.services.internal.io.HttpMethodReleaseInputStream;
import com.obs.services.internal.security.ProviderCredentials;
import com.obs.services.internal.utils.ObsClientUtils;
import com.obs.services.internal.utils.RestUtils;
import com.obs.services.internal.utils.ServiceUtils;
import com.obs.services.model.AccessControlList;
import com.obs.services.model.CompleteMultipartUploadResult;
import com.obs.services.model.InitiateMultipartUploadResult;
import com.obs.services.model.ListPartsResult;
import com.obs.services.model.MultipartUploadListing;
import com.obs.services.model.PutObjectRequest;
import com.obs.services.model.PutObjectResult;
import com.obs.services.model.SpecialParamEnum;
import com.obs.services.model.StorageClassEnum;

import com.huawei.upload.common.obs.model.ObsCompleteMultipartUploadRequest;
import com.huawei.upload.common.obs.model.ObsInitiateMultipartUploadRequest;
import com.huawei.upload.common.obs.model.ObsListMultipartUploadsRequest;
import com.huawei.upload.common.obs.model.ObsListPartsRequest;
import com.huawei.upload.common.obs.model.ObsUploadPartRequest;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManagerFactory;

public class VodRestS3Service extends RestS3Service
{
    /**
     * Uses the SDK client's logger name, so trace and debug output here follows the same logging
     * settings as that client.
     */
    private static final ILogger log = LoggerBuilder.getLogger("com.obs.services.ObsClient");

    /**
     * When true, listParts, multipartCompleteUploadImpl, multipartListUploadsChunkedImpl and
     * multipartStartUploadImpl reject responses whose content-type is not application/xml or
     * text/xml. Both constructors overwrite this default from the s3service.verify-content-type
     * property.
     */
    private boolean isVerifyResponseContentType = true;

    /**
     * Builds the service without custom TLS key or trust manager factories by passing null for
     * both.
     */
    public VodRestS3Service(ProviderCredentials credentials, String endpoint, ObsProperties properties)
    {
        super(credentials, endpoint, properties, null, null);
        // The property defaults to true when absent, so content-type checks stay on unless the
        // property turns them off.
        isVerifyResponseContentType = jets3tProperties.getBoolProperty("s3service.verify-content-type", true);
    }

    /**
     * Same as the plain constructor, but passes the TLS key and trust manager factories to the
     * superclass.
     */
    public VodRestS3Service(ProviderCredentials credentials, String endpoint, ObsProperties properties,
        KeyManagerFactory keyManagerFactory, TrustManagerFactory trustManagerFactory)
    {
        super(credentials, endpoint, properties, keyManagerFactory, trustManagerFactory);
        isVerifyResponseContentType = jets3tProperties.getBoolProperty("s3service.verify-content-type", true);
    }

    /**
     * Copies the response headers into a fresh map and passes them to cleanRestMetadataMap with the REST header
     * and metadata prefixes; every result returned by this class carries the output.
     */
    private Map<String, Object> cleanResponseHeaders(Response response)
    {
        Map<String, Object> httpHeaders = new HashMap<String, Object>();
        httpHeaders.putAll(convertHeadersToMap(response.headers()));
        return ServiceUtils.cleanRestMetadataMap(httpHeaders, getRestHeaderPrefix(), getRestMetadataPrefix());
    }

    /**
     * Encodes data as UTF-8 bytes and wraps them in an OkHttp body whose media type is parsed from
     * algorithm, e.g. application/xml for the completion request. The encoding exception is
     * rethrown as ServiceException.
     */
    private RequestBody createRequestBody(String algorithm, String data) throws ServiceException
    {
        try
        {
            // At trace level the whole body text is logged, and any failure while logging is
            // swallowed so it cannot stop the request.
            if (log.isTraceEnabled())
            {
                try
                {
                    log.trace("Entity Content:" + data);
                }
                catch (Exception ignored)
                {
                    // ignore
                }
            }
            return RequestBody.create(MediaType.parse(algorithm), data.getBytes("UTF-8"));
        }
        catch (UnsupportedEncodingException e)
        {
            throw new ServiceException(e);
        }
    }

    /**
     * Builds the request for the given method, bucket, object key and query parameters.
     */
    @Override
    protected Request.Builder setupConnection(RestStorageService.HttpMethodEnum method, String bucketName,
        String objectKey, Map<String, String> requestParameters, RequestBody requestBody) throws ServiceException
    {
        // A null bucket is rejected up front. An empty bucket name is allowed and yields a root
        // path.
        if (bucketName == null)
        {
            throw new ServiceException("Cannot connect to S3 Service with a null path");
        }

        boolean disableDnsBuckets = getDisableDnsBuckets();

        // Determine if the bucket name is in the hostname or the path.
        final String hostname = ServiceUtils.generateHostnameForBucket(RestUtils.encodeUrlString(bucketName), disableDnsBuckets, this.getEndpoint());
        String endpointPath = this.getVirtualPath();

        String path;
        // Path style applies only when generateHostnameForBucket returned the bare endpoint,
        // meaning the bucket was not moved into the hostname. Otherwise the bucket is already in
        // the host and the path starts at the root.
        if (hostname.equals(getEndpoint()) && bucketName.length() > 0)
        {
            // Plain path-style connection to the default endpoint
            path = "/" + RestUtils.encodeUrlString(bucketName);
        }
        else
        {
            path = "/";
        }

        // A null key addresses the bucket itself, as multipartListUploadsChunkedImpl requests.
        if (objectKey != null)
        {
            // When the bucket stays in the path, this slash separates bucket and key, e.g. "/media"
            // + "/" + "a/b.mp4" gives "/media/a/b.mp4".
            path += path.endsWith("/") ? "" : "/";
            path += RestUtils.encodeUrlPath(objectKey, "/"); // Encode object key name to ensure it is valid for a URL, but preserve existing slashes
        }

        String url = null;
        // The URL is scheme, host, explicit port, the endpoint's virtual path and the encoded
        // path. With path style, port 443, an empty virtual path, bucket media and key a/b.mp4, it
        // ends in :443/media/a/b.mp4.
        if (isHttpsOnly())
        {
            url = "https://" + hostname + ":" + getHttpsPort() + endpointPath
                + path;
        }
        else
        {
            url = "http://" + hostname + ":" + getHttpPort() + endpointPath
                + path;
        }
        if (log.isDebugEnabled())
        {
            log.debug("S3 URL: " + url);
        }

        // Add parameters that must be encoded into the URL.
        url = addRequestParametersToUrlPath(url, requestParameters);

        Request.Builder httpRequest = new Request.Builder();
        httpRequest.url(url);

        // Set entity if one has been provided.
        if (requestBody == null)
        {
            // OkHttp refuses a null body for PUT and POST, so an empty body is substituted.
            // multipartStartUploadImpl relies on this when it posts with a null body, and DELETE
            // also gets this empty body.
            requestBody = RequestBody.create(null, "");
        }

        if (RestStorageService.HttpMethodEnum.PUT.equals(method))
        {
            httpRequest.put(requestBody);
        }
        else if (RestStorageService.HttpMethodEnum.POST.equals(method))
        {
            httpRequest.post(requestBody);
        }
        else if (RestStorageService.HttpMethodEnum.HEAD.equals(method))
        {
            // HEAD and GET carry no body, so the substituted body is ignored for them.
            httpRequest.head();
        }
        else if (RestStorageService.HttpMethodEnum.GET.equals(method))
        {
            httpRequest.get();
        }
        else if (RestStorageService.HttpMethodEnum.DELETE.equals(method))
        {
            httpRequest.delete(requestBody);
        }
        else if (RestStorageService.HttpMethodEnum.OPTIONS.equals(method))
        {
            httpRequest.method("OPTIONS", null);
        }
        else
        {
            // Any other enum value fails with IllegalArgumentException rather than
            // ServiceException.
            throw new IllegalArgumentException("Unrecognised HTTP method name: "
                + method);
        }

        // The caller gets the builder, not a built request, so it can still add headers.
        return httpRequest;
    }

    /**
     * Requests carry presigned query parameters, so no further signing is applied.
     */
    @Override
    public Request authorizeHttpRequest(Request httpRequest,
        Map<String, Object> metadata, String hostname) throws ServiceException
    {
        // Returns the request unchanged and ignores metadata and hostname, so no Authorization
        // header is computed here. The credentials are the three query values each public method
        // adds.
        return httpRequest;
    }

    /**
     * S3 listPartsRequest
     * 
     * @param listPartsRequest
     *        listPartsRequest include uploadId,maxParts,partNumberMarker,bucketName
     * @return the operation of listParts according to listPartsRequest
     * @throws ServiceException
     */
    public ListPartsResult listParts(ObsListPartsRequest listPartsRequest)
        throws ServiceException
    {
        // The three presigned values go into the query next to uploadId. Optional paging values
        // are added only when non-null.
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("uploadId", listPartsRequest.getUploadId());
        parameters.put("AWSAccessKeyId", listPartsRequest.getaWSAccessKeyId());
        parameters.put("Expires", listPartsRequest.getExpires());
        parameters.put("Signature", listPartsRequest.getSignature());

        ListPartsResult listPartsResult = new ListPartsResult();

        if (listPartsRequest.getMaxParts() != null)
        {
            parameters.put("max-parts", listPartsRequest.getMaxParts()
                .toString());
        }
        if (listPartsRequest.getPartNumberMarker() != null)
        {
            parameters.put("part-number-marker",
                listPartsRequest.getPartNumberMarker().toString());
        }

        Response response = performRestGet(listPartsRequest.getBucketName(),
            listPartsRequest.getKey(), parameters, null);
        // The header must equal application/xml or text/xml, ignoring case. A missing header gives
        // null, fails the check, and the message then reads content type null.
        if (isVerifyResponseContentType)
        {
            String contentType = response.header("content-type");
            if (!"application/xml".equalsIgnoreCase(contentType)
                && !"text/xml".equalsIgnoreCase(contentType))
            {
                throw new ServiceException(
                    "Expected XML document response from S3 but received content type "
                        + contentType);
            }
        }
        // HttpMethodReleaseInputStream wraps the response so the parser reads the body straight
        // from it.
        XmlResponsesSaxParser.ListPartsHandler responseParser = getXmlResponseSaxParser().parseListPartsResponse(
            new HttpMethodReleaseInputStream(response));
        listPartsResult.setBucket(responseParser.getBucketName());
        listPartsResult.setKey(responseParser.getObjectKey());
        listPartsResult.setUploadId(responseParser.getUploadId());

        listPartsResult.setInitiator(responseParser.getInitiator());
        listPartsResult.setOwner(responseParser.getOwner());
        listPartsResult.setStorageClass(responseParser.getStorageClass());
        boolean islistPartsTruncated = responseParser.isTruncated();

        // The next marker is copied only for a truncated listing; otherwise it stays at the
        // result's default.
        if (islistPartsTruncated)
        {
            listPartsResult.setNextPartNumberMarker(responseParser.getNextPartNumberMarker());

        }
        listPartsResult.setTruncated(islistPartsTruncated);
        // The marker is kept only if it compares above "0" as a string: "3" is kept, while "0" or
        // a missing marker becomes null.
        listPartsResult
            .setPartNumberMarker(responseParser.getPartNumberMarker() != null && responseParser.getPartNumberMarker().compareTo("0") > 0 ? responseParser
                    .getPartNumberMarker() : null);
        listPartsResult.setMaxParts(responseParser.getMaxParts());
        listPartsResult.setMultipartList(responseParser.getMultiPartList());

        listPartsResult.setResponseHeaders(cleanResponseHeaders(response));
        return listPartsResult;
    }
    
    /**
     * Completes a multipart upload: serialises the request's part ETags into the completion XML,
     * posts it with the presigned query values and returns the parsed result.
     */
    public CompleteMultipartUploadResult multipartCompleteUploadImpl(
        ObsCompleteMultipartUploadRequest completeUploadRequest) throws ServiceException
    {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("uploadId", completeUploadRequest.getUploadId());
        parameters.put("AWSAccessKeyId",
            completeUploadRequest.getaWSAccessKeyId());
        parameters.put("Expires", completeUploadRequest.getExpires());
        parameters.put("Signature", completeUploadRequest.getSignature());

        Map<String, Object> completeHeaders = new HashMap<String, Object>();
        completeHeaders.put("Content-Type", "application/xml");
        // transCompleteMultipartUpload turns the part ETag list into the XML body.
        // createRequestBody then encodes it as UTF-8 under the same application/xml type set in
        // completeHeaders.
        String completeRequestAsXml = ObsClientUtils.transCompleteMultipartUpload(completeUploadRequest
            .getPartEtag());
        Response response = performRestPost(completeUploadRequest.getBucketName(),
            completeUploadRequest.getObjectKey(), completeHeaders, parameters,
            createRequestBody("application/xml", completeRequestAsXml), false);

        if (isVerifyResponseContentType)
        {
            String contentType = response.header("content-type");
            if (!"application/xml".equalsIgnoreCase(contentType)
                && !"text/xml".equalsIgnoreCase(contentType))
            {
                throw new ServiceException(
                    "Expected XML document response from S3 but received content type "
                        + contentType);
            }
        }
        XmlResponsesSaxParser.CompleteMultipartUploadHandler parsedResult =
            getXmlResponseSaxParser().parseCompleteMultipartUploadResult(
                new HttpMethodReleaseInputStream(response));
        // The parser can report an error carried in the response body. That exception is thrown
        // with headers cleaned by cleanRestMetadataMapV2 instead of cleanResponseHeaders.
        if (parsedResult.getServiceException() != null)
        {
            ServiceException exception = parsedResult.getServiceException();
            exception.setResponseHeaders(ServiceUtils.cleanRestMetadataMapV2(
                convertHeadersToMap(response.headers()),
                getRestHeaderPrefix(), getRestMetadataPrefix()));
            throw exception;
        }
        else
        {
            CompleteMultipartUploadResult multipartCompleteUploadResult =
                parsedResult.getCompleteMultipartUploadResult();
            multipartCompleteUploadResult.setResponseHeaders(cleanResponseHeaders(response));
            return multipartCompleteUploadResult;
        }
    }

    /**
     * set info of multipartListUploadsRequest to request
     * 
     * @param listMultipartUploadsRequest
     *        multipartListUploadsRequest
     * @param bucketName
     *        bucketName
     * @param prefix
     *        prefix
     * @param delimiter
     *        delimiter
     * @param keyMarker
     *        keyMarker
     * @param uploadIdMarker
     *        upload-id-marker
     * @param maxUploads
     *        maxUploads
     * @param automaticallyPage
     *        automaticallyPage
     * @throws ServiceException
     *         ServiceException
     * @return MultipartUploadListing
     */
    public MultipartUploadListing multipartListUploadsChunkedImpl(
        ObsListMultipartUploadsRequest listMultipartUploadsRequest,
        String bucketName, String prefix, String delimiter, String keyMarker,
        String uploadIdMarker, Integer maxUploads, boolean automaticallyPage)
        throws ServiceException
    {
        // Only the three presigned values come from listMultipartUploadsRequest. Bucket, prefix,
        // delimiter, markers and limit come from the separate arguments, so the request object's
        // own listing fields are not read here.
        Map<String, String> requestParameters = new HashMap<String, String>();
        // The uploads sub-resource key is sent with an empty value, which selects the listing of
        // in-progress multipart uploads.
        requestParameters.put(SpecialParamEnum.UPLOADS.getOriginalStringCode(), "");
        requestParameters.put("AWSAccessKeyId",
            listMultipartUploadsRequest.getaWSAccessKeyId());
        requestParameters.put("Expires",
            listMultipartUploadsRequest.getExpires());
        requestParameters.put("Signature",
            listMultipartUploadsRequest.getSignature());
        // Each filter is added only when non-null, so omitted arguments are left out of the query
        // entirely.
        if (prefix != null)
        {
            requestParameters.put("prefix", prefix);
        }
        if (delimiter != null)
        {
            requestParameters.put("delimiter", delimiter);
        }
        if (maxUploads != null)
        {
            requestParameters.put("max-uploads", maxUploads.toString());
        }
        if (keyMarker != null)
        {
            requestParameters.put("key-marker", keyMarker);
        }
        if (uploadIdMarker != null)
        {
            requestParameters.put("upload-id-marker", uploadIdMarker);
        }
        if (keyMarker != null)
        {
            requestParameters.put("key-marker", keyMarker);
        }
        if (uploadIdMarker != null)
        {
            requestParameters.put("upload-id-marker", uploadIdMarker);
        }
        // The listing targets the bucket rather than an object, hence the null key.
        Response response = performRestGet(bucketName, null, requestParameters, null);
        if (isVerifyResponseContentType)
        {
            String contentType = response.header("content-type");
            if (!"application/xml".equalsIgnoreCase(contentType)
                && !"text/xml".equalsIgnoreCase(contentType))
            {
                throw new ServiceException(
                    "Expected XML document response from S3 but received content type "
                        + contentType);
            }
        }
        XmlResponsesSaxParser.ListMultipartUploadsHandler responseParser =
            getXmlResponseSaxParser().parseListMultipartUploadsResult(new HttpMethodReleaseInputStream(response));

        List uploads = responseParser.getMultipartUploadList();

        MultipartUploadListing multipartListResult = new MultipartUploadListing();

        // Next markers are set only for a truncated listing. Passing them back as keyMarker and
        // uploadIdMarker requests the following page.
        boolean isListingTruncated = responseParser.isTruncated();
        if (isListingTruncated)
        {
            multipartListResult.setNextKeyMarker(responseParser.getNextKeyMarker());
            multipartListResult.setNextUploadIdMarker(responseParser.getNextUploadIdMarker());
        }
        // automaticallyPage only affects this debug line; exactly one request is made either way.
        if (automaticallyPage && log.isDebugEnabled())
        {
            log.debug("Found " + uploads.size() + " uploads in total");
        }

        multipartListResult.setBucketName(responseParser.getBucketName());
        // Common prefixes are copied from the parser's list into a String array of matching size.
        multipartListResult.setCommonPrefixes(responseParser.getCommonPrefixes().toArray(new String[responseParser.getCommonPrefixes().size()]));

        multipartListResult.setKeyMarker(responseParser.getKeyMarker());
        multipartListResult.setUploadIdMarker(responseParser.getUploadIdMarker());
        multipartListResult.setMaxUploads(responseParser.getMaxUploads());
        multipartListResult.setDelimiter(responseParser.getDelimiter());
        multipartListResult.setTruncated(isListingTruncated);
        multipartListResult.setMultipartTaskList(uploads);
        multipartListResult.setResponseHeaders(cleanResponseHeaders(response));
        return multipartListResult;
    }

    /**
     * Starts a multipart upload by posting to objectKey with the uploads sub-resource and the
     * presigned query values. Metadata, storage class, encryption and ACL become request headers.
     */
    public InitiateMultipartUploadResult multipartStartUploadImpl(
        ObsInitiateMultipartUploadRequest initHideMultipartUploadsRequest,
        String bucketName, String objectKey, Map<String, Object> metadata,
        AccessControlList acl, StorageClassEnum storageClass,
        String serverSideEncryptionAlgorithm) throws ServiceException
    {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put(SpecialParamEnum.UPLOADS.getOriginalStringCode(), "");
        parameters.put("AWSAccessKeyId",
            initHideMultipartUploadsRequest.getaWSAccessKeyId());
        // The Expires query value comes from getExpireTime, the accessor this request model
        // provides.
        parameters.put("Expires",
            initHideMultipartUploadsRequest.getExpireTime());
        parameters.put("Signature",
            initHideMultipartUploadsRequest.getSignature());
        Map<String, Object> headersMap = new HashMap<String, Object>();
        // Metadata entries are copied as headers except content-length, matched ignoring case; for
        // example, Content-Length: 0 is dropped. A null map adds no headers.
        if (metadata != null)
        {
            for (Map.Entry<String, Object> me : metadata.entrySet())
            {
                if (!me.getKey().toLowerCase().equals("content-length"))
                {
                    headersMap.put(me.getKey(), me.getValue());
                }
            }
        }
        final String storageClassAsString = (storageClass != null)
            ? storageClass.getCode() : null;
        // The storage class, encryption and ACL helpers write into headersMap, so they must run
        // before performRestPost sends it. A null storage class passes null through.
        prepareStorageClass(headersMap, storageClassAsString, true, objectKey);
        prepareServerSideEncryption(headersMap, serverSideEncryptionAlgorithm,
            objectKey);
        prepareRESTHeaderAcl(headersMap, acl);
        // The body is null here; setupConnection replaces it with an empty body for the POST.
        Response response = performRestPost(bucketName, objectKey, headersMap,
            parameters, null, false);

        if (isVerifyResponseContentType)
        {
            String contentType = response.header("content-type");
            if (!"application/xml".equalsIgnoreCase(contentType)
                && !"text/xml".equalsIgnoreCase(contentType))
            {
                throw new ServiceException(
                    "Expected XML document response from S3 but received content type "
                        + contentType);
            }
        }
        InitiateMultipartUploadResult multipartUpload =
            getXmlResponseSaxParser().parseInitiateMultipartUploadResult(
                new HttpMethodReleaseInputStream(response));
        multipartUpload.setResponseHeaders(cleanResponseHeaders(response));
        return multipartUpload;
    }

    /**
     * set parameter to uploadPart
     * 
     * @param uploadPartRequest
     * @param partObject
     * @return PutObjectResult
     * @throws ServiceException
     */
    public PutObjectResult multipartUploadPartImpl(
        ObsUploadPartRequest uploadPartRequest, PutObjectRequest partObject)
        throws ServiceException
    {

        // Only the upload ID, part number and presigned values come from uploadPartRequest. The
        // data, bucket and key travel in partObject, which putObjectImpl sends together with these
        // query values.
        Map parameters = new HashMap<String, String>();
        parameters.put("uploadId", uploadPartRequest.getUploadId());
        // Concatenating with an empty string turns the int part number into its decimal text, e.g.
        // 3 becomes "3".
        parameters.put("partNumber", "" + uploadPartRequest.getPartNumber());
        parameters.put("AWSAccessKeyId",
            uploadPartRequest.getaWSAccessKeyId());
        parameters.put("Expires", uploadPartRequest.getExpires());
        parameters.put("Signature", uploadPartRequest.getSignature());
        return this.putObjectImpl(partObject, parameters, null);
    }
}
