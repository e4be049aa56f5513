package com.obbenor.hadrian.common.logging;

import org.apache.xerces.parsers.DOMParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.config.AbstractConfiguration;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.ConfigurationSource;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.config.xml.XmlConfiguration;
import org.apache.logging.log4j.status.StatusLogger;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * ProxyLog4j2XmlConfig is a singleton that holds a log4j2 xml document and adds
 * loggers and appenders to it. When the xml is updated it is serialized and passed to
 * the LoggerContext via a ConfigurationSource that is created from the xml.
 */
public class ProxyLog4j2XmlConfig {
	
	private static ProxyLog4j2XmlConfig log4j2XmlConfig = null;
	
	private Document configDoc = null; // DOM document for the log4j2 config file
	private Node configRoot = null;    // root node for the config file
	private static Logger statusLog = StatusLogger.getLogger();
	private static Logger log = LogManager.getLogger();

	//// config keys ////
	
	public static final String FACTORY_BINDING_NAME = "factoryBindingName";
	public static final String FACTORY_NAME = "factoryName";
	public static final String TOPIC_BINDING_NAME = "topicBindingName";
	public static final String PROVIDER_URL = "providerURL";
	public static final String USERNAME = "userName";
	public static final String PASSWORD = "password";
	
	public static final String JMS_PROVIDER = "jmsProvider";
	public static final String JMS_HOST = "jmsHost";
	public static final String JMS_PORT = "jmsPort";
	public static final String JMS_USER = "jmsUser";
	public static final String JMS_PASSWORD = "jmsPassword";
	public static final String JMS_TOPIC = "jmsTopic";
	public static final String JMS_WMQ_CHANNEL = "jmsWmqChannel";
	public static final String JMS_WMQ_MGR = "jmsWmqMgr";
	
	public static final String PATTERN = "pattern";
	
	public static final String PS_PATTERN = "psPattern";
	public static final String PS_COMMTRACE_PATTERN = "psCommtracePattern";

	public static final String SSP_JMS_APPENDER_NAME = "SspJms";
	
	public static final boolean USE_LOG4JAPI = true;
	
	/**
	 * Get the singleton instance for ProxyLog4j2XmlConfig.
	 * If one doesn't exist, create one based on property
	 * log4j.configurationFile. If that doesn't exist use
	 * ../conf/log4j2.xml.
	 * 
	 * @return ProxyLog4j2XmlConfig
	 */
	public static ProxyLog4j2XmlConfig getInstance(){
		// The instance is created lazily on first use. The path comes from the
		// log4j.configurationFile system property, or else from "../conf/log4j2.xml" resolved
		// against the working directory.
		if (log4j2XmlConfig == null){
			String log4j2ConfigPath = System.getProperty("log4j.configurationFile", "../conf/log4j2.xml");
			log4j2XmlConfig = new ProxyLog4j2XmlConfig(log4j2ConfigPath);
		}
		return log4j2XmlConfig;
	}
	
	/**
	 * Get the singleton instance of ProxyLog4j2XmlConfig.
	 * If one doesn't exist, create one based on configFilePath.
	 * 
	 * @param configFilePAth
	 * @return ProxyLog4j2XmlConfig
	 */
	public static ProxyLog4j2XmlConfig getInstance(String configFilePAth){
		// The path argument is used only when no instance exists yet. After that it is ignored.
		if (log4j2XmlConfig == null){
			log4j2XmlConfig = new ProxyLog4j2XmlConfig(configFilePAth);
		}
		return log4j2XmlConfig;
	}
	
	/**
	 * Initialize this ProxyLog4j2XmlConfig singleton
	 * from the log4j2 configuration file specified at
	 * configFilePath.
	 * 
	 * @param configFilePath
	 */
	public ProxyLog4j2XmlConfig(String configFilePath){
		// Every static method works on the singleton held by getInstance, not on instances built
		// directly with this constructor.
		init(configFilePath);
	}
	
