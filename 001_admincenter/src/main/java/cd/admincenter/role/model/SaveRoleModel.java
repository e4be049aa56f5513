package cd.admincenter.role.model;

/**
 * The model used when saving a role.
 */
public class SaveRoleModel extends AbstractRoleModel {
}
