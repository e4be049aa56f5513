/*
 * Builds the full converter chain and checks that populated beans survive marshalling to envelope
 * text and back. envelope() makes a FilteredConverter in front of a ConversionController that has
 * every converter registered, and roundTrip runs one bean through one chain in both directions.
 * The parameterized sources supply beans whose fields hold awkward values such as XML special
 * characters, lists and properties. EnvelopeErrorsTest also reuses envelope().
 */
package com.obbenor.hadrian.common.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.obbenor.component.authentication.xml.AuthRequestConverter;
import com.obbenor.component.authentication.xml.AuthResponseConverter;
import com.obbenor.component.sso.xml.*;
import com.obbenor.hadrian.api.*;
import com.obbenor.hadrian.common.i18n.HadrianMessage;
import com.obbenor.hadrian.system.xml.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.MethodSource;

/**
 * Each bean goes through the idmbDoc envelope and the ConversionController, as the dispatcher and
 * the console send it, and must come back equal.
 */
class ConvertersTest {

	/**
	 * A new chain is built on every call, with all converters registered before it is returned, so
	 * every caller starts from the same fully registered set.
	 */
	static FilteredConverter envelope() {
		ConversionController cc = new ConversionController();
		Converter[] converters = { new HostConfigDefConverter(), new HostConfigDefRefConverter(), new HostConfigDefRefsConverter(),
				new HttpProxyConfigDefConverter(), new HttpProxyConfigDefRefConverter(), new HttpProxyConfigDefRefsConverter(),
				new SysGlobalsDefConverter(), new TokenGroupDefConverter(), new TokenGroupDefRefConverter(),
				new TokenGroupDefRefsConverter(), new TokenGroupInfoDefConverter(), new SsoAcceptGroupTokenRequestConverter(),
				new SsoAcceptGroupTokenResponseConverter(), new SsoInvalidateTokenGroupRequestConverter(),
				new SsoInvalidateTokenGroupResponseConverter(), new SsoSamlAthnRespVerifyResponseConverter(),
				new SsoSamlAuthnRespVerifyRequestConverter(), new SsoSamlAuthnRespVerifyResponseConverter(),
				new SsoTokenExchangeDataConverter(), new SsoTokenSynchronizationRequestConverter(),
				new SsoTokenSynchronizationResponseConverter(), new SsoValidateTokenGroupRequestConverter(),
				new SsoValidateTokenGroupResponseConverter(), new AuthRequestConverter(), new AuthResponseConverter(),
				new AuthInfoConverter(), new PassphraseConverter(), new SystemRequestConveter(), new SystemResponseConverter() };
		for (Converter c : converters) {
			cc.registerConverter(c);
		}
		FilteredConverter envelope = new FilteredConverter();
		// The envelope writes and strips the idmbDoc wrapper seen in the expected text below and
		// hands the inner element to the controller.
		envelope.setNextConverter(cc);
		return envelope;
	}

	static Object roundTrip(Object bean) {
		FilteredConverter envelope = envelope();
		Object result = envelope.unmarshall(envelope.marshall(bean));
		// The class check comes first, so a converter that returns the wrong bean type fails with
		// a clear message before equals is tried.
		assertEquals(bean.getClass(), result.getClass());
		return result;
	}

	static Properties props(String... kv) {
		Properties p = new Properties();
		// Arguments are key, value pairs, so callers pass an even count; for example, props("a",
		// "1", "b", "2") gives a=1 and b=2.
		for (int i = 0; i < kv.length; i += 2) {
			p.setProperty(kv[i], kv[i + 1]);
		}
		return p;
	}

