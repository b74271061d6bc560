/*
 * Scans the values* folders of each res directory given, keeping one set of attr names across all
 * files. An attr with enum or flag descendants is a definition, and the first one seen is kept.
 * Argument order therefore decides which copy survives, while file order inside a folder follows
 * listFiles, which has no fixed order. A file is rewritten only when one of its duplicates was
 * changed.
 */
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * aapt1 refuses an enum/flag attr that two res folders define. In the extracted copies given, in
 * order, keeps the first enum/flag definition of each attr and turns later ones into a plain
 * reference inside declare-styleable (or drops them at top level).
 */
public class FixAttrs {
    public static void main(String[] args) throws Exception {
        Set<String> seen = new HashSet<>();
        for (String res : args) {
            // Includes qualified folders such as values-v21. A null result (not a directory, or
            // unreadable) skips the argument.
            File[] dirs = new File(res).listFiles((d, n) -> n.startsWith("values"));
            if (dirs == null) continue;
            for (File dir : dirs) {
                File[] files = dir.listFiles((d, n) -> n.endsWith(".xml"));
                if (files == null) continue;
                for (File f : files) fix(f, seen);
            }
        }
    }

    private static void fix(File f, Set<String> seen) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f);
        // The list is live, so matches are collected before any node is removed.
        NodeList attrs = doc.getElementsByTagName("attr");
        List<Element> defined = new ArrayList<>();
        for (int i = 0; i < attrs.getLength(); i++) {
            Element attr = (Element) attrs.item(i);
            if (attr.getElementsByTagName("enum").getLength() > 0
                    || attr.getElementsByTagName("flag").getLength() > 0) defined.add(attr);
        }
        boolean changed = false;
        for (Element attr : defined) {
            // add returns false for a name already seen, so only such repeats get changed.
            if (seen.add(attr.getAttribute("name"))) continue;
            changed = true;
            Node parent = attr.getParentNode();
            // In a styleable, emptying the children and the format leaves a plain reference;
            // elsewhere the element is removed.
            if ("declare-styleable".equals(parent.getNodeName())) {
                while (attr.getFirstChild() != null) attr.removeChild(attr.getFirstChild());
                attr.removeAttribute("format");
            } else {
                parent.removeChild(attr);
            }
        }
        // Files with no duplicates are left exactly as they were.
        if (changed) TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(f));
    }
}
