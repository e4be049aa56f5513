/*
 * Periodically loads every stored access token, decrypts it and parses it as a JWT, deleting the
 * row when the JWT has expired. Any other failure, such as a decryption or signature error, is
 * logged and that row is kept.
 */
package cd.admincenter.authentication.scheduler;

import cd.admincenter.authentication.entity.AccessToken;
import cd.admincenter.authentication.repository.AccessTokenRepository;
import cd.admincenter.authentication.constants.AuthenticationConstants;
import cd.security.WebRootPassMgr;

import io.jsonwebtoken.ExpiredJwtException;
import io.jsonwebtoken.Jwts;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class ScheduledAuthenticationTasks {
	
	@Autowired
    private AccessTokenRepository accessTokenRepository;
	@Autowired
	private WebRootPassMgr webRootPassMgr;
    private static Logger logger = LoggerFactory.getLogger(ScheduledAuthenticationTasks.class);

    /**
     * Both the first delay and the gap after each run equal authtoken.evictInMins converted to
     * milliseconds, for example 30 minutes gives 1,800,000 ms. A fixed delay is measured from the
     * end of the previous run.
     */
    @Scheduled(fixedDelayString = "#{${authtoken.evictInMins}*60*1000}", initialDelayString = "#{${authtoken.evictInMins}*60*1000}")
    public void scheduleTaskToClearExpiredAccessTokens(){
		// The whole table is read into memory on each run.
		List<AccessToken> accessTokens = accessTokenRepository.findAll();
		for(AccessToken accessToken : accessTokens) {
			try {
				Jwts.parser().setSigningKey(AuthenticationConstants.JWT_SIGNING_KEY).parseClaimsJws(new String(webRootPassMgr.decryptPassword(accessToken.getToken()))).getBody();
			} catch (ExpiredJwtException e) {
				// Token Key has expired
                 accessTokenRepository.delete(accessToken);
			} catch (Exception e) {
				logger.error("Error while deleting Token", e);
			}
		}
    }
}
