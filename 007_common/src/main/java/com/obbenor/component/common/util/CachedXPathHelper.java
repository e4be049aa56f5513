/*
 * Runs XPath queries through one reused CachedXPathAPI against the DOM node passed to the
 * constructor, and offers typed getters on top. The getters go through getNode, which returns the
 * first child of the matched node, usually its text, and XMLUtil then reads a value from that
 * child. The list getters use getNodeList and trim each match's first-child text. Transform errors
 * are logged and reported as null or false rather than thrown.
 */
package com.obbenor.component.common.util;

import com.obbenor.component.common.logging.Logger;

import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.TransformerException;

import org.apache.xml.utils.PrefixResolver;
import org.apache.xpath.CachedXPathAPI;
import org.apache.xpath.objects.XObject;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CachedXPathHelper {
		private static final Logger logger = Logger.Factory.getLogger(CachedXPathHelper.class);
		private Node                        			document     = null;
  	private CachedXPathAPI										  xpathApi = null;

   /**
    * Every evaluation, typed or raw, goes through the single xpathApi created here.
    */
   public CachedXPathHelper(Node doc) {
        document = doc;
        xpathApi = new CachedXPathAPI();
    }

    /**
     * get the Integer value for element
     *
     * @param elementName
     *
     * @return element value
     */
    public Integer getInteger(String elementName) {

        // Returns null when the path matches nothing; otherwise the number comes from
        // XMLUtil.getIntValue on the matched node's first child.
        Integer retVal = null;
        Node    node   = getNode(elementName, document);

        if (null != node) {
            String val = null;

            val    = XMLUtil.getValue(node).trim();
            retVal = new Integer(XMLUtil.getIntValue(node));
        }

        return retVal;
    }


    public Long getLong(String elementName) {

        // Same lookup as getInteger, with the value read by XMLUtil.getLongValue.
        Long retVal = null;
        Node node   = getNode(elementName, document);

        if (null != node) {
                    String val = null;

            val    = XMLUtil.getValue(node).trim();
            retVal = new Long(XMLUtil.getLongValue(node));
        }

        return retVal;
    }


    public String getStringVal(String elementName) {
        String retVal = null;
        Node   node   = getNode(elementName, document);

        if (null != node) {
            retVal = XMLUtil.getValue(node);

            if (null != retVal) {
                retVal = retVal.trim();
            }
        }

        return retVal;
    }


    /**
     * Presence is tested separately from the value: "<flag/>" gives true because it has no text,
     * "<flag>TRUE</flag>" gives true, "<flag>yes</flag>" gives false, and an absent element gives
     * false.
     */
    public boolean getBooleanValue(String elementName) {

        boolean retVal         = false;
        boolean elementPresent = isNode(elementName, document);

        if (elementPresent) {
            String elemVal = getStringVal(elementName);

            if (null == elemVal) {
                retVal = true;
            } else {
                retVal = elemVal.equalsIgnoreCase("true");
            }

        } else {
            retVal = false;
        }

        return retVal;
    }

		public Node getNode(String xpath, Node target){
				return getNode(xpath,target,0);
		}

    /**
     * itemNum picks among the matches, but only a non-empty list is checked before indexing; the
     * result is that item's first child, so an element with no content gives null.
     */
    public Node getNode(String xpath, Node target, int itemNum) {
        Node node = null;

        try {
          XObject list = executeXPath(xpath,target);
          NodeList nodeList = list.nodelist();
          if( nodeList.getLength() > 0){
            node = nodeList.item(itemNum).getFirstChild();
          }
        }
        catch (TransformerException te) {
          // After logging, the method falls through and returns null.
          logger.info("CachedXPathHelper.getNode()...Xpath="+xpath+"Node = "+target.getNodeValue());
          logger.error(te);
        }
        return node;
    }

		public NodeList getNodeList(String xpath, Node target) {
				NodeList nodeList = null;
				try {
					XObject list = executeXPath(xpath, target);
					nodeList = list.nodelist();
				} catch (TransformerException te) {
					logger.info("CachedXPathHelper.getNodeList()...Xpath=" + xpath + "Node = " + target.getNodeValue());
					logger.error(te);
				}
				return nodeList;
		}

				
    /**
     * Evaluates the path against the given target, not the stored document, and treats an
     * evaluation error as no match.
     */
    public boolean isNode(String xpath, Node target) {
        try {

            XObject list = executeXPath(xpath, target);
            NodeList nodeList = list.nodelist();
            if (nodeList.getLength() <= 0) {
                return false;
            }

            return true;
        }
        catch (TransformerException te) {
          logger.info("CachedXPathHelper.isNode()...Xpath="+xpath+"Node = "+target.getNodeValue());
          logger.error(te);
            return false;
        }
    }


    public XObject executeXPath(String xpath, Node target,  PrefixResolver resolver) throws TransformerException {

        XObject xobject  = xpathApi.eval( target,  xpath, resolver);

        return xobject;
    }


    public XObject executeXPath( String xpath, Node target ) throws TransformerException {

            // Without a prefix resolver, prefixed names in the path cannot be resolved to
            // namespaces.
            return executeXPath( xpath, target, (PrefixResolver) null );
    }


		/**
		 * Each matched node must have a first child whose value is taken and trimmed, in document
		 * order.
		 */
		public List getListStringValues(String xPath){
			List values = new ArrayList();
			NodeList nodeList= getNodeList(xPath,document);
			for( int x=0; x < nodeList.getLength(); x++){
				Node node = nodeList.item(x);
				String val = node.getFirstChild().getNodeValue().trim();
				values.add( val );
			}
			return values;
		}


		/**
		 * Same extraction as getListStringValues, returned as an array.
		 */
		public String[] getStringArray( String xPath){
			List values = new ArrayList();
			NodeList nodeList= getNodeList(xPath,document);
			for( int x=0; x < nodeList.getLength(); x++){
				Node node = nodeList.item(x);
				String val = node.getFirstChild().getNodeValue().trim();
				values.add( val );
			}
			return (String[]) values.toArray(new String[0]);
		}

		/**
		 * Returns a two-element list: trimmed values at index 0 and the named attribute's values
		 * at index 1, in the same order. "" is used when the node has no such attribute.
		 */
		public List getStringArrayAndAttributes( String xPath, String attr){
			// For two matched nodes "<v id='1'>a</v>" and "<v>b</v>" with attr "id", the result
			// holds ["a", "b"] and ["1", ""].
			List list = new ArrayList();
			List values = new ArrayList();
			List attributes = new ArrayList();
			NodeList nodeList= getNodeList(xPath,document);
			for( int x=0; x < nodeList.getLength(); x++){
				Node node = nodeList.item(x);
				Node child = node.getFirstChild();
				NamedNodeMap attrMap = node.getAttributes();
				String  val = child.getNodeValue().trim();
				String childAttr = "";
				// getAttributes returns null for nodes that are not elements, and such nodes get
				// "" too.
				Node attrNode = (attrMap != null) ? attrMap.getNamedItem(attr) : null;
				if( attrNode != null){
					// The attribute's value is read from the attribute node's own first child, its
					// text node.
					childAttr = attrNode.getFirstChild().getNodeValue().trim();
				}
				attributes.add(childAttr );
				values.add( val );
			}
			list.add(values);
			list.add(attributes);
			return list;
		}
}
