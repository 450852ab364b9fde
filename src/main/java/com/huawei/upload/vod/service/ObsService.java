/*
 * Uploads a local file to object storage in numbered parts, and signs each storage request with
 * keys that the vod client's queryAssetAuthority returns for the bucket, key, HTTP verb and upload
 * id. A multipartUpload call first starts or resumes an upload id. It then sends every part whose
 * number is not in a set of already-uploaded numbers, either one at a time or on a fixed thread
 * pool. Last, it merges the new part etags with the earlier ones, sorts them by number and
 * completes the upload. The listener-only overload keeps resume records in an upload.xml file on
 * external storage; the other driver overload takes the earlier upload id and part etags from its
 * caller. The FileMeta passed in is shared state that the steps write as they go: upload id, part
 * number, part count and the part etag list used for progress.
 */
package com.huawei.upload.vod.service;

import android.os.Environment;

import androidx.annotation.RequiresApi;

import com.obs.services.ObsConfiguration;
import com.obs.services.internal.Constants;
import com.obs.services.model.CompleteMultipartUploadResult;
import com.obs.services.model.ListPartsResult;
import com.obs.services.model.Multipart;
import com.obs.services.model.ObjectMetadata;
import com.obs.services.model.PartEtag;
import com.obs.services.model.UploadPartResult;

import com.google.gson.Gson;
import com.huawei.upload.common.exception.ValidatorException;
import com.huawei.upload.common.exception.VodException;
import com.huawei.upload.common.obs.VodObsClient;
import com.huawei.upload.common.obs.model.FileMeta;
import com.huawei.upload.common.obs.model.ObsCompleteMultipartUploadRequest;
import com.huawei.upload.common.obs.model.ObsInitiateMultipartUploadRequest;
import com.huawei.upload.common.obs.model.ObsListPartsRequest;
import com.huawei.upload.common.obs.model.ObsUploadPartRequest;
import com.huawei.upload.vod.client.ClientConfig;
import com.huawei.upload.vod.client.VodClient;
import com.huawei.upload.vod.model.AssetAuthorityReq;
import com.huawei.upload.vod.model.AssetAuthorityRsp;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Holds no upload state of its own beyond the shared Gson; all state lives in the FileMeta and in
 * the VodClient's config, and the resume path writes that config.
 */
public class ObsService extends BaseService {

    /**
     * Used only to turn a failed authority response into the text of a VodException.
     */
    private static Gson gson = new Gson();

    private ObsService() {
    }

    private static ObsService instance;

    /**
     * Creates the instance on the first call and returns that same one afterwards; the private
     * constructor leaves this as the only way to get one.
     */
    public static ObsService getInstance() {
        if (instance == null) {
            instance = new ObsService();
        }

        return instance;
    }

