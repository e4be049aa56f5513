/*
 * SERVER sends a meta-info id to the servers set; any other value sends it to server groups.
 */
package cd.admincenter.job.entity;

public enum ObjectType {
	SERVER, SERVER_GROUP
}
