/*
 * Boots the Spring application; component scanning from this package picks up beans such as
 * ACSeasService.
 */
package com.authentication;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class AuthenticationApplication {

	public static void main(String[] args) {
		
		SpringApplication.run(AuthenticationApplication.class, args);
	}
	
	
}
