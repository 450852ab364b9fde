// Stand-in for the OBS SDK 2.1.x XmlResponsesSaxParser: reads the
// object store's XML replies (read as DOM here).
package com.obs.services.internal.handler;

import com.obs.services.internal.ServiceException;
import com.obs.services.model.CompleteMultipartUploadResult;
import com.obs.services.model.InitiateMultipartUploadResult;
import com.obs.services.model.Multipart;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads each reply whole into a DOM tree and hands its root element to a small handler whose
 * getters look up the direct child elements of the root by name, so a missing element gives null.
 * A failure to read or parse the reply becomes a ServiceException that wraps the cause. Counts go
 * through number: empty text gives null, and text that is not a number throws
 * NumberFormatException. The part, upload and prefix lists collect every descendant element of
 * that name. A root named Error is what getServiceException reports, with response code 200.
 */
public class XmlResponsesSaxParser {

    /** The root element of an XML document; the stream is closed. */
    public static Element parse(InputStream in) throws ServiceException {
        try (InputStream is = in) {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is).getDocumentElement();
        } catch (Exception e) {
            throw new ServiceException(e);
        }
    }

    private static Element child(Element parent, String name) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && name.equals(node.getNodeName())) {
                return (Element) node;
            }
        }
        return null;
    }

    /** The text of the child element of that name, or null. */
    public static String childText(Element parent, String name) {
        Element element = child(parent, name);
        return element == null ? null : element.getTextContent();
    }

    private static Integer number(String text) {
        return text == null || text.isEmpty() ? null : Integer.valueOf(text.trim());
    }

    public ListPartsHandler parseListPartsResponse(InputStream in) throws ServiceException {
        return new ListPartsHandler(parse(in));
    }

    public CompleteMultipartUploadHandler parseCompleteMultipartUploadResult(InputStream in) throws ServiceException {
        return new CompleteMultipartUploadHandler(parse(in));
    }

    public InitiateMultipartUploadResult parseInitiateMultipartUploadResult(InputStream in) throws ServiceException {
        Element root = parse(in);
        return new InitiateMultipartUploadResult(childText(root, "Bucket"), childText(root, "Key"), childText(root, "UploadId"));
    }

    public ListMultipartUploadsHandler parseListMultipartUploadsResult(InputStream in) throws ServiceException {
        return new ListMultipartUploadsHandler(parse(in));
    }

    public static class ListPartsHandler {
        private final Element root;

        ListPartsHandler(Element root) {
            this.root = root;
        }

        public List<Multipart> getMultiPartList() {
            List<Multipart> parts = new ArrayList<Multipart>();
            NodeList nodes = root.getElementsByTagName("Part");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element part = (Element) nodes.item(i);
                parts.add(new Multipart(number(childText(part, "PartNumber")), childText(part, "ETag")));
            }
            return parts;
        }

        public String getBucketName() {
            return childText(root, "Bucket");
        }

        public String getObjectKey() {
            return childText(root, "Key");
        }

        public Integer getMaxParts() {
            return number(childText(root, "MaxParts"));
        }

        public Integer getNextPartNumberMarker() {
            return number(childText(root, "NextPartNumberMarker"));
        }

        public String getUploadId() {
            return childText(root, "UploadId");
        }

        /** Initiator id */
        public String getInitiator() {
            Element initiator = child(root, "Initiator");
            return initiator == null ? null : childText(initiator, "ID");
        }

        public String getPartNumberMarker() {
            return childText(root, "PartNumberMarker");
        }

        /** Owner id */
        public String getOwner() {
            Element owner = child(root, "Owner");
            return owner == null ? null : childText(owner, "ID");
        }

        public String getStorageClass() {
            return childText(root, "StorageClass");
        }

        public boolean isTruncated() {
            return Boolean.parseBoolean(childText(root, "IsTruncated"));
        }
    }

    /** A result, or the error the reply carries. */
    public static class CompleteMultipartUploadHandler {
        private final Element root;

        CompleteMultipartUploadHandler(Element root) {
            this.root = root;
        }

        public CompleteMultipartUploadResult getCompleteMultipartUploadResult() {
            return new CompleteMultipartUploadResult(childText(root, "Bucket"), childText(root, "Key"), childText(root, "ETag"));
        }

        /** The error, or null */
        public ServiceException getServiceException() {
            return "Error".equals(root.getNodeName())
                    ? new ServiceException(200, childText(root, "Code"), childText(root, "Message")) : null;
        }
    }

    public static class ListMultipartUploadsHandler {
        private final Element root;

        ListMultipartUploadsHandler(Element root) {
            this.root = root;
        }

        public String getBucketName() {
            return childText(root, "Bucket");
        }

        public List<String> getCommonPrefixes() {
            List<String> prefixes = new ArrayList<String>();
            NodeList nodes = root.getElementsByTagName("CommonPrefixes");
            for (int i = 0; i < nodes.getLength(); i++) {
                prefixes.add(childText((Element) nodes.item(i), "Prefix"));
            }
            return prefixes;
        }

        public String getKeyMarker() {
            return childText(root, "KeyMarker");
        }

        public String getUploadIdMarker() {
            return childText(root, "UploadIdMarker");
        }

        public Integer getMaxUploads() {
            return number(childText(root, "MaxUploads"));
        }

        public List<InitiateMultipartUploadResult> getMultipartUploadList() {
            List<InitiateMultipartUploadResult> uploads = new ArrayList<InitiateMultipartUploadResult>();
            NodeList nodes = root.getElementsByTagName("Upload");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element upload = (Element) nodes.item(i);
                uploads.add(new InitiateMultipartUploadResult(getBucketName(), childText(upload, "Key"), childText(upload, "UploadId")));
            }
            return uploads;
        }

        public String getNextKeyMarker() {
            return childText(root, "NextKeyMarker");
        }

        public String getNextUploadIdMarker() {
            return childText(root, "NextUploadIdMarker");
        }

        public String getDelimiter() {
            return childText(root, "Delimiter");
        }

        public boolean isTruncated() {
            return Boolean.parseBoolean(childText(root, "IsTruncated"));
        }
    }
}