	static Stream<Object> configBeans() {
		HostConfigDef host = new HostConfigDef();
		host.setName("h1");
		host.setHost("host.example");
		host.setPort(4711);
		HttpProxyConfigDef proxy = HttpProxyConfigDef.makeHttpProxyConfigDef();
		// Quotes, an ampersand, angle brackets and a CDATA end marker check that text fields are
		// written so the document stays well formed and reads back the same.
		proxy.setProxyUserId("a&b <\"c\">");
		proxy.setProxyUserPassword("p]]>w");
		SysGlobalsDef globals = new SysGlobalsDef();
		globals.setName("globals");
		globals.initDefaults();
		// Defaults are set first and the proxy after, so the proxy set here is the one that is
		// compared.
		globals.setHttpProxyConfigDef(proxy);
		TokenGroupInfoDef m1 = new TokenGroupInfoDef();
		m1.setName("m1");
		m1.setHost("h");
		m1.setPort(1);
		// m1 fills connection fields and a suite list, while m2 sets only a protocol, so both full
		// and mostly empty members go through the same list.
		m1.setSecure(Boolean.TRUE);
		m1.setCipherSuites(Arrays.asList("A", "B"));
		TokenGroupInfoDef m2 = new TokenGroupInfoDef();
		m2.setName("m2");
		m2.setProtocol("TLSv1.2");
		TokenGroupDef group = TokenGroupDef.makeInstance();
		group.setTokenGroupInfoDefs(Arrays.asList(m1, m2));
		HostConfigDefRefs hostRefs = new HostConfigDefRefs();
		hostRefs.add(HostConfigDefRef.fromName("h1"));
		hostRefs.add(HostConfigDefRef.fromName("h2"));
		HttpProxyConfigDefRefs proxyRefs = new HttpProxyConfigDefRefs();
		proxyRefs.add(HttpProxyConfigDefRef.fromName("p1"));
		TokenGroupDefRefs groupRefs = new TokenGroupDefRefs();
		groupRefs.add(TokenGroupDefRef.fromName("g1"));
		return Stream.of(host, proxy, globals, group, hostRefs, proxyRefs, groupRefs, HostConfigDefRef.fromName("h1"),
				HttpProxyConfigDefRef.fromName("p1"), TokenGroupDefRef.fromName("g1"));
	}

	static Stream<Object> ssoBeans() {
		SsoTokenSynchronizationRequest sync = new SsoTokenSynchronizationRequest();
		sync.setCorrelator("c1");
		sync.setHost("h");
		sync.setPort("1");
		sync.setGroupMemberName("m");
		SsoSamlAuthnRespVerifyRequest verify = new SsoSamlAuthnRespVerifyRequest();
		verify.setSubject("s");
		verify.setSamlAuthnResponseB64("PHNhbWw+");
		verify.setProps(props("k", "v"));
		SsoSamlAuthnRespVerifyResponse verified = new SsoSamlAuthnRespVerifyResponse();
		verified.setValidated(true);
		verified.setReplacementToken("tok");
		verified.setApplicationOutputs(props("mappedPwd", "x"));
		verified.addMessage(new HadrianMessage("SEAS001E", "why"));
		SsoSamlAthnRespVerifyResponse athn = new SsoSamlAthnRespVerifyResponse();
		athn.setExpired(true);
		athn.setRealm("r");
		athn.setApplicationOutputs(props("a", "1", "b", "2"));
		SsoInvalidateTokenGroupResponse invalidated = new SsoInvalidateTokenGroupResponse();
		invalidated.setInvalidated(true);
		invalidated.setSubject("s");
		SsoAcceptGroupTokenResponse accepted = new SsoAcceptGroupTokenResponse();
		accepted.setCorrelator("c2");
		// Messages built with one parameter and with an array of parameters must both come back
		// equal.
		accepted.addMessage(new HadrianMessage("HAAS004E", new String[] { "a", "b" }));
		AuthenticationResponse auth = new AuthenticationResponse();
		auth.setAuthenticated(true);
		auth.setPasswordExpireDays(7);
		auth.setLogs(Arrays.asList("l1", "l2"));
		return Stream.of(sync, verify, verified, athn, invalidated, accepted, auth);
	}

	@ParameterizedTest
	@MethodSource({ "configBeans", "ssoBeans" })
	void beansComeBackEqual(Object bean) {
		// Equality here covers every field that each bean's own equals compares.
		assertEquals(bean, roundTrip(bean));
	}

