/*
 * Serves the authentication endpoints by binding each HTTP route to one AuthenticationService call
 * and wrapping the returned value in GenericResponseData. Apart from the injected service, the
 * controller keeps no state. Every check and side effect happens in the service, and any exception
 * the service throws propagates unchanged to Spring's error handling.
 */
package cd.admincenter.authentication.controller;

import cd.admincenter.authentication.exception.AuthenticationException;
import cd.admincenter.authentication.exception.UnsendEmailValidAuthenticationException;
import cd.admincenter.authentication.model.ChangePasswordRequest;
import cd.admincenter.authentication.model.ForgotPasswordRequest;
import cd.admincenter.authentication.model.LoginRequest;
import cd.admincenter.authentication.model.LoginResponse;
import cd.admincenter.authentication.service.AuthenticationService;
import cd.admincenter.model.GenericResponseData;
import cd.admincenter.user.exception.UserBaseException;
import cd.admincenter.user.model.UserActivateLinkModel;
import cd.security.CryptoException;
import cd.security.provider.SCIProviderException;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class AuthenticationControllerImpl implements AuthenticationController {
/**
 * AuthenticationControllerImpl is the Rest controller implementation for AuthenticationController 
 */

	@Autowired
	private AuthenticationService authenticationService;
	
	@Override
	@PostMapping(value = "/api/auth/login")
	public GenericResponseData<LoginResponse> login(@RequestBody LoginRequest loginRequest, 
			HttpServletRequest servletRequest)
			throws AuthenticationException, CryptoException,IOException ,SCIProviderException{
		// getRemoteAddr returns the immediate peer's address, which is a proxy's address when one
		// sits in front; changePassword, forgotPassword and resetPassword pass the same value.
		return new GenericResponseData<LoginResponse>(authenticationService.loginAndGenerateAccessToken(servletRequest, 
				loginRequest, servletRequest.getRemoteAddr()));
	}
	
    /**
     * This path must stay equal to CHANGE_PASSPHRASE_URL in AuthenticationConstants.
     */
    @Override
	@PostMapping(value = "/api/auth/password/changePassword")
	public GenericResponseData<Boolean> changePasswordForLogin(HttpServletRequest servletRequest, @RequestBody ChangePasswordRequest changeRequest, @RequestHeader HttpHeaders headers) throws 
			AuthenticationException, UnsendEmailValidAuthenticationException, IOException,  SCIProviderException, UserBaseException, CryptoException 
	{
		// Passes the servlet request, the client address and all request headers, so the
		// Authorization header documented on the interface reaches the service.
		return new GenericResponseData<Boolean>(authenticationService.changePassword(servletRequest, changeRequest,
				servletRequest.getRemoteAddr(), headers));
	}

    @Override
    @PostMapping(value = "/api/auth/forgotPassword")
    public GenericResponseData<Boolean> forgotPassword(@RequestBody ForgotPasswordRequest forgotPasswordrequest,
    			HttpServletRequest servletRequest) throws AuthenticationException, IOException, SCIProviderException{
    	return new GenericResponseData<Boolean>(authenticationService.forgotPassword(forgotPasswordrequest
    			,servletRequest.getRemoteAddr()));	
    }
    
    @Override
    @PostMapping(value = "/api/auth/activationLink/activatePassword")
	public GenericResponseData<Boolean> newPassword(@RequestBody UserActivateLinkModel linkRequest)
			throws AuthenticationException, IOException,SCIProviderException , UserBaseException{
    	// Only the body reaches the service; no caller address is passed for this call.
    	return new GenericResponseData<Boolean>(authenticationService.newPassword(linkRequest));	
	}

    /**
     * Mapped to GET, so logout needs no body; the service reads what it needs from the servlet
     * request.
     */
    @Override
	@GetMapping(value = "/api/auth/logout")
	public GenericResponseData<Boolean> logout(HttpServletRequest servletRequest)
			throws AuthenticationException {
		// A false result is wrapped the same way as true and is not turned into an error here.
		return new GenericResponseData<Boolean>(authenticationService.isLogout(servletRequest));
	}

	@Override
	@PostMapping(value = "/api/auth/user/{userId}/resetPassword")
	public GenericResponseData<Boolean> resetPassword(@PathVariable("userId") String userId, HttpServletRequest servletRequest)
		throws AuthenticationException, IOException, SCIProviderException {
		// The user to reset comes from the path, not from the caller's token; the service receives
		// only that id and the client address.
		return new GenericResponseData<Boolean>(authenticationService.resetPassword(userId,
				servletRequest.getRemoteAddr()));
	}
	
	@Override
	@GetMapping(value = "/api/auth/activationLink/{token}")
	public GenericResponseData<Boolean> authLinkToken(@PathVariable("token") String token)
			throws AuthenticationException {
    	// The path variable name token must match the {token} placeholder in the route, or binding
    	// fails.
    	return new GenericResponseData<Boolean>(authenticationService.authorizeActivationLinkToken(token));	
	}
	
 

}
