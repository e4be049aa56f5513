/*
 * Per-thread scratch store for audit processing, holding a string-keyed map of objects and a list
 * of pending AuditLog entries. The state is created lazily by the store and add methods and thrown
 * away by clear. Lookups and removals on a thread with no state return null or an empty list, or
 * do nothing, without creating any. Because ThreadLocal values stay with the thread, clear has to
 * run at the end of each unit of work; otherwise the next task on a pooled thread sees the old
 * entries.
 */
package cd.admincenter.audit.entity;

import cd.admincenter.entity.AbstractEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuditLogHolder {

    private AuditLogHolder() {

    }
    static ThreadLocal<InternalData> internalDataThreadLocal = new ThreadLocal<>();

    public static AbstractEntity getAbstractEntity(AbstractEntity abstractEntity) {
        if (isEmpty()) {
            return null;
        }
        return (AbstractEntity) internalDataThreadLocal.get().objectsMap.get(getKey(abstractEntity));
    }

    private static boolean isEmpty() {
        return internalDataThreadLocal == null || internalDataThreadLocal.get() == null;
    }

    /**
     * Entity keys are the canonical class name, an underscore and the id, so an entity of class
     * a.b.Job with id 42 maps to "a.b.Job_42". The id must be non-null because its toString is
     * called.
     */
    private static String getKey(AbstractEntity entity) {
        String key = entity.getClass().getCanonicalName();
        return getKey(key,entity.getId());
    }

    private static String getKey(String key, Object id) {
        // The 80 is only the initial capacity, and longer keys simply grow the builder.
        StringBuilder sb = new StringBuilder(80);
        sb.append(key)
                .append('_')
                .append(id.toString());

        return sb.toString();
    }

    public static void storeAbstractEntity(AbstractEntity entity) {
        if (isEmpty()) {
            init();
        }
        internalDataThreadLocal.get().objectsMap.put(getKey(entity), entity);
    }

    private static void init() {
        internalDataThreadLocal.set(new InternalData());
    }

    public static List<AuditLog> getLogs() {
        if (isEmpty()) {
            // The empty list returned here is immutable; the live, mutable list is only returned
            // once this thread has state.
            return Collections.emptyList();
        }
        return internalDataThreadLocal.get().logs;
    }

    public static void addLog(AuditLog log) {
        if (isEmpty()) {
            if (log != null) {
                init();
            }
        }
        internalDataThreadLocal.get().logs.add(log);
    }

    public static void clear() {
        if (isEmpty()) {
            return;
        }
        // remove drops the whole InternalData, clearing both the object map and the pending logs
        // at once.
        internalDataThreadLocal.remove();
    }

    public static void removeAbstractEntity(AbstractEntity entity) {
        if (isEmpty()) {
            return;
        }
        internalDataThreadLocal.get().objectsMap.remove(getKey(entity));
    }

    /**
     * This string-keyed access shares one map with the entity methods, so a key in "Class_id" form
     * reaches the same slot as the matching entity.
     */
    public static Object getObject(String key) {
        if (isEmpty()) {
            return null;
        }
        return internalDataThreadLocal.get().objectsMap.get(key);
    }

    public static void removeObject(String key) {
        if (isEmpty()) {
            return ;
        }
        internalDataThreadLocal.get().objectsMap.remove(key);
    }

    public static void storeObject(String key, Object entity) {
        if (isEmpty()) {
            init();
        }
        internalDataThreadLocal.get().objectsMap.put(key, entity);
    }

    /**
     * Plain HashMap and ArrayList are used unsynchronized, since each instance is reachable only
     * from the thread that owns it.
     */
    static class InternalData  {
        private Map<String, Object> objectsMap = new HashMap<>();
        private List<AuditLog> logs = new ArrayList<>();
    }
}
