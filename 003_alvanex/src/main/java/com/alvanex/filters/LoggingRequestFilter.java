/*
 * Logs one summary line per HTTP request and tags its handling with a correlation id.
 * doFilterInternal wraps the request in a caching wrapper, and the response too unless the URI
 * names an export or download, so body bytes can be read after the chain runs. It then sets the
 * correlation id in the MDC and the response header and runs the chain. Its finally block builds
 * the log line through logRequest, logResponseSize and includePayLoad, and the buffered response
 * body is copied to the client last.
 */
package com.alvanex.filters;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;
import org.springframework.web.filter.OncePerRequestFilter;
import org.springframework.web.util.ContentCachingRequestWrapper;
import org.springframework.web.util.ContentCachingResponseWrapper;
import org.springframework.web.util.WebUtils;

@Component
@Order(Integer.MIN_VALUE)
public class LoggingRequestFilter extends OncePerRequestFilter {

    public static final String CORRELATION_ID_HEADER = "X-CORRELATION-ID";

    // URI suffixes for which logging is skipped
    private static final String[] NO_LOG_EXTENSIONS = new String[]{"jpg", "js", "gif", "svg", "woff2", "png", "js", "css", "html", "ui", "swagger-resources","api-docs","resources/configuration/security"};
    /**
     * A URI containing either word anywhere keeps its response unwrapped, so the body streams
     * straight to the client and no response size is logged.
     */
    private static final String[] NON_RESPONSE_CACHE_EXT = new String[]{"export", "download"};

    //Masking section
    private static final String JSON_REGEX = "$1:  \"****";
    private static final String JSON_KEYS = String.join("|", Arrays.asList("\"password\"", "\"newpassword\"", "\"changePassword\"") );
    /**
     * The value is group 2 and needs at least one non-quote character, so an empty value such as
     * "password":"" is left as is; keys match case-sensitively.
     */
    private static final String MATCHER_PATTERN = "(" + JSON_KEYS + ")\\s*:\\s*\"([^\"]+)";
    private static final Pattern JSON_PATTERN = Pattern.compile(MATCHER_PATTERN);

    private static final Logger _log = LoggerFactory.getLogger(LoggingRequestFilter.class);

    /**
     * Caps both the bytes the request wrapper caches and the bytes decoded for the log line.
     */
    private static final int MAX_PAY_LOAD = 100_000;

