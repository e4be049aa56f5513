/*
 * Builds audit change records by comparing the same properties of an old and a new entity.
 * addAuditChangeToAndFor walks a table of property names and reads each value from both entities
 * through their JavaBean getters. It reduces null and empty values to null and turns each real
 * difference into an AuditChangeEntity whose operation type comes from getOperationTypeFor.
 * getJSON serializes objects through a shared ObjectMapper. Reflection and JSON errors are logged
 * and yield null rather than being thrown.
 */
package cd.admincenter.audit;

import cd.admincenter.audit.entity.AuditChangeEntity;
import cd.admincenter.audit.entity.OperationType;
import cd.admincenter.entity.AbstractEntity;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.util.StringUtils;

public final class AuditUtil {
    private AuditUtil(){
    }

    private static final Logger _log = LoggerFactory.getLogger(AuditChangeEntity.class);

    private static AuditChangeEntity getAuditChangeInstance(String propertyName, String oldValue, String changedValue) {
        OperationType operationType = getOperationTypeFor(oldValue, changedValue);
        if(operationType != null) {
            return new AuditChangeEntity(propertyName, oldValue, changedValue, operationType);
        } else {
            return null;
        }
    }

    /**
     * If both values are absent the result is null, meaning no change. A null or empty new value
     * is DELETED, and two non-null unequal values are MODIFIED. Anything else is INSERTED.
     * Examples: null to "b" is INSERTED, "a" to "b" is MODIFIED, and "a" to "" is DELETED.
     */
    public static OperationType getOperationTypeFor(Object oldValue, Object changedValue) {
        boolean isOldValueAbsent = oldValue == null;
        boolean isNewValueAbsent = changedValue == null;

        if (isOldValueAbsent && isNewValueAbsent) { return null; }

        OperationType type = OperationType.INSERTED;
        if (StringUtils.isEmpty(changedValue)) {
            type = OperationType.DELETED;
        } else if (!(isOldValueAbsent || isNewValueAbsent) &&
                !oldValue.equals(changedValue)) {
            type = OperationType.MODIFIED;
        }
        return type;
    }
    static ObjectMapper objectMapper = new ObjectMapper();

    public static String getJSON(Object obj){
        try { // Convert object to JSON string
            // A null input yields null, and a serialization failure is logged and also yields
            // null, so callers must handle null.
            if(obj == null) { return null;}
            return objectMapper.writeValueAsString(obj);
        } catch(JsonProcessingException e) {
            _log.error("Error converting to JSON : (Class :" + obj.getClass().getCanonicalName() + ") "  , e);
            return null;
        }
    }

    private static Object getPropertyValue(String propertyName, AbstractEntity abstractEntity) throws InvocationTargetException, IllegalAccessException {
        PropertyDescriptor propertyDescriptor = BeanUtils.getPropertyDescriptor(abstractEntity.getClass(), propertyName);

        // When error logging is on, a property with no getter is logged and read as null.
        if(propertyDescriptor.getReadMethod() == null && _log.isErrorEnabled()) {
            _log.error(String.format("Error getting Descriptor for : %s %s", abstractEntity.getClass(), propertyName));
            return null;
        }

        return propertyDescriptor.getReadMethod().invoke(abstractEntity);
    }

    public static void addAuditChangeToAndFor(Set<AuditChangeEntity> listOfChanges, String[][] entityDisplayMap, AbstractEntity oldAbstractEntity, AbstractEntity abstractEntity)  {
        listOfChanges.addAll(Arrays.stream(entityDisplayMap).map( e ->
        {
            try {
                // The second cell of a row is used as the property name when present, otherwise
                // the first. A getter failure is logged and the row yields null, which the filter
                // drops, so one bad property does not stop the rest.
                return getAuditChangeInstanceForEntity((e[1] == null)? e[0] : e[1], oldAbstractEntity, abstractEntity);
            } catch (InvocationTargetException e1) {
                _log.error("Error Invoking Target for Property:" + e + " ... ", e1);
            } catch (IllegalAccessException e1) {
                _log.error("Error IllegalAccess :" + e + " ... ", e1);
            }
            return null;
        }
        ).filter(e -> e != null).collect(Collectors.toList()));
    }

    private static AuditChangeEntity getAuditChangeInstanceForEntity(String e, AbstractEntity oldAbstractEntity, AbstractEntity  abstractEntity) throws InvocationTargetException, IllegalAccessException {
        String propertyValue = null;
        String oldPropertyValue = null;

        // Null and empty-string values both become null, so a change from "" to null records
        // nothing.
        if(oldAbstractEntity != null) {
            Object oldPropertyObj = getPropertyValue(e, oldAbstractEntity);
            if(oldPropertyObj != null && !oldPropertyObj.equals("")) {
                oldPropertyValue = oldPropertyObj.toString();
            }
        }

        if(abstractEntity != null) {
            Object propertyObj = getPropertyValue(e, abstractEntity);
            if(propertyObj != null && !propertyObj.equals("")) {
                propertyValue = propertyObj.toString();
            }
        }

        // Values with equal string forms, or two absent values, produce no record. For example,
        // "5" to "5" returns null, while null to "5" becomes INSERTED.
        if (oldPropertyValue != null && oldPropertyValue.equals(propertyValue) ||
                (oldPropertyValue == null && propertyValue == null)) {
            return null;
        }
        return getAuditChangeInstance(e, oldPropertyValue, propertyValue);
    }
}
