/*
 * Declares the authentication operations that callers use: login with token issue, changing,
 * setting, forgetting and resetting a password, logout, and activation-link checks. Every method
 * declares AuthenticationException, and some also declare I/O, crypto and SCIProviderException
 * failures.
 */
package cd.admincenter.authentication.service;

import cd.admincenter.authentication.exception.AuthenticationException;
import cd.admincenter.authentication.exception.UnsendEmailValidAuthenticationException;
import cd.admincenter.authentication.model.ChangePasswordRequest;
import cd.admincenter.authentication.model.ForgotPasswordRequest;
import cd.admincenter.authentication.model.LoginRequest;
import cd.admincenter.authentication.model.LoginResponse;
import cd.admincenter.user.exception.UserBaseException;
import cd.admincenter.user.model.UserActivateLinkModel;
import cd.security.CryptoException;
import cd.security.provider.SCIProviderException;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

import org.springframework.http.HttpHeaders;

public interface AuthenticationService {

	/**
	 * Takes the raw servlet request alongside the credentials. CryptoException and
	 * SCIProviderException are the same types that WebRootPassMgr.decryptPassword raises in the
	 * filter.
	 */
	LoginResponse loginAndGenerateAccessToken(HttpServletRequest request, LoginRequest loginRequest, String fileData)
			throws AuthenticationException, CryptoException, IOException, SCIProviderException;

	/**
	 * Receives the user name and headers apart from the request, and is the only method here that
	 * declares UnsendEmailValidAuthenticationException.
	 */
	Boolean changePassword(HttpServletRequest request, ChangePasswordRequest changePasswordRequest, String userName, HttpHeaders headers) throws AuthenticationException, UnsendEmailValidAuthenticationException, IOException, SCIProviderException, UserBaseException, CryptoException;

	Boolean newPassword(UserActivateLinkModel userActivateLinkModel) throws AuthenticationException, UserBaseException, IOException, SCIProviderException;

	Boolean forgotPassword(ForgotPasswordRequest forgotPasswordRequest, String fileData) throws AuthenticationException, IOException, SCIProviderException;

	Boolean isLogout(HttpServletRequest request) throws AuthenticationException;
	/**
	 * This method and resetPassword below both take the token in its encrypted form, as the
	 * parameter name states.
	 */
	Boolean authorizeActivationLinkToken(String encryptedToken) throws AuthenticationException;
	Boolean resetPassword(String encryptedToken, String password) throws AuthenticationException, IOException, SCIProviderException;
}
