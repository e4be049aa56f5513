package com.obbenor.component.common.util;

import com.obbenor.component.common.logging.Logger;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamSource;

/**
 * Helper class for XSLT use
 * 
 * Holds a single shared TransformerFactory and hands out transformers from it.
 * 
 */
public class XFormerHelper {

    private static final Logger logger = Logger.Factory.getLogger("XFormerHelper");
    private static TransformerFactory tFactory = null;

    static {
        // One factory is built when the class loads and is shared by every caller.
        tFactory = TransformerFactory.newInstance();
    }

    /**
     * accessor for the shared TransformerFactory
     * 
     * @return TransformerFactory for system
     */
    public static TransformerFactory getTransformerFactory() {
        return tFactory;
    }

    /**
     * synchronized access to a new transformer for the given stylesheet
     * 
     * @param configuration
     *            stylesheet containing transformation parameters
     * @return a new Transformer object, or null if the stylesheet could not be
     *         compiled
     */
    public static synchronized Transformer getTransformer(StreamSource configuration) {
        // Only one thread at a time compiles through the shared factory, and each call compiles a
        // new Transformer. A stylesheet that fails to compile is logged and gives null.
        Transformer transformer = null;
        try {
            transformer = tFactory.newTransformer(configuration);
            return transformer;
        }
        catch (TransformerConfigurationException tce) {
            logger.error("Error while getting transformer ...."+ tce);
        }
        return null;
    }
}
