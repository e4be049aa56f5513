/*
 * Evaluates XPath expressions against DOM nodes through Xalan's XPathAPI and reads the text of the
 * first match, alongside small console helpers and sample runs. Every lookup goes through the
 * three-argument executeXPath; the two-argument form supplies the shared static resolver, and
 * getVal builds on it by taking the first node of the resulting node set. The test methods parse
 * inline XML with XMLUtil.getDocument, query it, and print each match, serialized through
 * XMLUtil.write, together with its value through p. main runs only test3.
 */
package com.obbenor.component.common.util;

import java.io.StringWriter;

import javax.xml.transform.TransformerException;

import org.apache.xml.utils.PrefixResolver;
import org.apache.xpath.XPathAPI;
import org.apache.xpath.objects.XObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XPathHelper {

	
	/**
	 * Stays null as declared, since nothing here assigns it; every call to the two-argument
	 * executeXPath passes this value as the prefix resolver.
	 */
	private static PrefixResolver defaultResovler = null;

	
	
    /**
     * The expression is evaluated with target as its context node, so a relative path such as
     * "manager" searches below target, while one starting with "/" searches from the root of
     * target's document; the raw XObject is returned for the caller to convert.
     */
    public static XObject executeXPath(String xpath, Node target, PrefixResolver resolver) throws TransformerException
    {        
      XObject xobject = XPathAPI.eval(target, xpath, resolver);
      return xobject;
    } 

    public static XObject executeXPath(String xpath, Node target) throws TransformerException
    {   
      XObject xobject = executeXPath(xpath, target, defaultResovler);
      return xobject;
    }    

    /**Get the value from the node by specifying the XPath*/
    public static String getVal(String xpath, Node target) throws TransformerException {   
      String result = null;
      XObject list = executeXPath(xpath, target);
      NodeList nodeList = list.nodelist();        
      Node node = null;
        
      // Returns null when nothing matches, and only the first matched node counts: for
      // "/rule/ruleId" over a rule holding two ruleId elements, the value comes from the first
      // element's first child, typically its text node, and is trimmed.
      if ((null != nodeList) && (nodeList.getLength() > 0)) {
        node = nodeList.item(0).getFirstChild();
        result = XMLUtil.getValue(node).trim();
     }

     return result;

    }    
    
    
    
       
    
    /** print method
     */
    public static void p(String s) {
        System.out.println(s);
    }
    
    public void test1() {
        // test
        try {
            String xml =
                "<rule>"
                    + "<ruleId>rule01</ruleId>"
                    + "</rule>";

            Document configuration = XMLUtil.getDocument(xml);

            String RULE_ID = "/rule/ruleId";
            XObject list = executeXPath(RULE_ID, configuration);

            NodeList nodeList = list.nodelist();
            Node node = null;
            String val = null;
            if (null != nodeList) {
                node = nodeList.item(0).getFirstChild();
                val = XMLUtil.getValue(node).trim();
                p("val=" + val);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    
    public static void test2() {
        // test
        try {
            String xml =
                "<rule>"
                    + "<ruleId>rule01</ruleId>"
                    + "<ruleId>rule02</ruleId>"
                    + "</rule>";
            Document configuration = XMLUtil.getDocument(xml);

            String RULE_ID = "/rule/ruleId";
            XObject list = executeXPath(RULE_ID, configuration);

            NodeList nodeList = list.nodelist();
            Node node = null;
            String val = null;

            p("size=" + nodeList.getLength());

            for (int x = 0; x < nodeList.getLength(); x++) {
                node = nodeList.item(x);
                StringWriter writer = new StringWriter();
                try {
                    XMLUtil.write(writer, node);
                    System.out.println(
                        "Node(" + x + ") = " + writer.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                val = null;
                val = XMLUtil.getValue(node.getFirstChild()).trim();


                p("val(" + x + ")=" + val);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void test3() {

        // Test 3 
        // get the next node aclEntry using Xpath
        try {

            String xml =
                "<service>"
                    + "<aclEntry>"
                    + "<manager>jdoe1</manager>"
                    + "<community>public</community>"
                    + "</aclEntry>"
                    + "<aclEntry>"
                    + "<manager>jdoe2</manager>"
                    + "<community>public1</community>"
                    + "</aclEntry>"
                    + "</service>";
            Document configuration = XMLUtil.getDocument(xml);

            String ACL_ENTRY = "/service/aclEntry";
            XObject list = executeXPath(ACL_ENTRY, configuration);

            NodeList nodeList = list.nodelist();
            Node node = null;

            p("size=" + nodeList.getLength());

            for (int x = 0; x < nodeList.getLength(); x++) {
                node = nodeList.item(x);
                StringWriter writer = new StringWriter();
                try {
                    XMLUtil.write(writer, node);
                    System.out.println(
                        "Node(" + x + ") = " + writer.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //get value
                String MANAGER = "manager";
                String COMUNITY = "community";
                String ACCESS = "access";
                String HOST = "host";
                String TRAP_PORT = "trapPort";

                // The relative path is evaluated with the current aclEntry as context, so each
                // pass reads the manager of that entry alone: the first pass prints the first
                // entry's manager and the second pass prints the second's.
                XObject list1 = executeXPath(MANAGER, node);
                NodeList list2 = list1.nodelist();
                String val2 = null;
                Node node2 = null;

                node2 = list2.item(0).getFirstChild();
                val2 = XMLUtil.getValue(node2);
                p("val=" + val2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    
    /**
     * Serializes the node into a string with XMLUtil.write and prints it; any failure is printed
     * as a stack trace rather than thrown.
     */
    public static void dumpNode(Node node) {
        StringWriter writer = new StringWriter();

        try {
            XMLUtil.write(writer, node);
            System.out.println("\nContents of Node :\n" + writer.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void dumpNode(NodeList node) {
        StringWriter writer = new StringWriter();

        try {
            // The list is written only if the same object is also a Node; otherwise the cast
            // fails, and the exception is caught and printed below.
            XMLUtil.write(writer, (Node) node);
            System.out.println("Node  = " + writer.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    
    public static void main(String[] args) {
        test3();
    }
}
