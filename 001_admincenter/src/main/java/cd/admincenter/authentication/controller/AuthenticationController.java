/*
 * Declares the REST contract for authentication: login, logout, password change, forgot and reset
 * flows, and activation-link handling. Each operation returns its result wrapped in
 * GenericResponseData. Swagger annotations here supply the API documentation, while the URL
 * mappings live on AuthenticationControllerImpl, so route changes go there and description changes
 * go here.
 */
package cd.admincenter.authentication.controller;

import cd.admincenter.authentication.exception.AuthenticationException;
import cd.admincenter.authentication.exception.UnsendEmailValidAuthenticationException;
import cd.admincenter.authentication.model.ChangePasswordRequest;
import cd.admincenter.authentication.model.ForgotPasswordRequest;
import cd.admincenter.authentication.model.LoginRequest;
import cd.admincenter.authentication.model.LoginResponse;
import cd.admincenter.model.GenericResponseData;
import cd.admincenter.user.exception.UserBaseException;
import cd.admincenter.user.model.UserActivateLinkModel;
import cd.security.CryptoException;
import cd.security.provider.SCIProviderException;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.springframework.http.HttpHeaders;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Groups every operation below under one Swagger tag in the generated documentation.
 */
@Api(tags="REST APIs for Authentication", value="Authentication")
public interface AuthenticationController {
/**
 * AuthenticationController is the interface for performing authentication operations that are exposed to the external systems.
 */
	

    
    @ApiOperation(value = "Login API", notes = "API used to login using UserId and Password", produces = "application/json")
	public GenericResponseData<LoginResponse> login(@Valid @RequestBody LoginRequest loginRequest, HttpServletRequest servletRequest)
			throws AuthenticationException, CryptoException,IOException ,SCIProviderException;
    
    
    /**
     * Takes the servlet request as well as the body, so the implementation can read the caller's
     * address.
     */
    @ApiOperation(value = "Forgot Password API", notes = "API used to get new  password after forgetting it", produces = "application/json")
    public GenericResponseData<Boolean> forgotPassword(@Valid @RequestBody ForgotPasswordRequest forgotPasswordrequest,HttpServletRequest servletRequest)
    	throws AuthenticationException, IOException ,SCIProviderException;
    
    
    /**
     * No servlet request is taken, so no client address reaches this operation.
     */
    @ApiOperation(value = "First Time Password API", notes = "API used to set new  password after authorizing activation code", produces = "application/json")
    public GenericResponseData<Boolean> newPassword(@Valid @RequestBody UserActivateLinkModel linkRequest)
    	throws AuthenticationException,UserBaseException, IOException ,SCIProviderException;
    
    
    /**
     * Binds the token from a path segment named token; this name must match the placeholder in the
     * implementation's route.
     */
    @ApiOperation(value = "Activation link code API", notes = "API used to authorize activation code send via email for new user", produces = "application/json")
	public GenericResponseData<Boolean> authLinkToken(@PathVariable("token") String token)
			throws AuthenticationException;
    
    @ApiOperation(value = "Change Password API", notes = "API used to change Password", produces = "application/json")
    @ApiImplicitParams({
		  // Documents an Authorization header for Swagger; the HttpHeaders argument carries all
		  // request headers through to the implementation.
		  @ApiImplicitParam(name = "Authorization", paramType = "header", dataType = "string")
    })
    public GenericResponseData<Boolean> changePasswordForLogin(HttpServletRequest servletRequest,
    		@Valid @RequestBody ChangePasswordRequest changeRequest, HttpHeaders headers)
    				throws AuthenticationException, UnsendEmailValidAuthenticationException,IOException ,SCIProviderException, UserBaseException, CryptoException;
    
    /**
     * Declares only AuthenticationException, so logout cannot surface the IO or provider failures
     * that other operations declare.
     */
    @ApiOperation(value = "Logout API", notes = "API used to logout", produces = "application/json")
	public GenericResponseData<Boolean> logout(HttpServletRequest servletRequest)
			throws AuthenticationException;
    
    @ApiOperation(value = "Reset Password API", notes = "API used to reset Password", produces = "application/json")
    @ApiImplicitParams({
		  // The header is described here but is not a method parameter; the target user comes only
		  // from the userId path segment.
		  @ApiImplicitParam(name = "Authorization", paramType = "header", dataType = "string")
    })
    public GenericResponseData<Boolean> resetPassword(@PathVariable("userId") String userId, HttpServletRequest servletRequest)
    				throws AuthenticationException,IOException ,SCIProviderException;
    
}