	static Stream<Object> tokenExchangeBeans() {
		SsoValidateTokenGroupRequest validate = new SsoValidateTokenGroupRequest();
		validate.setToken("t");
		validate.setGroupMemberName("m");
		validate.setProps(props("k", "v"));
		// Apart from validate, these beans stay empty until the exchange list is set in the test.
		return Stream.of(new SsoAcceptGroupTokenRequest(), new SsoInvalidateTokenGroupRequest(), validate,
				new SsoValidateTokenGroupResponse(), new SsoTokenSynchronizationResponse());
	}

	/** The exchange lists come back equal, and the beans compare them by their contents. */
	@ParameterizedTest
	@MethodSource("tokenExchangeBeans")
	void tokenExchangeListsComeBackEqual(Object bean) throws Exception {
		SsoTokenExchangeData d1 = new SsoTokenExchangeData();
		d1.setBase64Form("QUJD");
		d1.setExchangeType(SsoTokenExchangeData.ACCEPT);
		d1.setLifetime(900000L);
		d1.setAuthorities(new ArrayList<>(Arrays.asList("admin", "user")));
		d1.setAuthenticationOutputs(props("k", "v"));
		SsoTokenExchangeData d2 = new SsoTokenExchangeData();
		d2.setValid(Boolean.FALSE);
		List<SsoTokenExchangeData> list = Arrays.asList(d1, d2);
		// Every bean in the source has a setter by this name, found by reflection, so one test
		// covers all five classes.
		bean.getClass().getMethod("setSsoTokenExchangeDatas", List.class).invoke(bean, list);

		Object result = roundTrip(bean);
		// The list is compared on its own before the whole bean, so a lost list can be told apart
		// from a difference elsewhere.
		assertEquals(list, result.getClass().getMethod("getSsoTokenExchangeDatas").invoke(result));
		assertEquals(bean, result);
	}

	@Test
	void authenticationRequestIsTheDocumentTheClientSends() {
		AuthenticationRequest request = new AuthenticationRequest();
		request.setProfile("p");
		request.setUserId("u");
		request.setPassword("secret");
		String xml = envelope().marshall(request);
		// The exact text fixes the element order (password, profile, userId), the password in
		// CDATA, one element per line and a newline after the envelope.
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<idmbDoc version=\"0.9\">\n<authenticationRequest>\n"
				+ "<password><![CDATA[secret]]></password>\n<profile>p</profile>\n<userId>u</userId>\n"
				+ "</authenticationRequest>\n</idmbDoc>\n", xml);
		AbstractRequest back = (AbstractRequest) envelope().unmarshall(xml);
		assertEquals(request, back);
	}

	@Test
	void systemMessagesCarryTheirDataThroughTheController() {
		AuthInfo authInfo = new AuthInfo();
		authInfo.setUserid("admin");
		authInfo.setPassword("pw");
		SystemRequest logon = new SystemRequest();
		logon.setRequestData(authInfo);
		SystemRequest back = (SystemRequest) roundTrip(logon);
		// The request data is checked through its getters after the round trip.
		assertEquals("admin", ((AuthInfo) back.getRequestData()).getUserid());
		assertEquals("pw", ((AuthInfo) back.getRequestData()).getPassword());

		SystemResponse response = new SystemResponse();
		response.setCorrelator("c");
		response.addMessage(new HadrianMessage("HAAS002E", "admin"));
		response.addMessage(new HadrianMessage("SEAS004E"));
		// The response data mixes bean types, and each element must come back as its own type; the
		// assertSame below checks this for the reference.
		response.setResponseData(Arrays.asList(TokenGroupDef.makeInstance(), HostConfigDefRef.fromName("h")));
		SystemResponse responseBack = (SystemResponse) roundTrip(response);
		assertEquals(response, responseBack);
		assertSame(HostConfigDefRef.class, responseBack.getResponseData().get(1).getClass());
		// The first message must still carry text after the round trip.
		assertNotNull(responseBack.getMessage().getMessage());
	}
}
