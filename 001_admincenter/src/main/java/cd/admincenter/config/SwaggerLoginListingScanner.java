/*
 * Adds a hand-built Swagger 2 entry for POST /api/auth/login to the generated API documentation,
 * with a LoginRequest body and a LoginResponse reply. Springfox first calls supports to check the
 * documentation type, then apply to collect the extra descriptions.
 */
package cd.admincenter.config;

import cd.admincenter.authentication.model.LoginRequest;

import com.fasterxml.classmate.TypeResolver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;

import springfox.documentation.builders.OperationBuilder;
import springfox.documentation.builders.ParameterBuilder;
import springfox.documentation.builders.ResponseMessageBuilder;
import springfox.documentation.schema.ModelRef;
import springfox.documentation.service.ApiDescription;
import springfox.documentation.service.ResponseMessage;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spi.service.ApiListingScannerPlugin;
import springfox.documentation.spi.service.contexts.DocumentationContext;
import springfox.documentation.spring.web.readers.operation.CachingOperationNameGenerator;

@Component
@Order(Ordered.HIGHEST_PRECEDENCE + 1000)
public class SwaggerLoginListingScanner implements ApiListingScannerPlugin {

	/**
	 * Handed to the OperationBuilder, which uses it to turn the stem loginPost into the
	 * operation's unique name.
	 */
	private final CachingOperationNameGenerator operationNames;

	public SwaggerLoginListingScanner(final CachingOperationNameGenerator operationNames) {
		this.operationNames = operationNames;
	}

	@Override
	public List<ApiDescription> apply(final DocumentationContext context) {
		// Builds a fresh list holding one description with a null group name, not hidden (the
		// final false). The ModelRef strings name their models, so they must match the model names
		// the documentation lists for those types.
		return new ArrayList<>(Arrays.asList(new ApiDescription(null, "/api/auth/login", "login",
				Collections.singletonList(new OperationBuilder(operationNames).summary("login")
						.tags(Stream.of("Authentication", "REST APIs for Authentication").collect(Collectors.toSet()))
						.authorizations(new ArrayList<>()).position(0).codegenMethodNameStem("loginPost")
						.method(HttpMethod.POST).notes("Login")
						.parameters(Arrays.asList(new ParameterBuilder().description("Login Parameter")
								.type(new TypeResolver().resolve(LoginRequest.class)).name("request")
								.parameterType("body").parameterAccess("access").required(true)
								.modelRef(new ModelRef("LoginRequest")).build()))
						.responseMessages(responseMessages()).responseModel(new ModelRef("LoginResponse")).build()),
				false)));
	}

	private Set<ResponseMessage> responseMessages() {
		// Only the 200 reply is documented for this operation; no error status appears in the
		// spec.
		return Stream.of(new ResponseMessageBuilder().code(HttpStatus.OK.value())
				.responseModel(new ModelRef("LoginResponse")).build()).collect(Collectors.toSet());
	}

	@Override
	public boolean supports(final DocumentationType delimiter) {
		// Returns true only for SWAGGER_2, so other documentation types never receive the login
		// entry.
		return DocumentationType.SWAGGER_2.equals(delimiter);
	}

}