	/**
	 * Initialize this ProxyLog4j2XmlConfig from the given XML
	 * configuration file
	 * 
	 * @param confFilePath
	 */
	public void init(String confFilePath){
		try {
			// obtain the DOM Document from the config file //
			DOMParser parser = new DOMParser();
			parser.parse(confFilePath);
			configDoc = parser.getDocument();
			// obtain the root config node from the DOM Document //
			NodeList nodes = configDoc.getChildNodes();		
			// The first element child is taken as the root, which skips comments, processing
			// instructions and any doctype in front of it.
			for (int i=0; i<nodes.getLength(); i++){
				if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE){			
					configRoot = (Element) nodes.item(i);					
					break;
				}
			}
		} catch (Exception e) {
			// On any parse failure the stack trace is printed and configDoc and configRoot keep
			// their previous values. On first use both stay null.
			e.printStackTrace();
		} 
	}
	

	/**
	 * Get Node matching tagName, searching only immediate children of nodeList
	 * 
	 * @param tagName
	 * @param nodeList
	 * @return Node with matching tagName
	 */
	private static Node getNode(String tagName, NodeList nodeList){
		// return the first Node with matching tagName from a list of sibling nodes
		for (int i=0; i<nodeList.getLength(); i++){
			Node node = nodeList.item(i);
			// Only immediate children are searched. The first case-insensitive match wins, so
			// "loggers" matches "Loggers".
			if (node.getNodeName().equalsIgnoreCase(tagName)){
				return node;
			}
		}
		return null;
	}
	
	/**
	 * Get List of nodes matching tagName
	 * 
	 * @param tagName
	 * @param nodeList
	 * @return List of matching Nodes (or empty)
	 */
	private static List<Node> getNodes(String tagName, NodeList nodeList){
		List<Node> nodes = new ArrayList<Node>();
		if (nodeList != null){
			for (int i=0; i<nodeList.getLength(); i++){
				Node node = nodeList.item(i);
				if (node.getNodeName().equalsIgnoreCase(tagName)){
					nodes.add(node);
				}
			}
		}
		return nodes;
	}
	
	/**
	 * Get value of Node. Assumes immediate child will have NodeType TEXT_NODE
	 * and getNodeValue will therefore retrieve the value, otherwise empty string
	 * 
	 * @param node
	 * @return Node value
	 */
	private static String getNodeValue(Node node){
		// return the value for the first child text Node
		NodeList childNodeList = node.getChildNodes();
		for (int i=0; i<childNodeList.getLength(); i++){
			Node data = childNodeList.item(i);
			// Whitespace-only text counts too. The first text child is returned even when it
			// precedes an element child.
			if (data.getNodeType() == Node.TEXT_NODE){
				return data.getNodeValue();
			}
		}
		return "";
	}
	

	/**
	 * Get Node that has an attribute matching matchingAttrName and matchingAttrValue
	 * 
	 * @param matchingAttrName
	 * @param matchingAttrValue
	 * @param nodeList
	 * @return matching Node, or null
	 */
	
	private static Node getNodeMatchingAttrValue(String matchingAttrName, String matchingAttrValue,
			NodeList nodeList){
		for (int i=0; i<nodeList.getLength(); i++){
			Node node = nodeList.item(i);			
			// Non-element nodes such as text return null attributes and are skipped.
			NamedNodeMap attrMap = node.getAttributes();
			if (attrMap != null){
				for (int j=0; j<attrMap.getLength(); j++){
					Node data = attrMap.item(j);
					// Both the attribute name and its value are compared case-insensitively, so
					// two appenders named only by case collide.
					if (data.getNodeName().equalsIgnoreCase(matchingAttrName) &&
							data.getNodeValue().equalsIgnoreCase(matchingAttrValue)){
						return node;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Find first node matching tagName that has an attribute matching matchingAttrName and matchingAttrValue
	 * 
	 * @param tagName
	 * @param matchingAttrName
	 * @param matchingAttrValue
	 * @param nodeList
	 * @return matching Node
	 */
	private static Node getNodeMatchingAttrValue(String tagName,
			String matchingAttrName, String matchingAttrValue,
			NodeList nodeList){
		List<Node> nodes = getNodes(tagName, nodeList);
		if (nodes != null){
			for (int i=0; i<nodes.size(); i++){
				Node node = nodes.get(i);			
				NamedNodeMap attrMap = node.getAttributes();
				// No null check is made here, because getNodes returns only nodes whose name
				// matched tagName.
				for (int j=0; j<attrMap.getLength(); j++){
					Node data = attrMap.item(j);
					if (data.getNodeName().equalsIgnoreCase(matchingAttrName) &&
							data.getNodeValue().equalsIgnoreCase(matchingAttrValue)){
						return node;
					}
				}
			}
		}
		return null;
	}	
	
	/**
	 * Return node if it has an attribute matching matchingAttrName and matchingAttrValue
	 * 
	 * @param tagName
	 * @param matchingAttrName
	 * @param matchingAttrValue
	 * @param node
	 * @return matching Node
	 */
	private static Node getNodeMatchingAttrValue(String tagName,
			String matchingAttrName, String matchingAttrValue,
			Node node){

			NamedNodeMap attrMap = node.getAttributes();
			if (attrMap != null){
				for (int j=0; j<attrMap.getLength(); j++){
					Node data = attrMap.item(j);
					if (data.getNodeName().equalsIgnoreCase(matchingAttrName) &&
							data.getNodeValue().equalsIgnoreCase(matchingAttrValue)){
						return node;
					}
				}
			}

		return null;
	}
	
	
	/**
	 * Add the Node tagname/value/parent to configDoc
	 * 
	 * @param tagName
	 * @param value
	 * @param parent
	 * @return added Node
	 */
	private static Node addNode(String tagName, String value, Node parent){
		if (log.isDebugEnabled()){
			log.debug("Adding node - tagName: " 
					+ tagName + ", value: " + value + ", parent node: " + parent.getNodeName());
		}
		// New nodes come from the parent's owner document so that appendChild does not reject
		// them.
		Document dom = parent.getOwnerDocument();
		Node node = dom.createElement(tagName);
		// Text set through createTextNode is escaped when serialized, so markup characters in
		// value stay literal.
		Text nodeVal = dom.createTextNode(value);
		node.appendChild(nodeVal);
		parent.appendChild(node);
		return node;	
	}
	
	/**
	 * Add Node with tagName to configDoc
	 * 
	 * @param tagName
	 * @param parent
	 * @return added Node
	 */
	private static Element addNode(String tagName, Node parent){
		if (log.isDebugEnabled()){
			log.debug("Adding node - tagName: " 
					+ tagName + ", parent node: " + parent.getNodeName());
		}
		Document dom = parent.getOwnerDocument();
		Element node = dom.createElement(tagName);
		parent.appendChild(node);
		return node;	
	}
	
	/**
	 * Update the Logger with current contents
	 * of the configDoc XML document
	 */
	public static synchronized void updateLog(){
		
		XmlConfiguration xmlConfig = null;
		LoggerContext loggerCtx = (LoggerContext) LogManager.getContext(false);
		if (log.isDebugEnabled()){
			log.debug("Entered updateLog()");
		}
		// Load up new configuration
		try {
			
	        // The whole document is serialized and parsed into a fresh XmlConfiguration. Every
	        // edit made so far therefore takes effect together, not only the latest one. This
	        // reads the singleton field directly, so an instance must already exist before
	        // updateLog is called.
	        byte [] buf = serialize(log4j2XmlConfig.configDoc);
	        ConfigurationSource configSrc = new ConfigurationSource(new ByteArrayInputStream(buf));
	        xmlConfig = new XmlConfiguration(loggerCtx, configSrc);
		}
		catch (Exception e){
			throw new RuntimeException("unexpected error - DOM serialize error - " + e.getLocalizedMessage());
		}

		// Logging works on a masked copy, so configDoc itself keeps the real password values that
		// were passed to the LoggerContext above.
		if (log.isDebugEnabled())
		{
			// log the results of the configDoc with password's obfuscated
			Document tempDoc = obfuscatePasswords(log4j2XmlConfig.configDoc);
	        byte [] buf = serialize(tempDoc);
			log.debug("log4j2 configuration xml [ " + new String(buf) + "]");
		}
		
		// onChange swaps the running configuration of this context for xmlConfig. Loggers and
		// appenders defined only through the API and not in configDoc are not part of the new
		// configuration.
		synchronized(loggerCtx){
			// pass our new XmlConfiguration to the LoggerContext
			loggerCtx.onChange(xmlConfig);
		}
	}
	
	
	private static synchronized byte [] serialize(Document doc){
		// Indenting only affects how the text looks. The XML content passed to log4j stays the
		// same.
		OutputFormat format = new OutputFormat(doc);
        format.setIndenting(true);
        ByteArrayOutputStream bos =  new ByteArrayOutputStream();
        XMLSerializer serializer = new XMLSerializer(bos, format);
        try {
			serializer.serialize(doc);
		} catch (IOException e) {
			throw new RuntimeException("unexpected error - DOM serialize error - " + e.getLocalizedMessage());
		}
        return bos.toByteArray();
		
	}
	
	/**
	 * build a temporary document hiding password values from logging.
	 * 
	 * @param doc
	 * @return copy of doc with password attributes of the appenders masked
	 */
	private static Document obfuscatePasswords(Document doc){
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = null;
		try {
			db = dbf.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			throw new RuntimeException("Error creating new document  - " + e.getLocalizedMessage());
		}
		Document tempDoc = db.newDocument();
		Node configRoot = doc.getDocumentElement();
		// A deep import into a new document means masking never touches the live configDoc.
		Element tempRoot = (Element)tempDoc.importNode(configRoot, true);
		tempDoc.appendChild(tempRoot);
		// Only the first Appenders element is scanned, and only its direct child elements. A
		// password attribute on a nested element is logged unmasked.
		Node appendersNode = tempRoot.getElementsByTagName("Appenders").item(0);
        NodeList appenderNodes = appendersNode.getChildNodes();
        for(int i=0; i < appenderNodes.getLength(); i++) {
        	Node n = appenderNodes.item(i);
        	if (n.getNodeType() == Element.ELEMENT_NODE){
	        	Element e = (Element)n;
	        	NamedNodeMap map = ((Element)n).getAttributes();
	        	for (int j=0; j < map.getLength(); j++){
	        		String name = map.item(j).getNodeName();
	        		// The match is a case-insensitive substring, so "password", "jmsPassword" and
	        		// "PASSWORD" are all masked. The mask has a fixed length and does not reveal
	        		// the real length.
	        		if (name.toLowerCase().contains("password")){
	        			e.setAttribute(name, "**********");
	        		}
	        	}
	        }
        }		
		return tempDoc;
	}
	
	/**
	 * Set the new log level l for Logger logger
	 * in both the doc and api
	 * 
	 * @param l
	 * @param logger
	 */
	public static final synchronized void setLogLevel(Level l, Logger logger){
		log.debug("set the logger: " + logger.getName() + " to level: " + l);
		String name = logger.getName();
		Document doc = getInstance().configDoc;
		Element configRoot = (Element)getInstance().configRoot;
		// The config must contain a Loggers element under the root, or this dereference throws.
		// The add methods likewise require an Appenders element.
		Node loggersNode = getNode("Loggers", configRoot.getChildNodes());
		NodeList loggerNodes = loggersNode.getChildNodes();
		
		Element logNode = (Element)getNodeMatchingAttrValue("Logger","name",name,loggerNodes);
		if (logNode == null) {
			logNode = addNode("Logger", loggersNode);
			logNode.setAttribute("name", name);
		}
		// A null level leaves the document attribute untouched but is still passed to the API.
		if (l != null) {
			logNode.setAttribute("level", l.toString());
		}
		setLogLevelApi(l, logger);
	}
	
	/**
	 * Set the new log level on the API
	 * 
	 * @param l Log Level
	 * @param logger
	 */
	public static final synchronized void setLogLevelApi(Level l, Logger logger){
		LoggerContext ctx = (LoggerContext) LogManager.getContext(false);
		AbstractConfiguration configuration = (AbstractConfiguration)ctx.getConfiguration();
		// getLoggerConfig falls back to the closest ancestor LoggerConfig when no exact one
		// exists, so a LoggerConfig of the logger's own name is added in that case.
		LoggerConfig loggerConfig = configuration.getLoggerConfig(logger.getName());
		if (!loggerConfig.getName().equals(logger.getName())){
			loggerConfig = new LoggerConfig(logger.getName(), l, true);
			configuration.addLogger(logger.getName(), loggerConfig);
		}
		loggerConfig.setLevel(l);
		ctx.updateLoggers(configuration);
	}
	
	/**
	 * Set the root logger level
	 * 
	 * @param l Log level
	 */
	public static final synchronized void setRootLoggerLevel(Level l){
		log.debug("set the rootlogger level to : " + l);
		Document doc = getInstance().configDoc;
		Element configRoot = (Element)getInstance().configRoot;
		Node loggersNode = getNode("Loggers", configRoot.getChildNodes());
		NodeList loggerNodes = loggersNode.getChildNodes();
		
		// Root is matched case-insensitively among the Loggers children and is created when
		// absent.
		Element logNode = (Element)getNode("Root", loggerNodes);
		if (logNode == null) {
			logNode = addNode("Root", loggersNode);
		}
		if (l != null){
			logNode.setAttribute("level", l.toString());
		}
		setRootLoggerLevelApi(l);
	}
	
	/**
	 * Set the root logger level for the API
	 * 
	 * @param l Log level
	 */
	public static final synchronized void setRootLoggerLevelApi(Level l){
		LoggerContext ctx = (LoggerContext) LogManager.getContext(false);
		AbstractConfiguration configuration = (AbstractConfiguration)ctx.getConfiguration();
		LoggerConfig loggerConfig = configuration.getRootLogger();
		loggerConfig.setLevel(l);
		ctx.updateLoggers(configuration);
	}
	
	/**
	 * Add a RollingFileAppender without a threshold filter
	 * 
	 * @param logger
	 * @param loggerLevel
	 * @param fileName
	 * @param appenderName
	 * @param layoutPattern
	 * @param _maxFileSize
	 * @param _maxBackupIndex
	 * @param _cronSchedule
	 * @param _filePattern
	 * @param _maxFileCount
	 */
	public static synchronized void addRollingFileAppender(Logger logger, Level loggerLevel, String fileName,
			String appenderName, String layoutPattern, String _maxFileSize,
			int _maxBackupIndex, String _cronSchedule, String _filePattern, Integer _maxFileCount){
		// _maxFileCount is unboxed, so a null value throws NullPointerException. This overload
		// never adds a threshold filter.
		addRollingFileAppender(logger, loggerLevel, fileName, appenderName, layoutPattern,
				_maxFileSize,_maxBackupIndex, _cronSchedule, _filePattern, _maxFileCount.intValue(),
				false, null);
	}
	
	/**
	 * Add a RollingFileAppender to both the XML doc and API.
	 * 
	 * The filePattern variable is not used if cronSchedule is
	 * empty because filePattern is for Time based rollover.
	 * 
	 * @param logger Logger to which to add the appender
	 * @param loggerLevel
	 * @param fileName in format path_to_file/some_file_name.log
	 * @param appenderName
	 * @param layoutPattern
	 * @param _maxFileSize
	 * @param _maxBackupIndex == max number of files in archive
	 * @param cronSchedule 01\ 00\ 00\ *\ *\ ?
	 * @param filePattern archive name increment used for time based rollover
	 * @param maxFileCount number of files to retain in archive
	 */
	public static synchronized void addRollingFileAppender(Logger logger, Level loggerLevel, String fileName,
			String appenderName, String layoutPattern, String _maxFileSize,
			int _maxBackupIndex, String cronSchedule, String filePattern, int maxFileCount,
			boolean needThresholdFilter, Level thresholdFilterLevel){
		log.debug("adding RollingFileAppender - logger: " + logger.getName()
				+ ", level: " + logger.getLevel() + ", fileName: " + fileName
				+ ", appender name: " + appenderName);
		
		String loggerName = logger.getName();
		Document doc = getInstance().configDoc;
		Element configRoot = (Element)getInstance().configRoot;
		Node loggersNode = getNode("Loggers", configRoot.getChildNodes());
		NodeList loggerNodes = loggersNode.getChildNodes();
		
		Node appendersNode = getNode("Appenders", configRoot.getChildNodes());
		NodeList appenderNodes = appendersNode.getChildNodes();
		
		Element n = (Element)getNodeMatchingAttrValue("name", appenderName, appenderNodes);
		boolean appenderExists = false;
		if (n != null) {
			appenderExists = true;
		} else {
			n = addNode("RollingFile", appendersNode);
			n.setAttribute("name", appenderName);
			n.setAttribute("filename", fileName);
			
			// Worked example: "../logs/proxy.log" gives prefix "../logs/proxy" and suffix ".log".
			// The last dot is used, so "a.b.log" splits into "a.b" and ".log".
			int i = fileName.lastIndexOf('.');
			String fileNamePrefix = fileName;
			String fileNameSuffix = "";
			// With i > 0, a name with no dot keeps an empty suffix, and a dot at index 0 is not
			// treated as a suffix.
			if (i > 0){
				fileNamePrefix = fileName.substring(0, i);
				fileNameSuffix = fileName.substring(i);
			}
			
			// we need the last portion of the file path, not the whole thing, for the find mask
			String relativePathPrefix = fileNamePrefix;
			// '/' is tried first. A backslash is looked for only when no '/' appears after index
			// 0. For "../logs/proxy" this yields "proxy".
			i = fileNamePrefix.lastIndexOf('/');
			if (i > 0){
				relativePathPrefix = fileNamePrefix.substring(i+1);
			}
			else {
				i = fileNamePrefix.lastIndexOf('\\');
				if (i > 0){
					relativePathPrefix = fileNamePrefix.substring(i+1);
				}				
			}	


			// A custom pattern is used only when there is also a cron schedule. Example:
			// "%d{yyyy-MM-dd}" gives "../logs/proxy.%d{yyyy-MM-dd}.log". Otherwise the size-only
			// form is "../logs/proxy.%i.log".
			if (filePattern != null && cronSchedule != null && cronSchedule.trim().length() > 0){
				n.setAttribute("filePattern", fileNamePrefix + "." + filePattern + fileNameSuffix);
			}
			else{
				n.setAttribute("filePattern", fileNamePrefix + ".%i" + fileNameSuffix);
			}
	
			if (layoutPattern != null){
			    Element layoutNode = addNode("PatternLayout", n);
			    layoutNode.setAttribute("pattern", layoutPattern);
			}
			
			Element policiesNode = addNode("Policies", n);
			Element sizeBasedTrigger = addNode("SizeBasedTriggeringPolicy", policiesNode);
			sizeBasedTrigger.setAttribute("size", _maxFileSize);	

			if (cronSchedule != null && cronSchedule.trim().length() > 0){
				Element cronTriggerNode = addNode("CronTriggeringPolicy", policiesNode);
				cronTriggerNode.setAttribute("schedule", cronSchedule);
			}
			
			Element strategyNode = addNode("DefaultRolloverStrategy", n);
			// With fileIndex "min" the newest archive takes the lowest index. Older archives shift
			// upward until "max" is reached.
			strategyNode.setAttribute("fileIndex", "min");
			strategyNode.setAttribute("max", (new Integer(_maxBackupIndex)).toString());
			// The Delete action is added only for time-based rollover. The glob for "proxy" is
			// "proxy.*log", matched under the relative "../logs".
			if (cronSchedule != null && cronSchedule.trim().length() > 0){
				Element delete = addNode("Delete", strategyNode);
				delete.setAttribute("basePath", "../logs");
				Element ifName = addNode("SspIfFileNameCount", delete);
				ifName.setAttribute("glob", relativePathPrefix + ".*log");
				ifName.setAttribute("maxCount", (new Integer(maxFileCount)).toString());
			}
			
			// When needThresholdFilter is true, thresholdFilterLevel must be non-null, or toString
			// throws.
			if (needThresholdFilter){
				Element filterNode = addNode("ThresholdFilter", n);
				filterNode.setAttribute("level", thresholdFilterLevel.toString());
				filterNode.setAttribute("onMatch", "ACCEPT");
				filterNode.setAttribute("onMismatch", "DENY");				
			}
		}
		
		// An existing Logger element is reused as it is. loggerLevel is applied only when the
		// element is created here.
		Element logNode = (Element)getNodeMatchingAttrValue("Logger","name",loggerName,loggerNodes);
		if (logNode == null) {
			logNode = addNode("Logger", loggersNode);
			logNode.setAttribute("name", loggerName);
			if (loggerLevel != null){
			    logNode.setAttribute("level", loggerLevel.toString());
			}		
		}
			
		// The AppenderRef is looked up first so that repeated calls do not add duplicate
		// references.
		Element appenderRefNode = (Element)getNodeMatchingAttrValue("AppenderRef", "ref", appenderName, logNode.getChildNodes());
		if (appenderRefNode == null){
			appenderRefNode = addNode("AppenderRef", logNode);
			appenderRefNode.setAttribute("ref", appenderName);
		}
		
		// With additivity false, events stop at this logger instead of also reaching the appenders
		// of its ancestors.
		logNode.setAttribute("additivity", "false");
		

		
		// Short-circuit order matters here. A new appender always triggers a full reload, and
		// addAppenderApi is never called for it. An existing appender is first attached to the
		// running logger through the API. The reload happens only when the running configuration
		// has no appender of that name. When the API call succeeds, the Logger and AppenderRef
		// edits above stay in the document and take effect only at the next updateLog.
		if (!appenderExists || !addAppenderApi(logger, appenderName)){
			updateLog();
		}

	}
	

	/**
	 * Add a RollingFileAppender whose layout element is named layoutName
	 * and carries the attributes given in layoutAttr.
	 * 
	 * The filePattern variable is not used if cronSchedule is
	 * empty because filePattern is for Time based rollover.
	 * 
	 * @param logger Logger to which to add the appender
	 * @param loggerLevel
	 * @param fileName in format path_to_file/some_file_name.log
	 * @param appenderName
	 * @param layoutName, typically "PatternLayout"
	 * @param layoutAttr attributes set on the layout element, e.g. "pattern"
	 * @param _maxFileSize
	 * @param _maxBackupIndex == max number of files in archive
	 * @param cronSchedule 01\ 00\ 00\ *\ *\ ?
	 * @param filePattern archive name increment used for time based rollover
	 * @param maxPsFileCount number of files to retain in archive
	 */

	public static synchronized void addPsRollingFileAppender(Logger logger, Level loggerLevel, String fileName,
			String appenderName, String layoutName, Properties layoutAttr, String _maxFileSize,
			int _maxBackupIndex, String cronSchedule, String filePattern, int maxPsFileCount,
			boolean needThresholdFilter, Level thresholdFilterLevel){
		log.debug("adding PsRollingFileAppender - logger: " + logger.getName()
				+ ", level: " + logger.getLevel() + ", fileName: " + fileName
				+ ", appender name: " + appenderName);
		
		String loggerName = logger.getName();
		Document doc = getInstance().configDoc;
		Element configRoot = (Element)getInstance().configRoot;
		Node loggersNode = getNode("Loggers", configRoot.getChildNodes());
		NodeList loggerNodes = loggersNode.getChildNodes();
		
		Node appendersNode = getNode("Appenders", configRoot.getChildNodes());
		NodeList appenderNodes = appendersNode.getChildNodes();
		
		Element n = (Element)getNodeMatchingAttrValue("name", appenderName, appenderNodes);
		boolean appenderExists = false;
		if (n != null) {
			appenderExists = true;

		} else {
			n = doc.createElement("RollingFile");
			appendersNode.appendChild(n);
			n.setAttribute("name", appenderName);
			n.setAttribute("filename", fileName);
			
			int i = fileName.lastIndexOf('.');
			String fileNamePrefix = fileName;
			String fileNameSuffix = "";
			if (i > 0){
				fileNamePrefix = fileName.substring(0, i);
				fileNameSuffix = fileName.substring(i);
			}
			
			// we need the last portion of the file path, not the whole thing, for the find mask
			String relativePathPrefix = fileNamePrefix;
			i = fileNamePrefix.lastIndexOf('/');
			if (i > 0){
				relativePathPrefix = fileNamePrefix.substring(i+1);
			}
			else {
				i = fileNamePrefix.lastIndexOf('\\');
				if (i > 0){
					relativePathPrefix = fileNamePrefix.substring(i+1);
				}				
			}	
			
			if (filePattern != null && cronSchedule != null && cronSchedule.trim().length() > 0){
				n.setAttribute("filePattern", fileNamePrefix + "." + filePattern + fileNameSuffix);
			}
			else{
				n.setAttribute("filePattern", fileNamePrefix + ".%i" + fileNameSuffix);
			}
	
			if (layoutName != null){
			    Element layoutNode = addNode(layoutName, n);
			    if (layoutAttr != null){
			        // Each Properties key becomes an attribute of the layout element. Keys must be
			        // Strings, or the cast fails.
			        Enumeration<Object> en = layoutAttr.keys();
			        while (en.hasMoreElements()){
				        String key = (String) en.nextElement();
				        String value = layoutAttr.getProperty(key);
				        layoutNode.setAttribute(key, value);
			        }
			    }
			}
			
			Element policiesNode = addNode("Policies", n);
			Element sizeBasedTrigger = addNode("SizeBasedTriggeringPolicy", policiesNode);
			sizeBasedTrigger.setAttribute("size", _maxFileSize);	

			if (cronSchedule != null && cronSchedule.trim().length() > 0){
				Element cronTriggerNode = addNode("CronTriggeringPolicy", policiesNode);
				cronTriggerNode.setAttribute("schedule", cronSchedule);
			}
			
			Element strategyNode = addNode("DefaultRolloverStrategy", n);
			strategyNode.setAttribute("fileIndex", "min");
			strategyNode.setAttribute("max", (new Integer(_maxBackupIndex)).toString());
	
			if (cronSchedule != null && cronSchedule.trim().length() > 0){
				Element delete = addNode("Delete", strategyNode);
				delete.setAttribute("basePath", "../logs");
				Element ifName = addNode("SspIfFileNameCount", delete);
				ifName.setAttribute("glob", relativePathPrefix + ".*log");
				ifName.setAttribute("maxCount", (new Integer(maxPsFileCount)).toString());
			}
			
			if (needThresholdFilter){
				Element filterNode = addNode("ThresholdFilter", n);
				filterNode.setAttribute("level", thresholdFilterLevel.toString());
				filterNode.setAttribute("onMatch", "ACCEPT");
				filterNode.setAttribute("onMismatch", "DENY");				
			}
		}
		
		Element logNode = (Element)getNodeMatchingAttrValue("Logger","name",loggerName,loggerNodes);
		if (logNode == null) {
			logNode = addNode("Logger", loggersNode);
			logNode.setAttribute("name", loggerName);
			if (loggerLevel != null){
			    logNode.setAttribute("level", loggerLevel.toString());
			}		
		}
			
		Element appenderRefNode = (Element)getNodeMatchingAttrValue("AppenderRef", "ref", appenderName, logNode.getChildNodes());
		if (appenderRefNode == null){
			appenderRefNode = addNode("AppenderRef", logNode);
			appenderRefNode.setAttribute("ref", appenderName);
		}
		
		logNode.setAttribute("additivity", "false");

		if (!appenderExists || !addAppenderApi(logger, appenderName)){
			updateLog();
		}

	}


	/**
	 * Add a RollingFileAppender for audit files, whose layout element is named layoutName.
	 * 
	 * The filePattern variable is not used if cronSchedule is
	 * empty because filePattern is for Time based rollover.
	 * 
	 * @param logger Logger to which to add the appender
	 * @param loggerLevel
	 * @param fileName in format path_to_file/some_file_name.xml
	 * @param appenderName
	 * @param layoutName
	 * @param _maxFileSize
	 * @param _maxBackupIndex == max number of files in archive
	 * @param cronSchedule 01\ 00\ 00\ *\ *\ ?
	 * @param filePattern archive name increment used for time based rollover
	 * @param auditMaxFileCount number of files to retain in archive
	 */

	public static synchronized void addAuditRollingFileAppender(Logger logger, Level loggerLevel, String fileName,
			String appenderName, String layoutName, String _maxFileSize,
			int _maxBackupIndex, String cronSchedule, String filePattern, int auditMaxFileCount,
			boolean needThresholdFilter, Level thresholdFilterLevel){
		log.debug("adding AuditRollingFileAppender - logger: " + logger.getName()
				+ ", level: " + logger.getLevel() + ", fileName: " + fileName
				+ ", appender name: " + appenderName);
		
		String loggerName = logger.getName();
		Document doc = getInstance().configDoc;
		Element configRoot = (Element)getInstance().configRoot;
		Node loggersNode = getNode("Loggers", configRoot.getChildNodes());
		NodeList loggerNodes = loggersNode.getChildNodes();
		
		Node appendersNode = getNode("Appenders", configRoot.getChildNodes());
		NodeList appenderNodes = appendersNode.getChildNodes();
		
		Element n = (Element)getNodeMatchingAttrValue("name", appenderName, appenderNodes);
		boolean appenderExists = false;
		if (n != null) {
			appenderExists = true;

		} else {
			n = doc.createElement("RollingFile");
			appendersNode.appendChild(n);
			n.setAttribute("name", appenderName);
			n.setAttribute("filename", fileName);
			
			int i = fileName.lastIndexOf('.');
			String fileNamePrefix = fileName;
			String fileNameSuffix = "";
			if (i > 0){
				fileNamePrefix = fileName.substring(0, i);
				fileNameSuffix = fileName.substring(i);
			}
			
			// we need the last portion of the file path, not the whole thing, for the find mask
			String relativePathPrefix = fileNamePrefix;
			i = fileNamePrefix.lastIndexOf('/');
			if (i > 0){
				relativePathPrefix = fileNamePrefix.substring(i+1);
			}
			else {
				i = fileNamePrefix.lastIndexOf('\\');
				if (i > 0){
					relativePathPrefix = fileNamePrefix.substring(i+1);
				}				
			}	
			
			if (filePattern != null && cronSchedule != null && cronSchedule.trim().length() > 0){
				n.setAttribute("filePattern", fileNamePrefix + "." + filePattern + fileNameSuffix);
			}
			else{
				n.setAttribute("filePattern", fileNamePrefix + ".%i" + fileNameSuffix);
			}
	
			if (layoutName != null){
			    // The audit layout element is added with no attributes at all.
			    addNode(layoutName, n);
			}
			
			Element policiesNode = addNode("Policies", n);
			Element sizeBasedTrigger = addNode("SizeBasedTriggeringPolicy", policiesNode);
			sizeBasedTrigger.setAttribute("size", _maxFileSize);	

			if (cronSchedule != null && cronSchedule.trim().length() > 0){
				Element cronTriggerNode = addNode("CronTriggeringPolicy", policiesNode);
				cronTriggerNode.setAttribute("schedule", cronSchedule);
			}
			
			Element strategyNode = addNode("DefaultRolloverStrategy", n);
			strategyNode.setAttribute("fileIndex", "min");
			strategyNode.setAttribute("max", (new Integer(_maxBackupIndex)).toString());
	
			if (cronSchedule != null && cronSchedule.trim().length() > 0){
				Element delete = addNode("Delete", strategyNode);
				delete.setAttribute("basePath", "../logs/audit/");
				Element ifName = addNode("SspIfFileNameCount", delete);
				// Audit archives are matched as "<name>.*xml" under "../logs/audit/", which
				// differs from the "*log" glob used for plain log files.
				ifName.setAttribute("glob", relativePathPrefix + ".*xml");
				ifName.setAttribute("maxCount", (new Integer(auditMaxFileCount)).toString());
			}
			
			if (needThresholdFilter){
				Element filterNode = addNode("ThresholdFilter", n);
				filterNode.setAttribute("level", thresholdFilterLevel.toString());
				filterNode.setAttribute("onMatch", "ACCEPT");
				filterNode.setAttribute("onMismatch", "DENY");				
			}
		}
		
		Element logNode = (Element)getNodeMatchingAttrValue("Logger","name",loggerName,loggerNodes);
		if (logNode == null) {
			logNode = addNode("Logger", loggersNode);
			logNode.setAttribute("name", loggerName);
			if (loggerLevel != null){
			    logNode.setAttribute("level", loggerLevel.toString());
			}		
		}
			
		Element appenderRefNode = (Element)getNodeMatchingAttrValue("AppenderRef", "ref", appenderName, logNode.getChildNodes());
		if (appenderRefNode == null){
			appenderRefNode = addNode("AppenderRef", logNode);
			appenderRefNode.setAttribute("ref", appenderName);
		}
		
		logNode.setAttribute("additivity", "false");

		if (!appenderExists || !addAppenderApi(logger, appenderName)){
			updateLog();
		}
	}
	
	
	/**
	 * Add a Syslog Appender to the XML document and API
	 * 
	 * @param logger
	 * @param loggerLevel
	 * @param appenderName
	 * @param layoutPattern
	 * @param props
	 */
	public static synchronized void addSyslogAppender(Logger logger,
			Level loggerLevel, String appenderName, String layoutPattern, Properties props){
		log.debug("adding SysLogAppender - logger: " + logger.getName() + ", level: " + logger.getLevel() +
    			", appender name: " + appenderName);
		
		String loggerName = logger.getName();
    	Element configRoot = (Element)getInstance().configRoot;
		Node loggersNode = getNode("Loggers", configRoot.getChildNodes());
		NodeList loggerNodes = loggersNode.getChildNodes();
		
		Node appendersNode = getNode("Appenders", configRoot.getChildNodes());
		NodeList appenderNodes = appendersNode.getChildNodes();
		
		Element n = (Element)getNodeMatchingAttrValue("name", appenderName, appenderNodes);
		boolean appenderExists = false;
		if (n != null) {
			appenderExists = true;
		} else {
			n = addNode("Syslog", appendersNode);
		    n.setAttribute("name", appenderName);
			
			if (props != null){
				Enumeration<Object> en = props.keys();
				while (en.hasMoreElements()){
					// The lookup uses the trimmed key. An entry stored with surrounding spaces
					// therefore returns null and is skipped. Empty or blank values are skipped
					// too, so they never override the name set above.
					String key = ((String)en.nextElement()).trim();
					String value = props.getProperty(key);
					if (value != null){
						value = value.trim();
						if (value.length() > 0){	
							// Only the "facility" key, compared case-insensitively, is converted
							// from a number to a label.
							if (key.equalsIgnoreCase("facility")){
								value = convertFacilityNumberToLabel(value);
							}
							n.setAttribute(key, value);
						}
					}
				}
			}	
			
			// Each KeyValuePair is added under LoggerFields. "%t" is the thread name, "%c" the
			// logger name, and "%-5p" the level left-aligned to 5 characters.
			Element lfNode = addNode("LoggerFields", n);
			Element kvpNode = addNode("KeyValuePair", lfNode);
			kvpNode.setAttribute("key", "t");
			kvpNode.setAttribute("value", "%t");
			
			kvpNode = addNode("KeyValuePair", lfNode);
			kvpNode.setAttribute("key", "c");
			kvpNode.setAttribute("value", "%c");

			
			kvpNode = addNode("KeyValuePair", lfNode);
			kvpNode.setAttribute("key", "l");
			kvpNode.setAttribute("value", "%-5p");
		}

		
		Element logNode = (Element)getNodeMatchingAttrValue("Logger","name",loggerName,loggerNodes);
		if (logNode == null) {
			logNode = addNode("Logger", loggersNode);
			logNode.setAttribute("name", loggerName);
			if (loggerLevel != null){
			    logNode.setAttribute("level", loggerLevel.toString());
			}		
		}
			
		Element appenderRefNode = (Element)getNodeMatchingAttrValue("AppenderRef", "ref", appenderName, logNode.getChildNodes());
		if (appenderRefNode == null){
			appenderRefNode = addNode("AppenderRef", logNode);
			appenderRefNode.setAttribute("ref", appenderName);
		}
		
		logNode.setAttribute("additivity", "false");

		if (!appenderExists || !addAppenderApi(logger, appenderName)){
			updateLog();
		}
		
	}
	
	/**
	 * Add Audit SysLog Appender to XML document and API
	 * 
	 * @param logger
	 * @param loggerLevel
	 * @param appenderName
	 * @param layoutName
	 * @param props
	 */
	
	public static synchronized void addAuditSyslogAppender(Logger logger,
			Level loggerLevel, String appenderName, String layoutName, Properties props){
		log.debug("adding AuditSysLogAppender - logger: " + logger.getName() + ", level: " + logger.getLevel() + 
				", appender name: " + appenderName);
		
		String loggerName = logger.getName();
		Document doc = getInstance().configDoc;
    	Node configRoot = getInstance().configRoot;
		Node loggersNode = getNode("Loggers", configRoot.getChildNodes());
		NodeList loggerNodes = loggersNode.getChildNodes();
		
		Node appendersNode = getNode("Appenders", configRoot.getChildNodes());
		NodeList appenderNodes = appendersNode.getChildNodes();
		
		Element n = (Element)getNodeMatchingAttrValue("name", appenderName, appenderNodes);
		boolean appenderExists = false;
		if (n != null) {
			appenderExists = true;
		} else {
			n = doc.createElement("Syslog");
			appendersNode.appendChild(n);
		    n.setAttribute("name", appenderName);
			
			if (props != null){
				Enumeration<Object> en = props.keys();
				while (en.hasMoreElements()){
					String key = ((String)en.nextElement()).trim();
					String value = props.getProperty(key);
					if (value != null){
						value = value.trim();
						if (value.length() > 0){
							if (key.equalsIgnoreCase("facility")){
								value = convertFacilityNumberToLabel(value);
							}
							n.setAttribute(key, value);
						}
					}
				}
			}	

			Element lfNode = addNode("LoggerFields", n);
			Element kvpNode = addNode("KeyValuePair", lfNode);
			kvpNode.setAttribute("key", "t");
			kvpNode.setAttribute("value", "%t");
			// The audit variant carries only the thread and logger name fields; it has no level
			// field.
			kvpNode = addNode("KeyValuePair", lfNode);
			kvpNode.setAttribute("key", "c");
			kvpNode.setAttribute("value", "%c");

		}

		
		Element logNode = (Element)getNodeMatchingAttrValue("Logger","name",loggerName,loggerNodes);
		if (logNode == null) {
			logNode = addNode("Logger", loggersNode);
			logNode.setAttribute("name", loggerName);
			logNode.setAttribute("additivity", "false");
			if (loggerLevel != null){
			    logNode.setAttribute("level", loggerLevel.toString());
			}		
		}
		
		Element appenderRefNode = (Element)getNodeMatchingAttrValue("AppenderRef", "ref", appenderName, logNode.getChildNodes());
		if (appenderRefNode == null){
			appenderRefNode = addNode("AppenderRef", logNode);
			appenderRefNode.setAttribute("ref", appenderName);
		}
		
		logNode.setAttribute("additivity", "false");

		if (!appenderExists || !addAppenderApi(logger, appenderName)){
			updateLog();
		}

	}
	
	
	
	/**
	 * Add the JMS appender to both the config document and the api
	 */
	public static synchronized void addJmsQueueAppender(Logger logger, Level loggerLevel, String appenderName,
			String layoutPattern, Properties props){
		log.debug("adding JmsQueueAppender - logger: " + logger.getName()
				 + ", level: " + logger.getLevel()
			     + ", appender name: " + appenderName);
		
		String loggerName = logger.getName();
		Document doc = getInstance().configDoc;
		Node configRoot = getInstance().configRoot;
		Node loggersNode = getNode("Loggers", configRoot.getChildNodes());
		NodeList loggerNodes = loggersNode.getChildNodes();
		
		
		Node appendersNode = getNode("Appenders", configRoot.getChildNodes());
		NodeList appenderNodes = appendersNode.getChildNodes();
		
		// Only JMSTopic elements are matched here, while the other add methods match an appender
		// of any element type by name.
		Element n = (Element)getNodeMatchingAttrValue("JMSTopic", "name", appenderName, appenderNodes);
		boolean appenderExists = false;
		if (n != null) {
			
			appenderExists = true;
		} else {
			n = doc.createElement("JMSTopic");
			appendersNode.appendChild(n);
			n.setAttribute("name", appenderName);
		
			if (props != null){
				Enumeration<Object> en = props.keys();
				while (en.hasMoreElements()){
					String key = ((String)en.nextElement()).trim();
					String value = props.getProperty(key);
					if (value != null){
						value = value.trim();
						if (value.length() > 0){
							n.setAttribute(key, value);
						}
					}
				}
			}
		
			if (layoutPattern != null){
			    Element layoutNode = addNode("PatternLayout", n);
			    layoutNode.setAttribute("pattern", layoutPattern);
			}
		}
		
		
		n = (Element)getNodeMatchingAttrValue("Logger", "name", loggerName, loggerNodes);
		// loggerLevel must be non-null when the Logger element does not exist yet. This method
		// never sets additivity.
		if (n == null){
			n = doc.createElement("Logger");
			n.setAttribute("name", loggerName);
			n.setAttribute("level", loggerLevel.toString());
			loggersNode.appendChild(n);
		}
			
		Element appenderRefNode = (Element)getNodeMatchingAttrValue("AppenderRef", "ref", appenderName, n.getChildNodes());
		if (appenderRefNode == null){
			appenderRefNode = addNode("AppenderRef", n);
			appenderRefNode.setAttribute("ref", appenderName);
		}
		
		if (!appenderExists || !addAppenderApi(logger, appenderName)){
			updateLog();
		}

	}
	
	
	/**
	 * Add a JmsTopicAppender
	 * 
	 * @param logger
	 * @param loggerLevel
	 * @param appenderType
	 * @param appenderName
	 * @param layoutName
	 * @param props
	 */
	public static synchronized void addJmsTopicAppender(Logger logger, Level loggerLevel, String appenderType,
			String appenderName, String layoutName, Properties props){
		log.debug("adding JmsTopicAppender - logger: " + logger.getName()
				 + ", level: " + logger.getLevel()
			     + ", appender name: " + appenderName);
		
		String loggerName = logger.getName();
		Document doc = getInstance().configDoc;
		Element configRoot = (Element)getInstance().configRoot;
		Node loggersNode = getNode("Loggers", configRoot.getChildNodes());
		NodeList loggerNodes = loggersNode.getChildNodes();
		Node appendersNode = getNode("Appenders", configRoot.getChildNodes());
		NodeList appenderNodes = appendersNode.getChildNodes();
		Element n = (Element)getNodeMatchingAttrValue("name", appenderName, appenderNodes);
		if (n != null) {
			// For an existing appender, non-blank props overwrite its attributes in place. No
			// layout is added in that case.
			if (props != null){
				Enumeration<Object> en = props.keys();
				while (en.hasMoreElements()){
					String key = ((String)en.nextElement()).trim();
					String value = props.getProperty(key);
					if (value != null){
						value = value.trim();
						if (value.length() > 0){
							n.setAttribute(key, value);
						}
					}
				}
			}	
		} else {		
			n = doc.createElement(appenderType);
			appendersNode.appendChild(n);	
			n.setAttribute("name", appenderName);

			if (props != null){
				Enumeration<Object> en = props.keys();
				while (en.hasMoreElements()){
					String key = ((String)en.nextElement()).trim();
					String value = props.getProperty(key);
					if (value != null){
						value = value.trim();
						if (value.length() > 0){
							n.setAttribute(key, value);
						}
					}
				}
			}	

			if (layoutName != null){
			    addNode(layoutName, n);
			}
		}

		
		
		Element logNode = (Element)getNodeMatchingAttrValue("Logger","name",loggerName,loggerNodes);
		if (logNode == null) {
			logNode = addNode("Logger", loggersNode);
			logNode.setAttribute("name", loggerName);
			if (loggerLevel != null){
			    logNode.setAttribute("level", loggerLevel.toString());
			}		
		}
		
		Element appenderRefNode = (Element)getNodeMatchingAttrValue("AppenderRef", "ref", appenderName, logNode.getChildNodes());
		if (appenderRefNode == null){
			appenderRefNode = addNode("AppenderRef", logNode);
			appenderRefNode.setAttribute("ref", appenderName);
		}
		
		logNode.setAttribute("additivity", "false");

		// The reload is unconditional, so overwritten attributes of an existing appender also take
		// effect.
		updateLog();
	}

	
	/**
	 * Remove an appender reference and the appender itself.
	 * @param appenderRef
	 */
	public static synchronized void removeAppender(String appenderRef){
		log.debug("removing appender: " + appenderRef);
		Document doc = getInstance().configDoc;
    	Element configRoot = (Element)getInstance().configRoot;
		Node loggersNode = getNode("Loggers", configRoot.getChildNodes());
		NodeList loggerNodes = loggersNode.getChildNodes();
		
		// remove the matching AppenderRef node, if there is one
		for (int i=0; i<loggerNodes.getLength(); i++){
			// loggerNodes also holds whitespace text nodes. Their child lists are empty, so
			// nothing matches and nothing is removed for them.
			Element e = (Element)getNodeMatchingAttrValue("AppenderRef", "ref", appenderRef, loggerNodes.item(i).getChildNodes());
			if (e!=null){
				loggerNodes.item(i).removeChild(e);
			}
		}
		
		// remove the matching Appender node, if there is one
		Node appendersNode = configRoot.getElementsByTagName("Appenders").item(0);
		NodeList appenderNodes = appendersNode.getChildNodes();
		// Any direct child whose name attribute matches is removed, whatever its element type.
		Element n = (Element)getNodeMatchingAttrValue("name", appenderRef, appenderNodes);
		if (n != null){
			appendersNode.removeChild(n);
		}

		updateLog();
	}
	
	/**
	 * Remove all appenders for the target logger
	 * @param logger
	 */
	public static synchronized void removeAllAppenders(Logger logger){
		log.debug("removing ALL appenders");
		Element loggerNode = (Element)getLoggerNode(logger, false);
		if (loggerNode != null){
			// This searches all descendants of the logger element for AppenderRef, not only its
			// direct children.
			NodeList appenderRefNodes = loggerNode.getElementsByTagName("AppenderRef");
			// the node list is live, so remove from the end
			for (int i=appenderRefNodes.getLength()-1; i>=0; i--){
				loggerNode.removeChild(appenderRefNodes.item(i));
			}
		}
		updateLog();
	}

	/**
	 * Get the loggerNode matching logger, adding one if it doesn't exist
	 * 
	 * @param logger
	 * @param create
	 * @return loggerNode
	 */
	public static synchronized Node getLoggerNode(Logger logger, boolean create){
		String loggerName = logger.getName();
		Element configRoot = (Element)getInstance().configRoot;
		Node loggersNode = getNode("Loggers", configRoot.getChildNodes());
		NodeList loggerNodes = loggersNode.getChildNodes();
		// A missing Logger element is appended with only its name attribute, so it has no level
		// and no AppenderRef.
		Element n = (Element)getNodeMatchingAttrValue("Logger","name", loggerName, loggerNodes);
		if (n == null){
			n = addNode("Logger", loggersNode);
			n.setAttribute("name", logger.getName());
		}
		return n;
	}
	
	/**
	 * Add the new appenderRef to the target Logger
	 * and set the LogLevel for that Logger and appender reference.
	 * If the target appender reference already exists in the target 
	 * Logger's document, just set the log level of the Logger.
	 * 
	 * @param logger
	 * @param loggerLevel
	 * @param appenderName
	 */
	public static synchronized void addAppender(Logger logger, Level loggerLevel, String appenderName){ 
		log.debug("adding the appender : " + appenderName + ", to the logger: " 
				+ logger.getName() + ", with log level: " + loggerLevel);
		Element n = (Element) getLoggerNode(logger, true);
		if (loggerLevel != null){
			// must update this even if the reference exists
			n.setAttribute("level", loggerLevel.toString());
		}
		// The lookup spans every AppenderRef under the logger element. The match on ref is
		// case-insensitive.
		NodeList appenderRefNodes = n.getElementsByTagName("AppenderRef");
		
		Element ref = (Element)getNodeMatchingAttrValue("AppenderRef", "ref", appenderName, appenderRefNodes);
		// When the reference already exists, a reload is done only for a level change.
		if (ref != null){
			if (loggerLevel != null){
				updateLog();
			}
			return;
		}
		Element appenderRefNode = addNode("AppenderRef", n);
		appenderRefNode.setAttribute("ref", appenderName);
		n.setAttribute("additivity", "false");
		updateLog();
	}
	
	/**
	 * Add the appender to the target Logger on the API
	 * If the logger already has the appender, do nothing
	 * 
	 * @param log
	 * @param appenderRef
	 * @return true if the logger already had the appender or if the appender 
	 * was added to the actual logger, otherwise false
	 */
	private static synchronized boolean addAppenderApi(Logger log, String appenderRef){
		/**
		 * org.apache.logging.log4j.Logger, see Logger Interface
		 * and the current api being used is Log4j, see org.apache.logging.log4j.core.Logger
		 * http://logging.apache.org/log4j/2.x/manual/customconfig.html
		 */
		boolean success = false;
	    // Requires the log4j-core implementation behind the Logger interface; any other
	    // implementation throws ClassCastException here.
	    org.apache.logging.log4j.core.Logger coreLogger = (org.apache.logging.log4j.core.Logger) log;
		Map map = coreLogger.getAppenders();
		// getAppenders is keyed by appender name, so a case-sensitive name match means the logger
		// already has the appender.
		if (map.containsKey(appenderRef)){
			success = true;
		} else {
			LoggerContext loggerContext = coreLogger.getContext();
			Configuration configuration = loggerContext.getConfiguration();

		    // Returns false when the running configuration does not know the appender. The callers
		    // treat that as a sign to reload the whole document.
		    if (configuration.getAppender(appenderRef) != null){
		    	coreLogger.addAppender(configuration.getAppender(appenderRef));
			    success = true;
		    }
		}    
	    return success;
	}
	
	
	/**
	 * Maps syslog facility numbers 0 to 23 to the facility names log4j accepts. Example: "16"
	 * becomes "LOCAL0".
	 */
	private static String convertFacilityNumberToLabel(String val){
		String retVal = val;
		
		switch(retVal)
        {
            case "0":
                retVal = "KERN";
                break;

            case "1":
                retVal = "USER";
                break;

            case "2":
                retVal = "MAIL";
                break;

            case "3":
                retVal = "DAEMON";
                break;

            case "4":
                retVal = "AUTH";
                break;

            case "5":
                retVal = "SYSLOG";
                break;

            case "6":
                retVal = "LPR";
                break;

            case "7":
                retVal = "NEWS";
                break; 

            case "8":
                retVal = "UUCP";
                break;

            case "9":
                retVal = "CRON";
                break;

            case "10":
                retVal = "AUTHPRIV";
                break;

            case "11":
                retVal = "FTP";
                break;

            case "12":
                retVal = "NTP";
                break;

            case "13":
                retVal = "AUDIT";
                break;

            case "14":
                retVal = "ALERT";
                break;

            case "15":
                retVal = "CLOCK";
                break;

            case "16":
                retVal = "LOCAL0";
                break;

            case "17":
                retVal = "LOCAL1";
                break;

            case "18":
                retVal = "LOCAL2";
                break;

            case "19":
                retVal = "LOCAL3";
                break;

            case "20":
                retVal = "LOCAL4";
                break;

            case "21":
                retVal = "LOCAL5";
                break;

            case "22":
                retVal = "LOCAL6";
                break;

            case "23":
                retVal = "LOCAL7";
                break;
				
			// Anything outside 0 to 23, including a label that is already a name, passes through
			// unchanged.
			default:
				break;
        }	
	
		
		return retVal;
	}
	
	
}
