/*
 * Spring Security handler that answers a denied request with status 403 and a JSON ErrorResponse
 * holding one entry: the HttpStatus.FORBIDDEN text as its code and "Access Denied" as its message.
 */
package cd.admincenter.config;

import cd.admincenter.model.ErrorMessage;
import cd.admincenter.model.ErrorResponse;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.http.HttpStatus;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.web.access.AccessDeniedHandler;
import org.springframework.stereotype.Component;

@Component
public class RestAccessDeniedHandler implements AccessDeniedHandler {

    @Override
    public void handle(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, AccessDeniedException e) throws IOException, ServletException {

        List<ErrorMessage> errorMessages = new ArrayList<>();
        // This is the same body shape that AuthenticationFilter uses for its 401 replies, so
        // clients can parse both the same way.
        errorMessages.add(new ErrorMessage(HttpStatus.FORBIDDEN.toString(),"Access Denied"));

        ErrorResponse errorResponse = new ErrorResponse(errorMessages);

        OutputStream out = httpServletResponse.getOutputStream();
        ObjectMapper mapper = new ObjectMapper();
        String json = mapper.writeValueAsString(new ErrorResponse(errorMessages));
        // The JSON is encoded as UTF-8 bytes and flushed directly to the servlet output stream.
        out.write(json.getBytes(StandardCharsets.UTF_8));
        httpServletResponse.setStatus(HttpStatus.FORBIDDEN.value());
        out.flush();
    }
}
