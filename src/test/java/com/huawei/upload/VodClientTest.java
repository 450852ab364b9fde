/*
 * Tests the video client's multipart upload of a 2.5 MiB random file against local VOD API and
 * object store servers. Each test builds a fresh client, and the store's capacity limit forces a
 * part to fail. A Recorder collects the listener calls, and each test compares them with the
 * expected sequence and the stored object with the file. Tests cover serial and concurrent upload,
 * resuming from the upload.xml record, part-by-part calls and path-style buckets. Signed asset
 * authority is checked both directly and through a proxy.
 */
package com.huawei.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.obs.services.model.ListPartsResult;
import com.obs.services.model.PartEtag;
import com.obs.services.model.UploadPartResult;

import com.huawei.upload.common.obs.model.FileMeta;
import com.huawei.upload.vod.client.ClientConfig;
import com.huawei.upload.vod.client.ObsConfig;
import com.huawei.upload.vod.client.VodClient;
import com.huawei.upload.vod.client.VodConfig;
import com.huawei.upload.vod.model.AssetAuthorityReq;
import com.huawei.upload.vod.model.AssetAuthorityRsp;
import com.huawei.upload.vod.service.ObsService;
import com.selroto.sbs.AppTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.vod.ObjectStoreServer;
import stubs.vod.VodApiServer;

@RunWith(AppTestRunner.class)
public class VodClientTest {
    /**
     * One mebibyte. A part size of 1 gives 1 MiB parts, so the 2.5 MiB file splits into three
     * parts of 1, 1 and 0.5 MiB.
     */
    private static final int MIB = 1024 * 1024;

    /**
     * Object store that keeps the uploaded objects and can refuse writes past its capacity.
     */
    private ObjectStoreServer store;
    /**
     * VOD API server that is linked to the store and checks requests against its own key pair.
     */
    private VodApiServer vod;
    private File file;
    /**
     * The file's bytes, compared byte for byte with what the store holds after an upload.
     */
    private byte[] data;

    /** Records what the upload listener is told. */
    private static class Recorder implements ObsService.OnPartEtagUploadedListener {
        /**
         * Synchronized because a concurrent upload can call the listener from several threads at
         * once.
         */
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        String uploadId;
        Throwable error;

        public void onInitMultiUploadPart(String vodUploadId) {
            uploadId = vodUploadId;
            events.add("init");
        }

        public void onUploadEachPart(PartEtag partEtag, String vodUploadId, int progress) {
            // Progress is the share of parts done. For three parts that is 1*100/3 = 33, then 66,
            // then 100.
            events.add("part " + partEtag.getPartNumber() + " " + progress);
        }

        public void onCompleteMultiUpload(String vodUploadId) {
            events.add("complete");
        }

        public void onError(Throwable e) {
            error = e;
            events.add("error");
        }
    }

    @Before
    public void start() throws Exception {
        store = new ObjectStoreServer("obs-ak", "obs-sk");
        vod = new VodApiServer("vod-ak", "vod-sk", "project1", store);
        // 5 * MIB / 2 = 2,621,440 bytes, which is exactly 2.5 MiB. Random content means a
        // misplaced part cannot match by chance.
        data = new byte[5 * MIB / 2];
        new Random().nextBytes(data);
        file = File.createTempFile("video", ".mp4");
        Files.write(file.toPath(), data);
    }

    @After
    public void stop() {
        // Shuts down both servers so the next test's servers can be started fresh.
        vod.stop();
        store.stop();
        file.delete();
    }

    /**
     * Builds a client whose secret key can differ from the one the server expects. With a
     * concurrency level of 0 the parts are sent serially, one after another.
     */
    private VodClient client(int concurrencyLevel, String sk) {
        VodConfig vodConfig = new VodConfig();
        vodConfig.setAk("vod-ak");
        vodConfig.setSk(sk);
        vodConfig.setProjectId("project1");
        vodConfig.setEndPoint(vod.endpoint());
        ObsConfig obsConfig = new ObsConfig();
        obsConfig.setEndPoint(store.endpoint());
        obsConfig.setPartSize(1);
        obsConfig.setConcurrencyLevel(concurrencyLevel);
        return new VodClient(vodConfig, obsConfig);
    }

    private FileMeta meta() {
        // Bucket "media" and key "videos/<temp name>", which stored() reads back.
        return new FileMeta(file.getPath(), "video/mp4", "media", "videos/" + file.getName());
    }

