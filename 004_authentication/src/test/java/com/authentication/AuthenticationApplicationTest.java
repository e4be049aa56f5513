/*
 * Starts the real AuthenticationApplication context and checks that at least one ACSeasService
 * bean is registered. Closing in finally shuts the context down even when the assertion fails.
 */
package com.authentication;

import static org.junit.jupiter.api.Assertions.assertFalse;

import com.authentication.seas.service.ACSeasService;

import org.junit.jupiter.api.Test;
import org.springframework.boot.SpringApplication;
import org.springframework.context.ConfigurableApplicationContext;

class AuthenticationApplicationTest {

	@Test
	void applicationStartsWithTheService() {
		ConfigurableApplicationContext ctx = SpringApplication.run(AuthenticationApplication.class);
		try {
			assertFalse(ctx.getBeansOfType(ACSeasService.class).isEmpty());
		} finally {
			ctx.close();
		}
	}
}
