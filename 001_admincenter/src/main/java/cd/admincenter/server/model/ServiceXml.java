/*
 * The no-argument constructor and the setter let a JSON mapper fill this object. The one-argument
 * constructor wraps a Service built in code.
 */
package cd.admincenter.server.model;

/**
 * Root holder of a server's PROPERTIES document: as JSON {"service":{...}}, which org.json turns
 * into and reads from <service>...</service> (XmlParserUtils).
 */
public class ServiceXml {

	private Service service;

	public ServiceXml() {
		super();
	}

	public ServiceXml(Service service) {
		super();
		this.service = service;
	}

	public Service getService() {
		return service;
	}

	public void setService(Service service) {
		this.service = service;
	}
}
