// Stand-in for the OBS SDK 2.1.x XmlResponsesSaxParser (its shrunk name c.j.b.f.h.c_2): reads the
// object store's XML replies (read as DOM here).
package c.j.b.f.h;

import c.j.b.f.g_2;
import c.j.b.g.MultipartUploadResult;
import c.j.b.g.i0;
import c.j.b.g.r0;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class c_2 {

    /** The root element of an XML document; the stream is closed. */
    public static Element parse(InputStream in) throws g_2 {
        try (InputStream is = in) {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is).getDocumentElement();
        } catch (Exception e) {
            throw new g_2(e);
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
    public k l(InputStream in) throws g_2 {
        return new k(parse(in));
    }

    /** parseCompleteMultipartUploadResult */
    public f_2 g(InputStream in) throws g_2 {
        return new f_2(parse(in));
    }

    /** parseInitiateMultipartUploadResult */
    public i0 i(InputStream in) throws g_2 {
        Element root = parse(in);
        return new i0(childText(root, "Bucket"), childText(root, "Key"), childText(root, "UploadId"));
    }

    /** parseListMultipartUploadsResult */
    public l m(InputStream in) throws g_2 {
        return new l(parse(in));
    }

    /** ListPartsHandler */
    public static class k {
        private final Element root;

        k(Element root) {
            this.root = root;
        }

        /** the parts */
        public List<r0> a() {
            List<r0> parts = new ArrayList<r0>();
            NodeList nodes = root.getElementsByTagName("Part");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element part = (Element) nodes.item(i);
                parts.add(new r0(number(childText(part, "PartNumber")), childText(part, "ETag")));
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

    /** CompleteMultipartUploadResultHandler: a result, or the error the reply carries. */
    public static class f_2 {
        private final Element root;

        f_2(Element root) {
            this.root = root;
        }

        /** the result */
        public MultipartUploadResult a() {
            return new MultipartUploadResult(childText(root, "Bucket"), childText(root, "Key"), childText(root, "ETag"));
        }

        /** the error, or null */
        public g_2 b() {
            return "Error".equals(root.getNodeName())
                    ? new g_2(200, childText(root, "Code"), childText(root, "Message")) : null;
        }
    }

    /** ListMultipartUploadsResultHandler */
    public static class l {
        private final Element root;

        l(Element root) {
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
        public List<i0> f() {
            List<i0> uploads = new ArrayList<i0>();
            NodeList nodes = root.getElementsByTagName("Upload");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element upload = (Element) nodes.item(i);
                uploads.add(new i0(a(), childText(upload, "Key"), childText(upload, "UploadId")));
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
