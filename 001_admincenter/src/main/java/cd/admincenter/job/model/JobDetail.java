/*
 * Concrete subclass with no members of its own, giving the abstract job model an instantiable
 * type.
 */
package cd.admincenter.job.model;

public class JobDetail extends AbstractJobModel {

}