    /**
     * 创建不解析外部实体的SAXReader
     */
    private static SAXReader newReader() {
        SAXReader reader = new SAXReader();
        // Every external entity or DTD named in the parsed XML resolves to an empty stream, so
        // reading upload.xml never opens the file or URL it names.
        reader.setEntityResolver(new EntityResolver() {
            @Override
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }
        });
        return reader;
    }

    /**
     * 分段上传初始化，并填充uploadId进FileMeta
     * 
     * @param meta
     * @param obsClient
     * @param vodClient
     * @throws Exception
     */
    public void initMultipartUpload(FileMeta meta, VodObsClient obsClient, VodClient vodClient) throws Exception {
        // The same content type goes into the signature request and, further down, into the object
        // metadata of the initiate request.
        AssetAuthorityReq req = new AssetAuthorityReq();
        req.setContentType(meta.getContentType());
        req.setBucketName(meta.getBucketName());
        req.setObjectKey(meta.getObjectKey());
        req.setHttpVerb("POST");

        AssetAuthorityRsp rsp = vodClient.queryAssetAuthority(req);
        // Any status other than 0 counts as failure, and the whole response is serialized into the
        // message.
        if (rsp.getStatus() != 0) {
            throw new VodException("Get InitMultipartUpload failed : " + gson.toJson(rsp));
        }

        // The decomposed signature gives the AWSAccessKeyId, Expires and Signature entries that
        // every storage request here needs; Signature arrives URL-encoded and is decoded before
        // use.
        Map<String, String> map = rsp.decomposeSignature();

        ObsInitiateMultipartUploadRequest request =
            new ObsInitiateMultipartUploadRequest(meta.getBucketName(), meta.getObjectKey(),
                map.get("AWSAccessKeyId"), map.get("Expires"),
                URLDecoder.decode(map.get("Signature"), Constants.DEFAULT_ENCODING));

        ObjectMetadata metadata = new ObjectMetadata();

        metadata.setContentType(meta.getContentType());
        request.setMetadata(metadata);
        // Part uploads and completion read the upload id back from meta, so this must run before
        // either of them on a new upload.
        meta.setUploadId(obsClient.initiateMultipartUpload(request).getUploadId());
    }

    /**
     * 列出所有已上传的段
     * 
     * @param meta
     * @param vodClient
     * @throws Exception
     */
    public ListPartsResult listParts(FileMeta meta, VodClient vodClient) throws Exception {
        AssetAuthorityReq req = new AssetAuthorityReq();
        req.setBucketName(meta.getBucketName());
        req.setObjectKey(meta.getObjectKey());
        // GET with the upload id asks for a signature to list that upload's parts; no content type
        // is sent.
        req.setHttpVerb("GET");
        req.setUploadId(meta.getUploadId());
        AssetAuthorityRsp rsp = vodClient.queryAssetAuthority(req);
        if (rsp.getStatus() != 0) {
            throw new VodException("Get listParts Signature failed : " + gson.toJson(rsp));
        }

        Map<String, String> map = rsp.decomposeSignature();

        // Opens a client just for this call, and try-with-resources closes it once the result is
        // returned.
        try (VodObsClient obsClient = getVodObsClient(vodClient)) {

            ObsListPartsRequest request =
                new ObsListPartsRequest(meta.getBucketName(), meta.getObjectKey(), map.get("AWSAccessKeyId"),
                    map.get("Expires"), URLDecoder.decode(map.get("Signature"), Constants.DEFAULT_ENCODING));

            request.setUploadId(meta.getUploadId());
            return obsClient.listParts(request);
        }

    }

    /**
     * 分段上传文件
     * 
     * @param meta
     * @param vodClient
     * @return
     */
    public CompleteMultipartUploadResult multipartUpload(FileMeta meta, VodClient vodClient) {
        // With a null listener no callbacks fire, so a failure shows only as a null result.
        return this.multipartUpload(meta, vodClient, null);
    }

    /**
     * 获取VodObsClient 实例
     * 
     * @param vodClient
     * @return
     */
    public VodObsClient getVodObsClient(VodClient vodClient) {

        // The endpoint comes from the storage config and the access keys from the vod config.
        String endPoint = vodClient.getObsConfig().getEndPoint();
        String ak = vodClient.getVodConfig().getAk();
        String sk = vodClient.getVodConfig().getSk();

        ObsConfiguration config = new ObsConfiguration();
        config.setEndPoint(endPoint);
        // 180000 ms gives socket and connection timeouts of 180 seconds each.
        config.setSocketTimeout(180000);
        config.setConnectionTimeout(180000);
        // Turning httpsOnly off lets the endpoint use plain HTTP as well.
        config.setHttpsOnly(false);

        ClientConfig clientConfig = vodClient.getClientConfig();

        // A proxy is set only when a client config is present; its host, port, user and password
        // are passed through unchanged.
        if (clientConfig != null) {
            config.setHttpProxy(clientConfig.getProxyHost(), clientConfig.getProxyPort(),
                clientConfig.getProxyUserName(), clientConfig.getProxyPassword(), null);
        }

        // Each call builds a new client, and callers in this class close it with
        // try-with-resources.
        return new VodObsClient(ak, sk, config);
    }

    /**
     * 分段文件上传
     * 
     * @param meta
     * @param vodClient
     * @param listener
     * @return
     */
    @RequiresApi(api = 19)
    public CompleteMultipartUploadResult multipartUpload(FileMeta meta, VodClient vodClient, final OnPartEtagUploadedListener listener) {

        // Clearing the list means progress counts only the parts sent in this run plus any found
        // on the server.
        meta.getPartEtags().clear();
        // One record file at the root of external storage serves all uploads, and its entries are
        // told apart by key, bucket and MD5.
        String uploadXmlPath = Environment.getExternalStorageDirectory() + "/upload.xml";
        if (vodClient.getObsConfig() == null) {
            ValidatorException.throwsException("ObsConfig is not exist!");
        }
        List<PartEtag> partEtags = new ArrayList<>();

        try (VodObsClient obsClient = getVodObsClient(vodClient)) {
            SAXReader reader = newReader();

            //从meta中参数。
            String objectKey = meta.getObjectKey();
            String bucketName = meta.getBucketName();
            // The configured part size is in megabytes; a value of 5 gives 5 * 1024 * 1024 =
            // 5,242,880 bytes. A matching resume record can replace it.
            long partSize = 1024L * 1024L * vodClient.getObsConfig().getPartSize();
            File file = new File(meta.getFileUrl());
            File xmlFile = new File(uploadXmlPath);
            //计算文件内容MD5值
            String md5 = VodObsClient.computeContentMD5Value(new FileInputStream(file));

            // mark becomes true once a record entry matches this file. set stays null for a fresh
            // upload, and null means that every part is sent.
            boolean mark = false;
            Set<Integer> set = null;
            // 已上传的段，完成上传时需要一并提交
            List<PartEtag> uploadedPartEtags = new ArrayList<>();
            try {
                if (xmlFile.exists()) {
                    Document document = reader.read(xmlFile);
                    Element rootElement = document.getRootElement();
                    List<Element> childList = rootElement.elements();
                    for (Element element : childList) {
                        // All three must match. A file whose contents changed since the record was
                        // written has a different whole-file MD5, so its old upload is not
                        // resumed.
                        if (objectKey.equals(element.attributeValue("id"))
                            && bucketName.equals(element.elementText("bucket"))
                            && md5.equals(element.elementText("md5content"))) {
                            String uploadId = element.elementText("uploadid");
                            // The recorded size in megabytes replaces the configured one so that
                            // the part boundaries match the parts already uploaded.
                            partSize = 1024L * 1024L * Long.parseLong(element.elementText("partsize"));
                            meta.setUploadId(uploadId);
                            // uploadPart works out each part's offset from the config's part size,
                            // not from the local partSize, so the config is updated to the
                            // recorded value as well.
                            vodClient.getObsConfig().setPartSize(Integer.parseInt(element.elementText("partsize")));
                            mark = true;
                            break;
                        }
                    }
                    if (mark) {
                        set = new HashSet<Integer>();
                        // Every part already on the server is put in set so it is skipped. Its
                        // etag goes into meta's list, which drives progress, and into
                        // uploadedPartEtags, which is sent at completion.
                        ListPartsResult result = vodClient.listParts(meta);
                        for (Multipart part : result.getMultipartList()) {
                            set.add(part.getPartNumber());
                            PartEtag partEtag = new PartEtag(part.getEtag(), part.getPartNumber());
                            meta.getPartEtags().add(partEtag);
                            uploadedPartEtags.add(partEtag);
                            // Prints each part number found on the server to standard output.
                            System.out.println(part.getPartNumber());
                        }

                    } else {
                        //无上传任务，新任务初始化
                        initMultipartUpload(meta, obsClient, vodClient);
                        try {
                            // A new entry is recorded only after the upload id exists. If the
                            // write fails, the error is printed and the upload goes on without a
                            // resume record.
                            writer(uploadXmlPath, objectKey, meta.getBucketName(), md5, meta.getUploadId(),
                                vodClient.getObsConfig().getPartSize());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    //无xml文件，新任务初始化
                    initMultipartUpload(meta, obsClient, vodClient);
                    try {
                        writer(uploadXmlPath, objectKey, meta.getBucketName(), md5, meta.getUploadId(),
                            vodClient.getObsConfig().getPartSize());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } catch (DocumentException e) {
                e.printStackTrace();
                // An unreadable record is passed over: the upload starts anew without it.
                initMultipartUpload(meta, obsClient, vodClient);
            }

            if (listener != null) {
                listener.onInitMultiUploadPart(meta.getUploadId());
            }
            // A concurrency level above 0 uses a pool with that many threads; 0 or less sends the
            // parts one at a time on this thread.
            if (vodClient.getObsConfig().getConcurrencyLevel() > 0) {
                partEtags = beginConcurrencyMultipartUploadTest(meta, obsClient, vodClient, listener, set, partSize);
            } else {
                partEtags = beginMultipartUploadTest(meta, obsClient, vodClient, listener, set, partSize);
            }
            // Parts sent now and parts found on the server together form the full list. It is
            // ordered by part number ascending before completion.
            partEtags.addAll(uploadedPartEtags);
            // The subtraction cannot overflow because part numbers are small positive ints.
            Collections.sort(partEtags, new Comparator<PartEtag>() {
                @Override
                public int compare(PartEtag o1, PartEtag o2) {
                    return o1.getPartNumber() - o2.getPartNumber();
                }
            });

            // Completion needs its own signature, and the complete sorted etag list is sent with
            // it.
            CompleteMultipartUploadResult completeResult = completeMultipartUpload(meta, obsClient, vodClient, partEtags);
            // The finished upload's entry is dropped, so the same file sent again starts a new upload.
            try {
                // Only the first entry with this upload id is removed, and the whole file is
                // rewritten. Any failure here is printed and does not change the returned result.
                Document document = reader.read(xmlFile);
                for (Element element : document.getRootElement().elements()) {
                    if (meta.getUploadId().equals(element.elementText("uploadid"))) {
                        element.detach();
                        break;
                    }
                }
                XMLWriter xmlWriter = new XMLWriter(new FileWriter(xmlFile), OutputFormat.createPrettyPrint());
                xmlWriter.write(document);
                xmlWriter.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // onCompleteMultiUpload fires only after the server has accepted completion.
            if (listener != null) {
                listener.onCompleteMultiUpload(meta.getUploadId());
            }

            return completeResult;

        } catch (Throwable e) {
            if (listener != null) {
                listener.onError(e);
            }
        }

        return null;
    }

    /**
     * 分段上传
     * 
     * @param meta
     * @param obsClient
     * @param vodClient
     * @return
     * @throws Exception
     */
    public List<PartEtag> beginMultipartUpload(FileMeta meta, VodObsClient obsClient, VodClient vodClient)
        throws Exception {
        // Passes no listener and no skip set, so every part of the file is sent in order.
        return beginMultipartUpload(meta, obsClient, vodClient, null, null);
    }

    /**
     * 分段上传
     * 
     * @param meta
     * @param obsClient
     * @param vodClient
     * @param listener
     * @param set
     * @return
     * @throws Exception
     */
    private List<PartEtag> beginMultipartUpload(FileMeta meta, VodObsClient obsClient, VodClient vodClient,
        OnPartEtagUploadedListener listener, Set<Integer> set) throws Exception {
        List<PartEtag> partEtags = new ArrayList<>();
        String fileUrl = meta.getFileUrl();
        File file = new File(fileUrl);
        // Part size here is read from the config each time it runs; the Test variant takes the
        // size as a parameter instead.
        long partSize = 1024L * 1024L * vodClient.getObsConfig().getPartSize();
        long fileLength = file.length();
        // Ceiling division. A 12 MB file with 5 MB parts gives 12 / 5 = 2 with a remainder, so 3
        // parts. A 10 MB file gives exactly 2. An empty file gives 0 parts and sends nothing.
        long partCount = fileLength % partSize == 0 ? fileLength / partSize : fileLength / partSize + 1;
        meta.setPartCount(partCount);

        for (int i = 0; i < partCount; i++) {
            // Part numbers are 1-based, so loop index i stands for part i + 1.
            if (set != null && set.contains(i + 1)) {
                continue;
            }

            // uploadPart reads the part number from meta, so it must be set before each call.
            meta.setPartNumber(i + 1);
            UploadPartResult result = uploadPart(meta, obsClient, vodClient);
            PartEtag partEtag = new PartEtag(result.getEtag(), result.getPartNumber());
            partEtags.add(partEtag);
            meta.getPartEtags().add(partEtag);

            if (listener != null) {
                // Progress counts every etag in meta's list, including any preloaded ones, and
                // uses integer division: 3 of 8 parts gives 300 / 8 = 37.
                listener.onUploadEachPart(partEtag, meta.getUploadId(),
                    (int) (meta.getPartEtags().size() * 100 / meta.getPartCount()));
            }
        }

        return partEtags;
    }

    /**
     * Works like beginMultipartUpload, except that the part size in bytes comes from the caller so
     * a size taken from a resume record sets the part count.
     */
    private List<PartEtag> beginMultipartUploadTest(FileMeta meta, VodObsClient obsClient, VodClient vodClient,
        OnPartEtagUploadedListener listener, Set<Integer> set, long partSize) throws Exception {
        List<PartEtag> partEtags = new ArrayList<>();
        String fileUrl = meta.getFileUrl();
        File file = new File(fileUrl);
        long fileLength = file.length();
        long partCount = fileLength % partSize == 0 ? fileLength / partSize : fileLength / partSize + 1;
        meta.setPartCount(partCount);

        for (int i = 0; i < partCount; i++) {
            if (set != null && set.contains(i + 1)) {
                continue;
            }

            meta.setPartNumber(i + 1);
            UploadPartResult result = uploadPart(meta, obsClient, vodClient);
            PartEtag partEtag = new PartEtag(result.getEtag(), result.getPartNumber());
            partEtags.add(partEtag);
            meta.getPartEtags().add(partEtag);

            if (listener != null) {
                listener.onUploadEachPart(partEtag, meta.getUploadId(),
                    (int) (meta.getPartEtags().size() * 100 / meta.getPartCount()));
            }
        }

        return partEtags;
    }

    /**
     * 计算分段上传的MD5
     * @param uploadFile 文件绝对路径
     * @param offset 文件起始修改字节数
     * @param length 文件分段修改后的大小
     */
    private String computePartMd5(String uploadFile, long offset, int length) throws Exception {
        // Reads length bytes starting at offset into a buffer and hashes them, so a whole part is
        // held in memory and must fit in an int.
        RandomAccessFile file = new RandomAccessFile(uploadFile, "r");
        file.seek(offset);
        byte[] srcBuff = new byte[length];
        file.read(srcBuff, 0, length);
        ByteArrayInputStream bais = new ByteArrayInputStream(srcBuff);
        String DestMd5 = VodObsClient.computeContentMD5Value(bais);
        file.close();
        bais.close();
        return DestMd5;

    }

    /**
     * 
     * @param meta
     * @param obsClient
     * @param vodClient
     * @param listener
     * @param set
     * @return
     */
    private List<PartEtag> beginConcurrencyMultipartUpload(
            FileMeta meta, VodObsClient obsClient, VodClient vodClient,
            OnPartEtagUploadedListener listener, Set<Integer> set) throws Exception {
        // The pool has as many threads as the concurrency level, and the caller has already
        // checked that level is above 0.
        ExecutorService executorService = Executors.newFixedThreadPool(vodClient.getObsConfig().getConcurrencyLevel());
        String fileUrl = meta.getFileUrl();
        File file = new File(fileUrl);
        long partSize = 1024L * 1024L * vodClient.getObsConfig().getPartSize();
        long fileLength = file.length();
        long partCount = fileLength % partSize == 0 ? fileLength / partSize : fileLength / partSize + 1;
        meta.setPartCount(partCount);
        // Tasks append from several threads at once, so the list returned is a synchronized one.
        final List<PartEtag> partEtags = Collections.synchronizedList(new ArrayList<>());
        List<Future<?>> futures = new ArrayList<>();

        for (int i = 0; i < partCount; i++) {
            if (set != null && set.contains(i + 1)) {
                continue;
            }

            final int partNumber = i + 1;

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        // Each task works on a clone, so setting its part number does not change
                        // the number another task is uploading; the etag is still added to the
                        // original meta's list.
                        FileMeta ftmp = meta.clone();
                        ftmp.setPartNumber(partNumber);

                        UploadPartResult result = uploadPart(ftmp, obsClient, vodClient);

                        PartEtag partEtag = new PartEtag(result.getEtag(), result.getPartNumber());
                        partEtags.add(partEtag);

                        meta.getPartEtags().add(partEtag);

                        if (listener != null) {
                            // Locking on meta lets only one task at a time read the list size and
                            // call the listener, so progress callbacks never overlap.
                            synchronized (meta) {
                                listener.onUploadEachPart(partEtag, meta.getUploadId(),
                                    (int) (meta.getPartEtags().size() * 100 / meta.getPartCount()));
                            }
                        }

                    } catch (Throwable e1) {
                        // run catches every Throwable and rethrows only a VodException, so each
                        // failed future carries one.
                        e1.printStackTrace();
                        // A failed part ends only its own task. The other parts keep running, and
                        // the failure is rethrown once all tasks have ended.
                        throw new VodException("Concurrency Multipart Upload Failed, The Part Num is : " + partNumber);
                    }
                }
            };

            futures.add(executorService.submit(runnable));
        }

        // shutdown lets the queued tasks finish but accepts no new ones. The loop then waits in
        // 5-second steps until all have ended; an interrupt is printed and waiting goes on.
        executorService.shutdown();

        while (!executorService.isTerminated()) {
            try {
                executorService.awaitTermination(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // A failed part is rethrown here, so the upload is not completed and onError gets it.
        for (Future<?> future : futures) {
            try {
                future.get();
            } catch (ExecutionException e) {
                // Futures are checked in submission order, so only the lowest-numbered failed part
                // is reported.
                throw (VodException) e.getCause();
            }
        }

        return partEtags;
    }

    /**
     * Matches beginConcurrencyMultipartUpload, except that the part size in bytes is a parameter
     * so a size taken from a resume record sets the part count.
     */
    private List<PartEtag> beginConcurrencyMultipartUploadTest(
            FileMeta meta, VodObsClient obsClient, VodClient vodClient,
            OnPartEtagUploadedListener listener, Set<Integer> set, long partSize) throws Exception {
        ExecutorService executorService = Executors.newFixedThreadPool(vodClient.getObsConfig().getConcurrencyLevel());
        String fileUrl = meta.getFileUrl();
        File file = new File(fileUrl);
        long fileLength = file.length();
        long partCount = fileLength % partSize == 0 ? fileLength / partSize : fileLength / partSize + 1;
        meta.setPartCount(partCount);
        final List<PartEtag> partEtags = Collections.synchronizedList(new ArrayList<>());
        List<Future<?>> futures = new ArrayList<>();

        for (int i = 0; i < partCount; i++) {
            if (set != null && set.contains(i + 1)) {
                continue;
            }

            final int partNumber = i + 1;

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        FileMeta ftmp = meta.clone();
                        ftmp.setPartNumber(partNumber);

                        UploadPartResult result = uploadPart(ftmp, obsClient, vodClient);

                        PartEtag partEtag = new PartEtag(result.getEtag(), result.getPartNumber());
                        partEtags.add(partEtag);

                        meta.getPartEtags().add(partEtag);

                        if (listener != null) {
                            synchronized (meta) {
                                listener.onUploadEachPart(partEtag, meta.getUploadId(),
                                        (int) (meta.getPartEtags().size() * 100 / meta.getPartCount()));
                            }
                        }

                    } catch (Throwable e1) {
                        e1.printStackTrace();
                        // The part number goes into the message so the VodException rethrown from
                        // the future names the part that failed.
                        throw new VodException("Concurrency Multipart Upload Failed, The Part Num is : " + partNumber);
                    }
                }
            };

            futures.add(executorService.submit(runnable));
        }

        executorService.shutdown();

        while (!executorService.isTerminated()) {
            try {
                executorService.awaitTermination(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // A failed part is rethrown here, so the upload is not completed and onError gets it.
        for (Future<?> future : futures) {
            try {
                future.get();
            } catch (ExecutionException e) {
                throw (VodException) e.getCause();
            }
        }

        return partEtags;
    }

    /**
     * 分段完成
     * 
     * @param meta
     * @param vodClient
     * @param partEtags
     * @return
     * @throws Exception
     */
    public CompleteMultipartUploadResult completeMultipartUpload(FileMeta meta, VodClient vodClient, List<PartEtag> partEtags) throws Exception {
        // Opens a client just for this call and closes it once the result is returned.
        try (VodObsClient obsClient = getVodObsClient(vodClient)) {
            return completeMultipartUpload(meta, obsClient, vodClient, partEtags);
        }
    }

    /**
     * 分段完成
     * 
     * @param meta
     * @param obsClient
     * @param vodClient
     * @param partEtags
     * @return
     * @throws Exception
     */
    public CompleteMultipartUploadResult completeMultipartUpload(FileMeta meta, VodObsClient obsClient, VodClient vodClient, List<PartEtag> partEtags)
        throws Exception {
        AssetAuthorityReq req = new AssetAuthorityReq();
        req.setBucketName(meta.getBucketName());
        req.setObjectKey(meta.getObjectKey());
        // POST together with an upload id signs a completion, while the initiate request sends
        // POST with no upload id.
        req.setHttpVerb("POST");
        req.setUploadId(meta.getUploadId());

        AssetAuthorityRsp rsp = vodClient.queryAssetAuthority(req);
        if (rsp.getStatus() != 0) {
            throw new VodException("Get CompleteMultipartUpload Signature failed : " + gson.toJson(rsp));
        }

        Map<String, String> map = rsp.decomposeSignature();

        // 3、合并段。
        ObsCompleteMultipartUploadRequest ocumr = new ObsCompleteMultipartUploadRequest(
            meta.getBucketName(), meta.getObjectKey(), meta.getUploadId(),
            partEtags, map.get("AWSAccessKeyId"), map.get("Expires"),
            URLDecoder.decode(map.get("Signature"), Constants.DEFAULT_ENCODING));

        // partEtags has to list every part of the upload, including those sent earlier; the
        // callers here sort it ascending first.
        return obsClient.completeMultipartUpload(ocumr);
    }

    /**
     * 
     * @param meta
     * @param vodClient
     * @return
     * @throws Exception
     */
    public UploadPartResult uploadPart(FileMeta meta, VodClient vodClient) throws Exception {
        // Opens a client just for this call and closes it once the result is returned.
        try (VodObsClient obsClient = getVodObsClient(vodClient)) {
            return uploadPart(meta, obsClient, vodClient);
        }
    }

    /**
     * 
     * @param meta
     * @param obsClient
     * @param vodClient
     * @return
     * @throws Exception
     */
    public UploadPartResult uploadPart(FileMeta meta, VodObsClient obsClient, VodClient vodClient) throws Exception {

        // A null meta or a part number below 1 is rejected, since the offset below assumes 1-based
        // numbering.
        if (meta == null || meta.getPartNumber() < 1) {
            ValidatorException.throwsException("PartNumber of FileMeta is invalidate");
        }

        File file = new File(meta.getFileUrl());
        long partSize = 1024L * 1024L * vodClient.getObsConfig().getPartSize();
        long fileLength = file.length();
        // Part number is an int but partSize is long, so the product is computed as a long. With 5
        // MB parts, part 3 starts at 2 * 5,242,880 = 10,485,760.
        long offset = (meta.getPartNumber() - 1) * partSize;
        long partCount = fileLength % partSize == 0 ? fileLength / partSize : fileLength / partSize + 1;

        // The last part holds only what remains: a 12 MB file with 5 MB parts gives part 3 a size
        // of 12 MB - 10 MB = 2 MB.
        if (meta.getPartNumber() == partCount) {
            partSize = fileLength - offset;
        }

        // 1、创建一个AssetAuthority仓库。
        AssetAuthorityReq req = new AssetAuthorityReq();
        // The MD5 of exactly this part's bytes goes into the signature request, and the upload
        // request below is also told to attach an MD5.
        req.setContentMd5(computePartMd5(meta.getFileUrl(), offset, (int) partSize));
        req.setPartNumber(meta.getPartNumber());
        req.setUploadId(meta.getUploadId());
        req.setHttpVerb("PUT");
        req.setBucketName(meta.getBucketName());
        req.setObjectKey(meta.getObjectKey());

        // 2、获取授权Signature keys。
        AssetAuthorityRsp rsp = vodClient.queryAssetAuthority(req);
        if (rsp.getStatus() != 0) {
            throw new VodException("Get MultipartUpload Signature failed : " + gson.toJson(rsp));
        }

        Map<String, String> map = rsp.decomposeSignature();

        ObsUploadPartRequest oupr = new ObsUploadPartRequest(
            meta.getBucketName(), meta.getObjectKey(),
            map.get("AWSAccessKeyId"),
            map.get("Expires"),
            URLDecoder.decode(map.get("Signature"), Constants.DEFAULT_ENCODING));

        oupr.setUploadId(meta.getUploadId());
        oupr.setAttachMd5(true);
        // Offset and part size tell the client which slice of the file to send, so the same file
        // object serves every part.
        oupr.setOffset(offset);
        oupr.setPartNumber(meta.getPartNumber());
        oupr.setFile(file);
        oupr.setPartSize(partSize);

        return obsClient.uploadPart(oupr);
    }

    /**
     * In concurrent mode onUploadEachPart is called from pool threads, not from the caller's
     * thread.
     */
    public interface OnPartEtagUploadedListener {
        void onInitMultiUploadPart(String vodUploadId);

        void onUploadEachPart(PartEtag partEtag, String vodUploadId, int progress);

        void onCompleteMultiUpload(String vodUploadId);

        void onError(Throwable e);
    }

    /**
     * 中断续传分段文件上传
     * 
     * @param meta
     * @param vodClient
     * @param listener
     * @param partEtags
     * @param uploadId
     * @return
     */
    public CompleteMultipartUploadResult multipartUpload(FileMeta meta, VodClient vodClient, final OnPartEtagUploadedListener listener,
        List<PartEtag> partEtags, String uploadId) {

        // The caller's earlier etags are added to meta's list below, so progress counts them from
        // the start.
        meta.getPartEtags().clear();

        if (vodClient.getObsConfig() == null) {
            ValidatorException.throwsException("ObsConfig is not exist!");
        }

        List<PartEtag> newPartEtags = new ArrayList<>();

        // The upload id and the earlier part list must be given together or both left out.
        if (partEtags == null && uploadId != null) {
            ValidatorException.throwsException("UploadedParts can not be null when uploadId is exist!");
        }

        if (partEtags != null && uploadId == null) {
            ValidatorException.throwsException("UploadId can not be null when UploadedParts is exist!");
        }

        Set<Integer> set = null;
        // An empty list with an upload id leaves set null, so every part is sent again.
        if (partEtags != null && partEtags.size() != 0) {
            set = new HashSet<>();
            for (PartEtag partEtag : partEtags) {
                set.add(partEtag.getPartNumber());
                meta.getPartEtags().add(partEtag);
            }
        }

        try (VodObsClient obsClient = getVodObsClient(vodClient)) {

            // Without an upload id a new upload is started, and its id is stored in meta.
            if (uploadId == null) {
                initMultipartUpload(meta, obsClient, vodClient);
            } else {
                meta.setUploadId(uploadId);
            }

            if (listener != null) {
                listener.onInitMultiUploadPart(meta.getUploadId());
            }

            if (vodClient.getObsConfig().getConcurrencyLevel() > 0) {
                newPartEtags = beginConcurrencyMultipartUpload(meta, obsClient, vodClient, listener, set);
            } else {
                newPartEtags = beginMultipartUpload(meta, obsClient, vodClient, listener, set);
            }

            // The caller's earlier parts are added after the new ones, and the sort below restores
            // ascending order by part number.
            if (partEtags != null) {
                newPartEtags.addAll(partEtags);
            }

            Collections.sort(newPartEtags, new Comparator<PartEtag>() {
                @Override
                public int compare(PartEtag o1, PartEtag o2) {
                    return o1.getPartNumber() - o2.getPartNumber();
                }
            });

            // This path keeps no record file, so the caller alone holds the upload id and part
            // etags needed to resume.
            CompleteMultipartUploadResult completeResult = completeMultipartUpload(meta, obsClient, vodClient, newPartEtags);

            if (listener != null) {
                listener.onCompleteMultiUpload(meta.getUploadId());
            }

            return completeResult;

        } catch (Throwable e) {
            if (listener != null) {
                listener.onError(e);
            }
        }

        return null;

    }

    /**
     * Each call appends a new objectkey entry and rewrites the whole file. multipartUpload uses
     * the first one that matches, and removes an entry once its upload is complete.
     */
    public static void writer(String uploadXmlPath, String objectKey, String bucketName, String md5
        , String uploadid, int partSize) throws Exception {
        // When the file does not exist yet, a new document is started with an uploadinfo root
        // element.
        File xmlFile = new File(uploadXmlPath);
        Document document = null;
        Element rootElement = null;
        Element childElement = null;
        if (xmlFile.exists()) {
            document = newReader().read(xmlFile);
            rootElement = document.getRootElement();
        } else {
            document = DocumentHelper.createDocument();
            rootElement = document.addElement("uploadinfo");
        }
        childElement = rootElement.addElement("objectkey");
        childElement.addAttribute("id", objectKey);
        childElement.addElement("bucket").setText(bucketName);
        childElement.addElement("md5content").setText(md5);
        childElement.addElement("uploadid").setText(uploadid);
        // Part size is stored in megabytes as a plain integer string and is parsed back with
        // Long.parseLong and Integer.parseInt.
        childElement.addElement("partsize").setText(partSize + "");
        OutputFormat outputFormat = OutputFormat.createPrettyPrint();
        outputFormat.setEncoding("UTF-8");
        // The whole document, old entries included, replaces the file's contents.
        XMLWriter xmlWriter = new XMLWriter(new FileWriter(xmlFile), outputFormat);
        xmlWriter.write(document);
        xmlWriter.close();
    }
}
