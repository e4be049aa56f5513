/*
 * Checks LoggingRequestFilter inside the full application context. MockMvc sends requests to the
 * EchoController added for the test, and OutputCaptureExtension captures the console output, which
 * is searched for the filter's log line. EchoController reads the body with @RequestBody, so the
 * filter has to log the payload even though the handler consumes the stream, and it must log each
 * request once. The correlation id checks read the header that the filter sets on the response.
 */
package com.alvanex.filters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.context.annotation.Import;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import com.alvanex.main.LoggingApplication;

/**
 * Runs the filter as LoggingApplication registers it, in front of a handler that reads the body.
 */
@SpringBootTest(classes = LoggingApplication.class)
@AutoConfigureMockMvc
@Import(LoggingRequestFilterTest.EchoController.class)
@ExtendWith(OutputCaptureExtension.class)
public class LoggingRequestFilterTest {

    @RestController
    static class EchoController {
        /**
         * Binding the body makes Spring consume the request stream. The returned text is never
         * checked, only the status 200.
         */
        @PostMapping("/echo")
        public String echo(@RequestBody String body) {
            return "ok";
        }
    }

    @Autowired
    private MockMvc mockMvc;

    @Test
    public void requestIsLoggedOnceWithMaskedPayload(CapturedOutput output) throws Exception {
        String id = mockMvc.perform(post("/echo").contentType(MediaType.APPLICATION_JSON)
                .content("{\"user\":\"u1\",\"password\": \"s3cret\"}"))
                .andReturn().getResponse().getHeader(LoggingRequestFilter.CORRELATION_ID_HEADER);

        // Throws IllegalArgumentException if the header is not a UUID, which fails the test.
        UUID.fromString(id);
        String log = output.getOut();
        // Counts occurrences: a split with limit -1 keeps trailing empty pieces, so one occurrence
        // gives two pieces and a count of 1.
        assertEquals(1, log.split("URI=\\[/echo\\]", -1).length - 1);
        assertTrue(log.contains("RemoteIP=[127.0.0.1] URI=[/echo] Time=("));
        assertTrue(log.contains("ResponseStatus=[200]"));
        // The masked value always has two spaces after the colon and four asterisks in quotes,
        // whatever spacing the original had; here one space became two.
        assertTrue(log.contains(";PayLoad={\"user\":\"u1\",\"password\":  \"****\"}"));
        assertFalse(log.contains("s3cret"));
    }

    @Test
    public void correlationIdIsReusedOrNew() throws Exception {
        String sent = mockMvc.perform(post("/echo").content("x").header(LoggingRequestFilter.CORRELATION_ID_HEADER, "abc-1"))
                .andReturn().getResponse().getHeader(LoggingRequestFilter.CORRELATION_ID_HEADER);
        String first = mockMvc.perform(post("/echo").content("x"))
                .andReturn().getResponse().getHeader(LoggingRequestFilter.CORRELATION_ID_HEADER);
        String second = mockMvc.perform(post("/echo").content("x"))
                .andReturn().getResponse().getHeader(LoggingRequestFilter.CORRELATION_ID_HEADER);

        assertEquals("abc-1", sent);
        // Requests that send no header each get a new id.
        assertFalse(first.equals(second));
    }

    @Test
    public void masksEveryListedKeyAndLeavesOtherText() {
        assertEquals("[{\"password\":  \"****\"},{\"newpassword\":  \"****\"},{\"changePassword\":  \"****\"}]",
                LoggingRequestFilter.mask("[{\"password\":\"a\"},{\"newpassword\" : \"b\"},{\"changePassword\":\"c\"}]"));
        // Only the values of the listed keys are masked; the word password used as a value stays.
        assertEquals("{\"user\":\"password\"}", LoggingRequestFilter.mask("{\"user\":\"password\"}"));
    }
}