    /**
     * For {"password" : "abc"}, the key, colon, opening quote and value become "password":  "****,
     * and the closing quote is kept, giving {"password":  "****"}.
     */
    protected static String mask(String text) {
        StringBuffer sb = new StringBuffer();
        Matcher m = JSON_PATTERN.matcher(text);
        while (m.find()) {
            m.appendReplacement(sb, JSON_REGEX);
        }
        m.appendTail(sb);
        return sb.toString();
    }

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse servResponse, FilterChain chain) throws ServletException, IOException {

        long timeIn = 0;
        // False for an empty URI or a NO_LOG_EXTENSIONS suffix.
        boolean logExt = logExt(request.getRequestURI());

        boolean logRequest = _log.isInfoEnabled() && logExt;

        ServletRequest wrappedRequest = request;
        ServletResponse wrappedResponse = servResponse;

        if (logRequest) {
            boolean isFirstRequest = ! isAsyncDispatch(request);
            timeIn = System.currentTimeMillis();

            // Wrappers are created only on the first dispatch, and the request is not wrapped
            // again when an outer filter already supplied a caching wrapper.
            if (isFirstRequest && !(request instanceof ContentCachingRequestWrapper)) {
                wrappedRequest = new ContentCachingRequestWrapper(request, MAX_PAY_LOAD);
                if (responseCachingEnabled(request)) {
                    wrappedResponse = new ContentCachingResponseWrapper(servResponse);
                }
            }
        }

        try {

            if (logExt) {
                generateOrUseCorrelationId((HttpServletRequest)wrappedRequest, (HttpServletResponse)wrappedResponse);
            }
            chain.doFilter(wrappedRequest, wrappedResponse);
        } finally {

            if (logRequest) {
                long timeOut = System.currentTimeMillis();
                logRequest((HttpServletRequest) wrappedRequest, (HttpServletResponse) wrappedResponse, timeOut - timeIn);
            }

            // Removing the key in finally keeps a pooled thread from carrying this id into the
            // next request it serves.
            MDC.remove("correlationId");

        }

        // The caching wrapper holds the response body in memory, so without copyBodyToResponse the
        // client gets no body. Copying clears that buffer, which is why the size is logged first.
        if (wrappedResponse instanceof ContentCachingResponseWrapper) {
            ((HttpServletResponse) wrappedResponse).flushBuffer();
            ((ContentCachingResponseWrapper)wrappedResponse).copyBodyToResponse();
        }

    }

    private boolean responseCachingEnabled(HttpServletRequest request) {
       return  Arrays.stream(NON_RESPONSE_CACHE_EXT).noneMatch(ext -> request.getRequestURI().contains(ext));
    }

    private boolean logExt(final String requestURI) {
        if (StringUtils.isEmpty(requestURI)) {
            return false;
        }

        final String uriToLowerCase = requestURI.toLowerCase();

        for(final String ext : NO_LOG_EXTENSIONS) {
            if (uriToLowerCase.endsWith(ext)) {
                return false;
            }
        }

        return true;
    }

    private void generateOrUseCorrelationId(HttpServletRequest request, HttpServletResponse servResponse) {
        String correlationId;
        // A non-empty incoming X-CORRELATION-ID is reused as is; otherwise correlationId()
        // supplies a random UUID.
        if (!StringUtils.isEmpty(request.getHeader(CORRELATION_ID_HEADER))) {
            correlationId = request.getHeader(CORRELATION_ID_HEADER);
        } else {
            correlationId = correlationId();
        }

        MDC.put("correlationId", correlationId);

        if (!StringUtils.isEmpty(CORRELATION_ID_HEADER)) {
            servResponse.addHeader(CORRELATION_ID_HEADER, correlationId);
        }
    }

    /**
     * Builds a line like RemoteIP=[...] URI=[/orders?id=7] Time=(12 ms) ResponseStatus=[200]
     * ResponseSize=3 KB ;PayLoad={...}.
     */
    private void logRequest(HttpServletRequest servRequest, HttpServletResponse servResponse, long elapsed) {
        StringBuilder sb = new StringBuilder();
        sb.append("RemoteIP=[").append(servRequest.getRemoteAddr()).append(']');

        final String user = getUser();
        if (user != null) {
            sb.append(" User=[").append(user).append(']');
        }

        sb.append(" URI=[").append(servRequest.getRequestURI());

        String queryString = servRequest.getQueryString();
        if (queryString != null) {
            sb.append('?').append(queryString);
        }

        sb.append("] Time=(").append(elapsed).append(" ms)");

        sb.append(" ResponseStatus=[").append(servResponse.getStatus()).append(']');


        logResponseSize(sb, servResponse);

        includePayLoad(sb, servRequest);

        _log.info(sb.toString());
    }

    private void logResponseSize(StringBuilder sb, HttpServletResponse servResponse) {
        if (servResponse instanceof ContentCachingResponseWrapper) {
            int size = ((ContentCachingResponseWrapper)servResponse).getContentSize();
            sb.append(" ResponseSize=");
            // Integer division truncates: 2,500,000 bytes exceeds 1,048,576 and logs "2 MB", while
            // 1,500 bytes logs "1 KB".
            if (size > 1024 * 1024) {
                sb.append(size / (1024 * 1024)).append(" MB ");
            } else if (size > 1024) {
                sb.append(size / 1024).append(" KB ");
            } else {
                sb.append(size).append(" Bytes ");
            }


        }
    }

    /**
     * The PayLoad part is omitted when nothing was cached, as with a GET or a body never read
     * downstream, because the wrapper caches only consumed bytes.
     */
    private void includePayLoad(StringBuilder sb, HttpServletRequest request) {
        String payLoad = getMessagePayload(request);
        if (payLoad != null) {
            sb.append(";PayLoad=").append(payLoad);
        }
    }

    // No user lookup is configured, so no user is logged
    private String getUser() {
        String userName = null;
        return userName;
    }

    private String correlationId() {
        return UUID.randomUUID().toString();
    }

    @Override
    public void destroy() {

    }

    private String getMessagePayload(HttpServletRequest request) {
        // If request already wrapped extract cached content now
        ContentCachingRequestWrapper wrapper = WebUtils.getNativeRequest(request, ContentCachingRequestWrapper.class);
        byte[] buf = wrapper.getContentAsByteArray();
        if (buf !=null && buf.length > 0) {
            // Only the first MAX_PAY_LOAD bytes are decoded. An unsupported charset name yields
            // "[unknown]" instead of the body.
            int length = Math.min(buf.length, MAX_PAY_LOAD);
            try {
                return mask(new String(buf, 0, length, wrapper.getCharacterEncoding()));
            } catch (UnsupportedEncodingException ex) {
                return "[unknown]";
            }
        }
        return null;
    }
    
}
