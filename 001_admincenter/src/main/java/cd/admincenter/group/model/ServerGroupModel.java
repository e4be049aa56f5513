/*
 * Create request model: the base fields plus a class-level ServerGroupName constraint.
 */
package cd.admincenter.group.model;

import cd.admincenter.group.validation.ServerGroupName;

@ServerGroupName
public class ServerGroupModel extends AbstractServerGroupModel  {

}
