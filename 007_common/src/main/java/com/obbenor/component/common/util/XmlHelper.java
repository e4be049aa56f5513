package com.obbenor.component.common.util;

import java.io.Writer;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**This class is used to wrap XMLUtil*/
public class XmlHelper {
    
    /** Write DOM tree to a writer */
    public static void write(Writer out, Document dom) throws Exception {
        // Delegates to XMLUtil.write; any write failure reaches the caller unchanged.
        XMLUtil.write(out, dom);
    }

    /** Write DOM tree to a writer */
    public static void write(Writer out, Node dom) throws Exception {
        XMLUtil.write(out, dom);
    }
    
    
}