    private byte[] stored() {
        // Returns null when no object was ever completed under that key.
        return store.object("media", "videos/" + file.getName());
    }

    @Test
    public void serialUploadReportsEachPartAndStoresTheFile() {
        Recorder recorder = new Recorder();
        assertEquals("videos/" + file.getName(), client(0, "vod-sk").multipartUploadFile(meta(), recorder).getObjectKey());
        // Serial order is strict: init, then the parts in number order, then complete.
        assertEquals(Arrays.asList("init", "part 1 33", "part 2 66", "part 3 100", "complete"), recorder.events);
        assertArrayEquals(data, stored());
    }

    @Test
    public void concurrentUploadStoresTheFile() {
        Recorder recorder = new Recorder();
        client(3, "vod-sk").multipartUploadFile(meta(), recorder);
        // Concurrent parts may arrive in any order, so only the count is fixed: init, three parts
        // and complete. Complete must still come last, at index 4.
        assertEquals(5, recorder.events.size());
        assertEquals("complete", recorder.events.get(4));
        assertArrayEquals(data, stored());
    }

    @Test
    public void failedPartReachesOnErrorAndNothingIsCompleted() {
        // A 2 MiB capacity accepts parts 1 and 2 and refuses part 3.
        store.capacity = 2 * MIB;
        Recorder recorder = new Recorder();
        // A failed upload returns null and never completes, so no object appears under the key.
        assertNull(client(3, "vod-sk").multipartUploadFile(meta(), recorder));
        assertTrue(recorder.error.getMessage(), recorder.error.getMessage().contains("The Part Num is"));
        assertFalse(recorder.events.contains("complete"));
        assertNull(stored());
    }

    @Test
    public void interruptedUploadResumesFromUploadXml() {
        store.capacity = 2 * MIB;
        Recorder first = new Recorder();
        client(0, "vod-sk").multipartUploadFile(meta(), first);
        // The serial run stops at part 3, and its progress is recorded in upload.xml.
        assertEquals(Arrays.asList("init", "part 1 33", "part 2 66", "error"), first.events);

        // Lifting the limit lets the second run resume. It reuses the recorded upload id and sends
        // only part 3.
        store.capacity = Long.MAX_VALUE;
        Recorder second = new Recorder();
        client(0, "vod-sk").multipartUploadFile(meta(), second);
        assertEquals(Arrays.asList("init", "part 3 100", "complete"), second.events);
        assertEquals(first.uploadId, second.uploadId);
        assertArrayEquals(data, stored());
    }

    @Test
    public void aFinishedOrUnreadableUploadXmlRecordStartsANewUpload() throws Exception {
        List<String> whole = Arrays.asList("init", "part 1 33", "part 2 66", "part 3 100", "complete");
        // The first run completes, so the next run starts again from part 1.
        client(0, "vod-sk").multipartUploadFile(meta(), new Recorder());
        Recorder again = new Recorder();
        client(0, "vod-sk").multipartUploadFile(meta(), again);
        assertEquals(whole, again.events);

        // A truncated upload.xml cannot be parsed, and the upload starts over instead of failing.
        Files.write(new File(Environment.getExternalStorageDirectory(), "upload.xml").toPath(), "<uploadinfo>".getBytes());
        Recorder unreadable = new Recorder();
        client(0, "vod-sk").multipartUploadFile(meta(), unreadable);
        assertEquals(whole, unreadable.events);
        assertArrayEquals(data, stored());
    }

