package com.obbenor.component.common.util;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class JdomXmlUtil {

    public static Document buildDocument( String xml )
        throws JDOMException, IOException
    {
        // a Reader hands the characters over directly, so no charset is applied to decode bytes,
        // whatever encoding the XML declaration names.
        Reader reader = new StringReader( xml );

        SAXBuilder builder = new SAXBuilder();
        // do not resolve external entities or load external DTDs
        builder.setFeature( "http://xml.org/sax/features/external-general-entities", false );
        builder.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
        builder.setFeature( "http://apache.org/xml/features/nonvalidating/load-external-dtd", false );
        Document doc = builder.build( reader );
        return doc;
    }
    
}
