/*
 * Concrete subclass that adds nothing, carrying only what AbstractServerModel defines.
 */
package cd.admincenter.server.model;

public class ServerModel extends AbstractServerModel {

}
