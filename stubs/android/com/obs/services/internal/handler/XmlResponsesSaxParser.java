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

    /** parseListPartsResponse */
    public ListPartsHandler l(InputStream in) throws ServiceException {
        return new ListPartsHandler(parse(in));
    }

    /** parseCompleteMultipartUploadResult */
    public CompleteMultipartUploadHandler g(InputStream in) throws ServiceException {
        return new CompleteMultipartUploadHandler(parse(in));
    }

    /** parseInitiateMultipartUploadResult */
    public InitiateMultipartUploadResult i(InputStream in) throws ServiceException {
        Element root = parse(in);
        return new InitiateMultipartUploadResult(childText(root, "Bucket"), childText(root, "Key"), childText(root, "UploadId"));
    }

    /** parseListMultipartUploadsResult */
    public ListMultipartUploadsHandler m(InputStream in) throws ServiceException {
        return new ListMultipartUploadsHandler(parse(in));
    }

    public static class ListPartsHandler {
        private final Element root;

        ListPartsHandler(Element root) {
            this.root = root;
        }

        /** the parts */
        public List<Multipart> a() {
            List<Multipart> parts = new ArrayList<Multipart>();
            NodeList nodes = root.getElementsByTagName("Part");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element part = (Element) nodes.item(i);
                parts.add(new Multipart(number(childText(part, "PartNumber")), childText(part, "ETag")));
            }
            return parts;
        }

        /** bucket */
        public String b() {
            return childText(root, "Bucket");
        }

        /** key */
        public String c() {
            return childText(root, "Key");
        }

        /** max parts */
        public Integer d() {
            return number(childText(root, "MaxParts"));
        }

        /** next part number marker */
        public Integer e() {
            return number(childText(root, "NextPartNumberMarker"));
        }

        /** upload id */
        public String f() {
            return childText(root, "UploadId");
        }

        /** initiator id */
        public String g() {
            Element initiator = child(root, "Initiator");
            return initiator == null ? null : childText(initiator, "ID");
        }

        /** part number marker */
        public String h() {
            return childText(root, "PartNumberMarker");
        }

        /** owner id */
        public String i() {
            Element owner = child(root, "Owner");
            return owner == null ? null : childText(owner, "ID");
        }

        /** storage class */
        public String j() {
            return childText(root, "StorageClass");
        }

        /** is truncated */
        public boolean k() {
            return Boolean.parseBoolean(childText(root, "IsTruncated"));
        }
    }

    /** A result, or the error the reply carries. */
    public static class CompleteMultipartUploadHandler {
        private final Element root;

        CompleteMultipartUploadHandler(Element root) {
            this.root = root;
        }

        /** the result */
        public CompleteMultipartUploadResult a() {
            return new CompleteMultipartUploadResult(childText(root, "Bucket"), childText(root, "Key"), childText(root, "ETag"));
        }

        /** the error, or null */
        public ServiceException b() {
            return "Error".equals(root.getNodeName())
                    ? new ServiceException(200, childText(root, "Code"), childText(root, "Message")) : null;
        }
    }

    public static class ListMultipartUploadsHandler {
        private final Element root;

        ListMultipartUploadsHandler(Element root) {
            this.root = root;
        }

        /** bucket */
        public String a() {
            return childText(root, "Bucket");
        }

        /** common prefixes */
        public List<String> b() {
            List<String> prefixes = new ArrayList<String>();
            NodeList nodes = root.getElementsByTagName("CommonPrefixes");
            for (int i = 0; i < nodes.getLength(); i++) {
                prefixes.add(childText((Element) nodes.item(i), "Prefix"));
            }
            return prefixes;
        }

        /** key marker */
        public String c() {
            return childText(root, "KeyMarker");
        }

        /** upload id marker */
        public String d() {
            return childText(root, "UploadIdMarker");
        }

        /** max uploads */
        public Integer e() {
            return number(childText(root, "MaxUploads"));
        }

        /** the uploads */
        public List<InitiateMultipartUploadResult> f() {
            List<InitiateMultipartUploadResult> uploads = new ArrayList<InitiateMultipartUploadResult>();
            NodeList nodes = root.getElementsByTagName("Upload");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element upload = (Element) nodes.item(i);
                uploads.add(new InitiateMultipartUploadResult(a(), childText(upload, "Key"), childText(upload, "UploadId")));
            }
            return uploads;
        }

        /** next key marker */
        public String g() {
            return childText(root, "NextKeyMarker");
        }

        /** next upload id marker */
        public String h() {
            return childText(root, "NextUploadIdMarker");
        }

        /** delimiter */
        public String i() {
            return childText(root, "Delimiter");
        }

        /** is truncated */
        public boolean j() {
            return Boolean.parseBoolean(childText(root, "IsTruncated"));
        }
    }
}
