package com.obbenor.hadrian.common.haas;

import com.obbenor.hadrian.api.HaasResourcePermission;

/**
 * Decides whether a subject holds a permission.
 */
public interface HaasAuthorizerService
{
    /**
     * @return true if the subject holds the permission
     * @throws IllegalArgumentException if the subject's user no longer exists
     */
    boolean authorize(HaasSubject subject, HaasResourcePermission permission);
}