    @Test
    public void aBucketThatCannotNameAHostStaysApartFromTheKey() {
        // The store under a host name, reached as the JVM's HTTP proxy (the stand-in answers as one).
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", store.endpoint().replaceAll(".*:", ""));
        try {
            VodClient client = client(0, "vod-sk");
            // A host name that does not resolve is reached only through the proxy properties set
            // above.
            client.getObsConfig().setEndPoint("http://obs.test");
            Recorder recorder = new Recorder();
            // "Media_1" has an uppercase letter and an underscore, so it cannot be a host label.
            // The bucket must stay in the path, next to the key.
            client.multipartUploadFile(new FileMeta(file.getPath(), "video/mp4", "Media_1", "videos/a.mp4"), recorder);
            assertEquals("complete", recorder.events.get(recorder.events.size() - 1));
            assertArrayEquals(data, store.object("Media_1", "videos/a.mp4"));
        } finally {
            // Cleared in finally so a failed assertion cannot route later tests' HTTP through the
            // proxy.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    @Test
    public void partsSentOneByOneAreListedAndCompleted() throws Exception {
        VodClient client = client(0, "vod-sk");
        FileMeta meta = meta();
        // Starts the multipart upload and stores its upload id in meta. uploadPart, listParts and
        // completeMultipartUpload all rely on that id.
        ObsService.getInstance().initMultipartUpload(meta, ObsService.getInstance().getVodObsClient(client), client);
        List<PartEtag> etags = new ArrayList<PartEtag>();
        for (int n = 1; n <= 3; n++) {
            // Setting the part number on meta chooses which slice of the file uploadPart sends.
            meta.setPartNumber(n);
            UploadPartResult part = client.uploadPart(meta);
            etags.add(new PartEtag(part.getEtag(), part.getPartNumber()));
        }
        ListPartsResult listed = client.listParts(meta);
        assertEquals(3, listed.getMultipartList().size());
        // Listed parts come back in part-number order, so index 2 holds part 3's etag.
        assertEquals(etags.get(2).getEtag(), listed.getMultipartList().get(2).getEtag());

        client.completeMultipartUpload(meta, etags);
        assertArrayEquals(data, stored());
    }

    @Test
    public void uploadGivenItsSentPartsSendsOnlyTheRest() throws Exception {
        VodClient client = client(2, "vod-sk");
        FileMeta meta = meta();
        ObsService.getInstance().initMultipartUpload(meta, ObsService.getInstance().getVodObsClient(client), client);
        meta.setPartNumber(1);
        UploadPartResult part = client.uploadPart(meta);

        Recorder recorder = new Recorder();
        // Passing part 1's etag and the existing upload id makes the client send only parts 2 and
        // 3.
        client.multipartUploadFile(meta, recorder, new ArrayList<PartEtag>(Arrays.asList(new PartEtag(part.getEtag(), 1))),
                meta.getUploadId());
        // The four events are init, two parts and complete. Part 1 is never re-sent.
        assertEquals(4, recorder.events.size());
        assertFalse(recorder.events.contains("part 1 33"));
        assertArrayEquals(data, stored());
    }

    @Test
    public void assetAuthorityIsGrantedOnlyToTheRightSecretKey() {
        AssetAuthorityReq req = new AssetAuthorityReq();
        req.setHttpVerb("PUT");
        req.setBucketName("media");
        req.setObjectKey("videos/a b.mp4");
        req.setUploadId("u1");
        req.setPartNumber(2);
        req.setContentMd5("1B2M2Y8AsgTpgAmY7PhCfg==");

        AssetAuthorityRsp rsp = client(0, "vod-sk").queryAssetAuthority(req);
        assertEquals(0, rsp.getStatus());
        // The signature splits into exactly these three keys, in this order.
        assertEquals(Arrays.asList("AWSAccessKeyId", "Expires", "Signature"),
                new ArrayList<String>(rsp.decomposeSignature().keySet()));
        // The access key inside the signature is the object store's key, not the VOD key the
        // client signed with.
        assertEquals("obs-ak", rsp.decomposeSignature().get("AWSAccessKeyId"));

        AssetAuthorityRsp refused = client(0, "other-sk").queryAssetAuthority(req);
        // A client signing with the wrong secret key is refused with 401 and code APIGW.0301.
        assertEquals(401, refused.getStatus());
        assertEquals("APIGW.0301", refused.getErrorCode());

        // Through a proxy (ClientConfig): the stand-in answers as one.
        ClientConfig clientConfig = new ClientConfig();
        clientConfig.setProxyHost("127.0.0.1");
        // Points the proxy at the VOD server's own port, taken after the last colon as above.
        clientConfig.setProxyPort(Integer.parseInt(vod.endpoint().replaceAll(".*:", "")));
        VodClient proxied = client(0, "vod-sk");
        proxied.setClientConfig(clientConfig);
        assertEquals(0, proxied.queryAssetAuthority(req).getStatus());
        VodClient refusedViaProxy = client(0, "other-sk");
        refusedViaProxy.setClientConfig(clientConfig);
        // Going through the proxy does not bypass the secret key check.
        assertEquals(401, refusedViaProxy.queryAssetAuthority(req).getStatus());
    }
}
