/*
 * Checks how three-part, colon-separated permission strings set on the shared RoleManager grant
 * actions to short console module keys, with a star matching any value.
 */
package com.obbenor.hadrian.client.gui.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class RoleManagerTest {

    private final RoleManager roles = RoleManager.getInstance();

    @Test
    void aPermissionGrantsItsModulesActionAndStarsGrantAny() {
        roles.setPermissions(Arrays.asList("crlDef:*:update", "certValidationDef:*:*"));
        // crlDef with update grants update on crlds but not delete, while certValidationDef with a
        // star action grants any action on cvds.
        assertTrue(roles.isActionAuthorized("crlds", "update"));
        assertFalse(roles.isActionAuthorized("crlds", "delete"));
        assertTrue(roles.isActionAuthorized("cvds", "delete"));
        assertFalse(roles.isActionAuthorized("ss", "update"));

        roles.setPermissions(Arrays.asList("*:*:*"));
        assertTrue(roles.isActionAuthorized("roles", "create"));

        roles.setPermissions(Collections.<String>emptyList());
        assertFalse(roles.isActionAuthorized("ss", "read"));
    }
}
