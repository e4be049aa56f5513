/*
 * Drives DispatcherImpl end to end, with real converters and an in-memory listener, authenticator
 * and authorizer set up before each test. Each document is sent as bytes with its own
 * DispatchContext, and the responses come back through that context's handler and are collected in
 * order. Documents sent in one dispatch call share a session id, so a login in one document
 * governs the documents after it. The tests cover the answer to an authentication request and the
 * error codes for a malformed document, a refused login, a denied operation, a second login and a
 * failing authorization.
 */
package com.obbenor.component.dispatcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obbenor.component.authentication.xml.AuthRequestConverter;
import com.obbenor.component.authentication.xml.AuthResponseConverter;
import com.obbenor.component.common.listener.EventListener;
import com.obbenor.hadrian.api.AuthInfo;
import com.obbenor.hadrian.api.AuthenticationRequest;
import com.obbenor.hadrian.api.AuthenticationResponse;
import com.obbenor.hadrian.api.HaasResourcePermission;
import com.obbenor.hadrian.api.SystemRequest;
import com.obbenor.hadrian.common.NameValuePair;
import com.obbenor.hadrian.common.config.RequestListener;
import com.obbenor.hadrian.common.haas.HaasAuthenticatorService;
import com.obbenor.hadrian.common.haas.HaasAuthorizerService;
import com.obbenor.hadrian.common.haas.HaasPrincipal;
import com.obbenor.hadrian.common.haas.HaasSubject;
import com.obbenor.hadrian.common.xml.ConversionController;
import com.obbenor.hadrian.common.xml.FilteredConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DispatcherImplTest
{
  /**
   * An authentication request for bob with password pw under profile p1, wrapped in the idmbDoc
   * envelope; the passwords listener answers it with authenticated true.
   */
  private static final String AUTH_REQUEST = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<idmbDoc version=\"0.9\">\n"
      + "<authenticationRequest>\n<password><![CDATA[pw]]></password>\n<profile>p1</profile>\n<userId>bob</userId>\n"
      + "</authenticationRequest>\n</idmbDoc>\n";

  private DispatcherImpl dispatcher;

  private FilteredConverter envelope;

  /**
   * Incremented before use, so every dispatch call gets a new session id starting at 1, and no
   * login carries over from one call into the next.
   */
  private long sessions;

  @BeforeEach
  void setUp() throws Exception
  {
    dispatcher = new DispatcherImpl();
    ConversionController controller = new ConversionController();
    envelope = new FilteredConverter();
    // The envelope passes on to the same ConversionController that the dispatcher uses as its
    // transformer. login builds its documents with this envelope, so they arrive in the form the
    // dispatcher reads.
    envelope.setNextConverter(controller);
    dispatcher.setTransformer(controller);
    dispatcher.setEnvelopeConverter(envelope);
    // Converters are registered under names, and only those for authentication requests and
    // responses are given here.
    dispatcher.setConverters(Arrays.asList(new NameValuePair("authRequest", new AuthRequestConverter()),
        new NameValuePair("authResponse", new AuthResponseConverter())));

    // answers an AuthenticationRequest through the context the dispatcher put on it
    EventListener passwords = event -> {
      AuthenticationRequest req = (AuthenticationRequest) event;
      AuthenticationResponse rsp = new AuthenticationResponse();
      // The correlator is copied so the response matches its request; only bob with pw is
      // authenticated.
      rsp.setCorrelator(req.getCorrelator());
      rsp.setAuthenticated("bob".equals(req.getUserId()) && "pw".equals(req.getPassword()));
      ((DispatchContext) req.contextGet()).getResponseHandler().handleResponse(rsp);
    };
    RequestListener listener = new RequestListener();
    listener.setListener(passwords);
    listener.setFilter(event -> event instanceof AuthenticationRequest);
    dispatcher.setRequestListeners(Arrays.asList(listener));

    dispatcher.setHaasAuthenticator(new HaasAuthenticatorService()
    {
      public HaasSubject authenticate(HaasPrincipal principal, String password)
      {
        // Any user with the password secret logs on. Returning null makes the login fail, which
        // the tests see as HAAS002E.
        return "secret".equals(password) ? new HaasSubject(principal) : null;
      }

      // The subject used for a session that has not logged on.
      public HaasSubject anonymousSubject()
      {
        HaasPrincipal anonymous = new HaasPrincipal();
        anonymous.setName("anonymous");
        return new HaasSubject(anonymous);
      }
    });
    dispatcher.setHaasAuthorizer(new HaasAuthorizerService()
    {
      public boolean authorize(HaasSubject subject, HaasResourcePermission permission)
      {
        // Throwing for the user deleted makes authorization fail by an exception rather than by a
        // refusal; deletedUserGetsOneResponse expects this to produce one HAAS005E response.
        if ("deleted".equals(subject.getPrincipal().getName()))
          throw new IllegalArgumentException("no such user");
        // Only permissions of type authentication are granted, so an authentication request passes
        // while a system get is denied with HAAS004E.
        return permission.getType().equals("authentication");
      }
    });
    // Started only after every collaborator has been set.
    dispatcher.start();
  }

  /** Dispatches the documents on one new session, one context per request, and returns the responses. */
  private List<String> dispatch(String... documents)
  {
    List<String> responses = new ArrayList<String>();
    // One session id covers all documents of this call, so a login earlier in the list applies to
    // the later documents.
    long sessionId = ++sessions;
    for (String document : documents)
    {
      DispatchContext ctx = new DispatchContext();
      ctx.setSessionId(sessionId);
      ctx.setLoggable(true);
      // The response is taken as bytes and decoded with the default charset. Each document has its
      // own context, so responses are appended in sending order.
      ctx.setResponseHandler(response -> responses.add(new String((byte[]) response)));
      dispatcher.handle(Dispatcher.STRING, document.getBytes(), ctx);
    }
    return responses;
  }

  /**
   * Builds a login: a SystemRequest carrying the user id and password, marshalled to XML by the
   * envelope. Its correlator is c-1 so that a refusal can be matched to it.
   */
  private String login(String user, String password)
  {
    AuthInfo authInfo = new AuthInfo();
    authInfo.setUserid(user);
    authInfo.setPassword(password);
    SystemRequest login = new SystemRequest();
    login.setCorrelator("c-1");
    login.setRequestData(authInfo);
    return envelope.marshall(login);
  }

  @Test
  void requestDocumentIsAnsweredByTheListener()
  {
    List<String> responses = dispatch(AUTH_REQUEST);
    assertEquals(1, responses.size());
    assertTrue(responses.get(0).contains("<authenticationResponse"), responses.get(0));
    assertTrue(responses.get(0).contains("<authenticated>true</authenticated>"), responses.get(0));
  }

  @Test
  void errorsGetTheirOwnResponses()
  {
    // The elements are never closed, so the document cannot be parsed, yet the dispatcher still
    // answers with exactly one response carrying SEAS004E.
    List<String> malformed = dispatch("<idmbDoc version=\"0.9\"><authenticationRequest>");
    assertEquals(1, malformed.size());
    assertTrue(malformed.get(0).contains("SEAS004E"), malformed.get(0));

    List<String> refused = dispatch(login("bob", "wrong"));
    assertEquals(1, refused.size());
    // A wrong password gives HAAS002E, and the response keeps the login's correlator c-1.
    assertTrue(refused.get(0).contains("HAAS002E") && refused.get(0).contains("c-1"), refused.get(0));

    SystemRequest get = new SystemRequest();
    get.setOperation("get");
    // A get with no login runs as the anonymous subject. The authorizer grants only type
    // authentication, so the get is refused with HAAS004E and the message names the permission
    // system:*:get.
    List<String> denied = dispatch(envelope.marshall(get));
    assertEquals(1, denied.size());
    assertTrue(denied.get(0).contains("HAAS004E") && denied.get(0).contains("system:*:get"), denied.get(0));
  }

  @Test
  void loginThenRequestsOnTheSameSession()
  {
    // The first login succeeds with HAAS001I and the request after it is answered by the listener.
    // A second login on the same session is refused with HAAS003E.
    List<String> responses = dispatch(login("bob", "secret"), AUTH_REQUEST, login("bob", "secret"));
    assertEquals(3, responses.size());
    assertTrue(responses.get(0).contains("HAAS001I"), responses.get(0));
    assertTrue(responses.get(1).contains("<authenticated>true</authenticated>"), responses.get(1));
    assertTrue(responses.get(2).contains("HAAS003E"), responses.get(2));
  }

  @Test
  void deletedUserGetsOneResponse()
  {
    // The login as deleted succeeds, since the password is secret. The next request makes the
    // authorizer throw, and that document still gets exactly one response: HAAS005E, naming the
    // user.
    List<String> responses = dispatch(login("deleted", "secret"), AUTH_REQUEST);
    assertEquals(2, responses.size());
    assertTrue(responses.get(1).contains("HAAS005E") && responses.get(1).contains("deleted"), responses.get(1));
  }
}
