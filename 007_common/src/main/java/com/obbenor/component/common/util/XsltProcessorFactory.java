/*
 * Builds JAXP Transformer and Templates objects from an XSL file or XSL text by trying processor
 * implementations in a fixed order: XSLT-C, Saxon 8, Saxon 6.5, then Xalan-J. Each attempt first
 * calls a select method that writes the chosen class names into the public static CURRENT_ fields;
 * buildTemplates then instantiates that class by reflection, compiles the stylesheet and runs a
 * trial transformation, and any Throwable moves on to the next processor. After a success,
 * checkChangeOfProcessor logs the implementation if it differs from the last one logged. The
 * public creation methods lock on the class object because the selection lives in shared static
 * fields, while extractElement is an independent string helper.
 */
package com.obbenor.component.common.util;

import com.obbenor.component.common.Constants;
import com.obbenor.component.common.logging.Logger;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public class XsltProcessorFactory {

    private static final Logger logger =
        Logger.Factory.getLogger(XsltProcessorFactory.class);

    /** For logging purpose only */
    private static String currentXsltProcessor = "unknown";

    /** built-in name for the transformer factory */
    public static final String TRANSFORMER_FACTORY =
        "javax.xml.transform.TransformerFactory";

    /** built-in name for the doc builder factory */
    public static final String DOC_BUILDER_FACTORY =
        "javax.xml.parsers.DocumentBuilderFactory";

    /** built-in name for the apache XSLT-C transformer factory */
    public static final String XSLTC_TRANSFORMER_FACTORY =
        "org.apache.xalan.xsltc.trax.TransformerFactoryImpl";

    /** built-in name for the apache xsltc doc builder factory */
    public static final String XSLTC_DOC_BUILDER_FACTORY =
        "org.apache.xerces.jaxp.DocumentBuilderFactoryImpl";

    /** built-in name for the Saxon transformer factory */
    public static final String SAXON_TRANSFORMER_FACTORY =
        "com.icl.saxon.TransformerFactoryImpl";

    /** built-in name for the Saxon DOC builder factory */
    public static final String SAXON_DOC_BUILDER_FACTORY =
        "com.icl.saxon.om.DocumentBuilderFactoryImpl";

    /** built-in name for the Saxon 8 transformer factory */
    public static final String SAXON8_TRANSFORMER_FACTORY =
        "net.sf.saxon.TransformerFactoryImpl";

    /** built-in name for the Saxon 8 DOC builder factory */
    public static final String SAXON8_DOC_BUILDER_FACTORY =
        "net.sf.saxon.dom.DocumentBuilderFactoryImpl";

    /** built-in name for the XalanJ transformer factory */
    public static final String XALANJ_TRANSFORMER_FACTORY =
        "org.apache.xalan.processor.TransformerFactoryImpl";

    /** built-in name for the XalanJ DOC builder factory */
    public static final String XALANJ_DOC_BUILDER_FACTORY =
        "org.apache.xerces.jaxp.DocumentBuilderFactoryImpl";

    /** selected transformer factory impl */
    public static String CURRENT_TRANSFORMER_FACTORY_IMPL;

    /** selected doc builder impl */
    public static String CURRENT_DOC_BUILDER_FACTORY_IMPL;

    /**
     * create a transformer from the given XSL file
     */
    public static Transformer createTransformer(File xslFile) {
        // The lock keeps another thread from changing CURRENT_TRANSFORMER_FACTORY_IMPL between one
        // attempt's select call and its build. The file is passed with null text, so each fallback
        // reopens it through createSource.
        synchronized (XsltProcessorFactory.class) {
            return createTransformer(new StreamSource(xslFile), null, xslFile);            
        }

    }

    /**
     * create a transformer from the given string which contains the XSL text
     */
    public static Transformer createTransformer(String xslText) {
        synchronized (XsltProcessorFactory.class) {            
            // The text is passed along with the reader so that each fallback can wrap it in a
            // fresh StringReader instead of reusing one an earlier attempt may already have read.
            return createTransformer(new StreamSource(new StringReader(xslText)),xslText, null);
        }
    }

    /**
     * create a template from the given XSL file
     */
    public static Templates createTemplates(File xslFile) {
        // The guard skips building the message string when debug logging is off.
        if (logger.isDebug()) {
            logger.debug("Creating XSLT templates for : " + xslFile.toString());
        }
        synchronized (XsltProcessorFactory.class) {
            return createTemplates(new StreamSource(xslFile), null, xslFile);
        }
    }

    /**
     * create a template from the given string which contains the XSL text
     */
    public static Templates createTemplates(String xslText) {
    	logger.debug("Creating XSLT templates ...");
        synchronized (XsltProcessorFactory.class) {
            return createTemplates(new StreamSource(new StringReader(xslText)), xslText, null);
        }
    }

    /** create a templates of various processors */
    private static Templates createTemplates(Source source, String xslText, File xslFile) {
        Templates templates = null;
        try {
            // XSLT-C is tried first; when it succeeds, all of the nested fallbacks below are
            // skipped.
            selectXsltcTransformer();
            templates = buildTemplates(source);
        }
        catch (Throwable xsltcError) {
            // Each nested catch tries one more processor, so the nesting depth fixes the order:
            // Saxon 8, then Saxon 6.5, then Xalan-J.
            logger.debug(
                "Not able to get XSLT-C Templates ... Error : "
                    + xsltcError.toString());
            logger.debug("Trying to get Saxon 8 templates ...");
            Source newSource = null;
            try {
                selectSaxon8Transformer();
                // For Saxon 8 the text is rewritten to declare version 2.0, so '<xsl:stylesheet
                // version="1.0"' becomes '<xsl:stylesheet version="2.0"'. Only a declaration
                // written with one space and double quotes, as in the pattern, is rewritten.
                String newXSLText = xslText.toString();
                String xslVersion_1_0 = "xsl:stylesheet version=\"1.0\"";
                String xslVersion_2_0 = "xsl:stylesheet version=\"2.0\"";
                newXSLText = newXSLText.replaceAll(xslVersion_1_0, xslVersion_2_0);
                // A 2.0 declaration must be found after the first character, which holds for text
                // starting with '<xsl:stylesheet'; otherwise this attempt fails and Saxon 6.5 is
                // tried next.
                if(newXSLText.indexOf(xslVersion_2_0) <= 0){
                    throw new Exception("When Saxon 8 is used, the XSL Stylesheet version should be 2.0" + Constants.LINE_SEP + "The XSL Text is " + newXSLText);
                }
                newSource = createSource(newXSLText, xslFile);
                templates = buildTemplates(newSource);
            }catch(Throwable saxon8Error){
                logger.debug(
                    "Not able to get Saxon Templates ... Error : "
                        + saxon8Error.toString());

                logger.debug("Trying to get Saxon 6.5 templates ...");
                try {
                    selectSaxonTransformer();
                    // Saxon 6.5 and Xalan-J receive the original stylesheet without the version
                    // rewrite.
                    newSource = createSource(xslText, xslFile);
                    templates = buildTemplates(newSource);
                }
                catch (Throwable saxonError) {
                    logger.debug(
                        "Not able to get Saxon Templates ... Error : "
                            + saxonError.toString());
                    
                    logger.debug("Trying to get XalanJ Templates ...");
                    try {
                        selectXalanjTransformer();
                        newSource = createSource(xslText, xslFile);
                        templates = buildTemplates(newSource);
                    }
                    catch (Throwable xalanjError) {
                        logger.error(
                            "Not able to get Xalan-J Templates ... Error : "
                                + xalanjError.toString());
                        
                        // Reached only after all four processors have failed; the message carries
                        // only the Xalan-J error, because the earlier errors went to the debug
                        // log.
                        throw  new RuntimeException(
                            "Unable to get a XSLT Templates ..."
                                + xalanjError.toString());
                        
                    }
                }
            }            
        }
        // Runs only on success, since every failure path above ends in a throw.
        checkChangeOfProcessor();

        return templates;
    }

    /**
     * A file takes precedence over text; when both are null, null is returned.
     */
    private static Source createSource(String xslText, File xslFile){
        if(xslFile != null){
            return new StreamSource(xslFile);
        }else if(xslText != null){
            return new StreamSource(new StringReader(xslText));
        }
        return null;
    }
    
    /** create a transformer of various processors */
    private static Transformer createTransformer(Source source , String xslText, File xslFile) {
        Transformer transformer = null;
        try {
            selectXsltcTransformer();
            transformer = buildTransformer(source );
        }
        catch (Throwable xsltcError) {
            logger.debug(
                "Not able to get XSLT-C Transformer ... Error : "
                    + xsltcError.toString());
            
            logger.debug("Trying to get Saxon 8 transformer ...");
            
            try {
                // Drops the reference to the first source; every later attempt builds its own
                // through createSource.
                source = null;
            } catch (Throwable t) {}
            
            Source newSource = null;
            try {
                selectSaxon8Transformer();
                // Unlike createTemplates, the transformer path gives Saxon 8 the stylesheet
                // without rewriting its version.
                newSource = createSource(xslText, xslFile);
                transformer = buildTransformer(newSource);

            } catch (Throwable saxon8Error) {

                logger.debug(
                    "Not able to get Saxon 8 Transformer ... Error : "
                        + saxon8Error.toString());

                logger.debug("Trying to get Saxon 6.5 transformer ...");
                try {
                    selectSaxonTransformer();
                    newSource = createSource(xslText, xslFile);
                    transformer = buildTransformer(newSource);

                } catch (Throwable saxonError) {
                    logger.debug(
                            "Not able to get Saxon Transformer ... Error : "
                                + saxonError.toString());

                    logger.debug("Trying to get XalanJ transformer ...");
                    try {
                        selectXalanjTransformer();
                        newSource = createSource(xslText, xslFile );
                        transformer = buildTransformer(newSource);
                    }catch(Throwable xalanjError) {
                        logger.debug(
                            "Not able to get Xalan-J Transformer ... Error : "
                                + xalanjError.toString());
                        newSource = null;
                        throw new RuntimeException(
                            "Unable to get a XSLT transformer ..." 
                            + xalanjError.toString());
                    }
                }
            }            
        }   
        checkChangeOfProcessor();
        return transformer;
    }

    /**
     * Each select method sets the transformer and doc builder class names as a pair;
     * buildTemplates reads only the transformer name.
     */
    public static void selectXsltcTransformer() {
        CURRENT_TRANSFORMER_FACTORY_IMPL = XSLTC_TRANSFORMER_FACTORY;
        CURRENT_DOC_BUILDER_FACTORY_IMPL = XSLTC_DOC_BUILDER_FACTORY;
    }
    
    public static void checkChangeOfProcessor() {
        // Determine and log the current processor in use
        String newXsltProcessor = CURRENT_TRANSFORMER_FACTORY_IMPL;
        // currentXsltProcessor starts as "unknown", so the first successful build is logged and
        // later ones are logged only when the processor switches. For example, repeated XSLT-C
        // successes log once, and a later fallback to Saxon 8 logs again. The two system
        // properties are read only for the message.
        if (null != currentXsltProcessor && !currentXsltProcessor.equals(newXsltProcessor)) {
	    // Alert that the processor has changed
            String docBuilderFactory = System.getProperty(DOC_BUILDER_FACTORY);
            String xsltFactory = System.getProperty(TRANSFORMER_FACTORY);
            logger.info(
                "Selected XSLT Processor Factory Impl  : " + newXsltProcessor
                    + ", Doc Builder Factory Impl(System Property) : "
                    + docBuilderFactory
                    + ", XSL Transformer Factory Impl(System Property) :"
                    + xsltFactory);
            currentXsltProcessor = newXsltProcessor;
        }
    }
    
    
    public static void selectSaxonTransformer() {
        
        CURRENT_TRANSFORMER_FACTORY_IMPL = SAXON_TRANSFORMER_FACTORY;

        CURRENT_DOC_BUILDER_FACTORY_IMPL = SAXON_DOC_BUILDER_FACTORY;
    }

    public static void selectSaxon8Transformer() {

        CURRENT_TRANSFORMER_FACTORY_IMPL = SAXON8_TRANSFORMER_FACTORY;

        CURRENT_DOC_BUILDER_FACTORY_IMPL = SAXON8_DOC_BUILDER_FACTORY;

    }

    public static void selectXalanjTransformer() {
        
        CURRENT_TRANSFORMER_FACTORY_IMPL = XALANJ_TRANSFORMER_FACTORY;

        CURRENT_DOC_BUILDER_FACTORY_IMPL = XALANJ_DOC_BUILDER_FACTORY;
    }

    
    
    /**
     * Opens the file as a StreamSource and uses whichever processor is currently selected.
     */
    public static Transformer buildTransformer(File xslFile) throws Exception {
        return buildTransformer(new StreamSource(xslFile));
    }
    
    /**
     * Uses the implementation chosen by the last select call, with no fallback and no lock, so a
     * select method must have run first; while the field is still null, Class.forName fails.
     */
    public static Transformer buildTransformer(Source source) throws Exception {
        logger.debug("Bulding transformer ...");
        Transformer transformer = null;
        Templates templates = null;
        templates = buildTemplates(source);
        // Each call compiles the source anew, so the trial transformation in buildTemplates is
        // repeated on every call as well.
        transformer = templates.newTransformer();
        return transformer;
    }


    
/** run a small sample transformation to check that the templates work */
private static void testTransform(Templates templates)throws Exception{    
    
    // A one-element document is transformed into a StringWriter whose output is discarded. Because
    // this runs inside buildTemplates, a processor that compiles the stylesheet but cannot run it
    // throws here, and the caller moves on to the next processor.
    String TEST_INPUT_XML_TEXT = "<xml1>data</xml1>";

    Source TEST_INPUT_SOURCE = new StreamSource(new StringReader(TEST_INPUT_XML_TEXT));
    
    StringWriter TEST_OUTPUT_WRITER = new StringWriter();
    Result TEST_OUTPUT_RESULT = new StreamResult(TEST_OUTPUT_WRITER);
    
    logger.debug("Testing transformer ...");
	Transformer transformer = null;
    transformer = templates.newTransformer();
    transformer.transform(TEST_INPUT_SOURCE, TEST_OUTPUT_RESULT);
    logger.debug("Testing transformer ... Done.");
}
    
    private static Templates buildTemplates(Source source) throws Exception {
        logger.debug("Building templates ...");
        TransformerFactory tFactory = null;
        Templates templates = null;

        tFactory = TransformerFactory.newInstance();
        // The factory class named by CURRENT_TRANSFORMER_FACTORY_IMPL is loaded by reflection; if
        // it is missing from the classpath this throws, which sends the callers on to their next
        // fallback.
        tFactory =
            (TransformerFactory) Class
                .forName(CURRENT_TRANSFORMER_FACTORY_IMPL)
                .newInstance();

        // Saxon impl; never stop if there is a recoverable error
        if (CURRENT_TRANSFORMER_FACTORY_IMPL
            .equals(SAXON8_TRANSFORMER_FACTORY)) {
            tFactory.setAttribute(
                "http://saxon.sf.net/feature/recoveryPolicy",
                new Integer(0));
        }

        // Problems reported while compiling the stylesheet go to an XsltTransformErrorListener set
        // on this factory.
        tFactory.setErrorListener(new XsltTransformErrorListener());
        
        templates = tFactory.newTemplates(
            source);
        
        testTransform(templates);

        return templates;
    }

    /** extract the string value of the given element name */
    public static String extractElement(String elementName, String xml) {
        final String ELEMENT_BEGIN = "<" + elementName + ">";
        final String ELEMENT_END = "</" + elementName + ">";
        final int ELEMENT_LEN = ELEMENT_BEGIN.length();

        String elementValue = null;
        // A null xml string and a missing opening tag both give null rather than an exception.
        if (null == xml) {
            return null;
        }

        // Only the first opening tag and the first closing tag count, and the opening tag must
        // appear exactly as '<name>', so a tag with attributes gives null. For
        // extractElement("id", "<a><id>42</id></a>"), beginIdx is 3 and the tag is 4 characters
        // long, endIdx is 9, and substring(7, 9) yields "42".
        int beginIdx = xml.indexOf(ELEMENT_BEGIN);
        if (beginIdx < 0) {
            return null;
        }
        
        int endIdx = xml.indexOf(ELEMENT_END);
        elementValue = xml.substring(
            beginIdx + ELEMENT_LEN,
            endIdx);

        return elementValue;
    }

}
