/*
 * Fixed source ids, event type and super-user id used when building cluster events, held as
 * constants on a non-instantiable class.
 */
package cd.admincenter.server.constant;

/**
 * This is a Cluster Event Constant.
 *
 */
public class ClusterEventConstant {

    /**
     * Constructor.
     */
    private ClusterEventConstant() {
    }

    public static final Long SOURCE_WEB = 98L;

    public static final Long OSA_SOURCE_WEB = 99L;

    public static final String EVENT_TYPE_WEB = "conf";

    public static final Long SUPER_USER_WEB = 1L;
}
