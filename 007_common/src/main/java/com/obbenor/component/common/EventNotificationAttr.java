/*
 * Defines string constants that act as attribute keys for event, alert, object/action, status,
 * group, GIS session/transfer and visibility data, so that code writing and reading these
 * attributes spells each key the same way. The class has only these public static final values and
 * no state or behavior, and the blank lines split the keys into those topic groups.
 */
package com.obbenor.component.common;

public class EventNotificationAttr {

    public static final String EVENT = "event";
    public static final String EVENT_TYPE = "eventType";
    public static final String EVENT_TYPE_DESCR = "eventTypeDescr";
    public static final String PROCESS_ID = "processId";
    public static final String NODE_ID = "nodeId";
    public static final String MILESTONE_ID = "milestoneId";
    public static final String TRIGGER_MILESTONE_ID = "triggerMilestoneId";
    public static final String NODE_TYPE = "nodeType";
    public static final String ACTIVITY_TYPE = "activityType";
    public static final String NODE_TYPE_DESCR = "nodeTypeDescr";
    public static final String ID = "id";
    public static final String PROCESS_NAME = "processName";
    public static final String PROCESS_QUEUE = "processQueue";
    public static final String REMOTE_NODE = "remoteNode";
    public static final String ORIG_NODE = "origNode";
    public static final String STEP_NAME = "stepName";
    public static final String SUBMITTER_ID = "submitterId";
    /**
     * MSG_ID is shorter than its value, which is "messageId".
     */
    public static final String MSG_ID = "messageId";
    public static final String DATE_TIME = "dateTime";
    public static final String EVENT_ID = "eventId";

    public static final String ALERT = "alert";
    public static final String RULE_ID = "ruleId";
    public static final String FILE_NAME = "fileName";
    public static final String ACTION_ID = "actionId";
    /**
     * The values of SLA_ID, SLA_SOURCE_1, SLA_SOURCE_2, SLA_INSTANCE_ID and SLA_SOURCE_EVENT_ID
     * begin with "slc", while SLA_FLAG and SLA_MONITOR use "sla", so any code that spells out raw
     * keys has to match these exact values.
     */
    public static final String SLA_ID = "slcId";
    public static final String SOURCE_FILE = "sourceFile";
    public static final String DEST_FILE = "destFile";
    public static final String FROM_NODE = "fromNode";
    public static final String SUSPENDED = "suspended";
    public static final String RULE_INSTANCE_ID = "ruleInstanceId";
    /**
     * The value is spelled "eMailFlag", with a lowercase e and an uppercase M.
     */
    public static final String EMAIL_FLAG = "eMailFlag";
    public static final String TRAP_FLAG = "trapFlag";
    public static final String USER_OP_FLAG = "userOpFlag";
    public static final String SLA_FLAG = "slaFlag";
    public static final String ACTIONS_FLAG = "actionsFlag";
    public static final String SLA_SOURCE_1 = "slcSource1";
    public static final String SLA_SOURCE_2 = "slcSource2";
    public static final String SLA_INSTANCE_ID = "slcInstanceId";
    public static final String SOURCE_EVENT_TIME = "sourceEventTime";
    public static final String SLA_SOURCE_EVENT_ID = "slcSourceEventId";

    public static final String OBJECT_TYPE = "objectType";
    public static final String ACTION = "action";
    public static final String OBJECT_ID = "objectId";
    /**
     * PROC_ID has the same value as PROCESS_ID ("processId"), and PROC_QUEUE has the same value as
     * PROCESS_QUEUE, so each pair refers to one attribute.
     */
    public static final String PROC_ID = "processId";
    public static final String PROC_QUEUE = "processQueue";
    /**
     * SUBMITTER ("submitter") is a different key from SUBMITTER_ID ("submitterId").
     */
    public static final String SUBMITTER = "submitter";
    public static final String SHORT_TEXT = "shortText";

    public static final String RETURN_CODE = "returnCode";
    public static final String SLA_MONITOR = "slaMonitor";
    /**
     * PERCENT_DONE maps to the key "percentComplete".
     */
    public static final String PERCENT_DONE = "percentComplete";

    public static final String GROUP_ID = "groupId";

    public static final String GROUP_DESCRIPTION = "groupDescription";

    /**
     * This key is separate from GIS_PROTOCOL, whose value is "SESSION.PROTOCOL".
     */
    public static final String PROTOCOL = "protocol";

    // GIS specific fields
    public static final String GIS_ADAPTER_NAME = "SESSION.ADAPTER_NAME";
    /**
     * These GIS keys use an uppercase, dotted form with a SESSION or XFER prefix, not the
     * camelCase used by the keys above.
     */
    public static final String GIS_ADAPTER_TYPE = "SESSION.ADAPTER_TYPE";
    public static final String GIS_PROTOCOL = "SESSION.PROTOCOL";
    public static final String GIS_MESSAGE_NAME = "XFER.MESSAGE_NAME";
    public static final String GIS_MBOX_PATH = "XFER.MBOX_PATH";
    public static final String GIS_DOCUMENT_NAME = "XFER.DOC_NAME";

    public static final String PRIORITY = "priority";
    public static final String DVG = "dvg";
    public static final String ALL_DVG = "allDvg";

    public static final String VISIBILITY_GROUP = "visibilityGroup";
}
