package com.obbenor.component.common.listener;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obbenor.component.common.logging.LogManager;
import com.obbenor.component.common.logging.Logger;
import com.obbenor.component.common.logging.jul.JulLogger;
import com.obbenor.component.common.util.LoggerUtil;

import java.util.ArrayList;
import java.util.List;

import javax.management.Notification;

import org.junit.jupiter.api.Test;

/**
 * Events sent to listeners, and the logging facade.
 */
class BroadcastTest {

	@Test
	void broadcastersDeliverToTheListenersWhoseFilterAccepts() {
		List<Object> got = new ArrayList<>();
		EventListener listener = got::add;
		Filter strings = event -> event instanceof String;

		ConcurrentBroadcasterImpl concurrent = new ConcurrentBroadcasterImpl();
		concurrent.addListener(listener, strings);
		concurrent.addListener(event -> got.add("all:" + event));
		concurrent.broadcastEvent("a");
		concurrent.broadcastEvent(1);
		concurrent.removeListener(listener, strings);
		concurrent.broadcastEvent("b");
		assertEquals(List.of("a", "all:a", "all:1", "all:b"), got);

		got.clear();
		BasicBroadcasterImpl basic = new BasicBroadcasterImpl();
		basic.addListener(listener, strings);
		basic.broadcastEvent("c");
		basic.broadcastEvent(2);
		assertEquals(List.of("c"), got);

		got.clear();
		com.obbenor.component.common.jmx.EventBroadcaster jmx = new com.obbenor.component.common.jmx.EventBroadcaster();
		jmx.addNotificationListener((n, handback) -> got.add(n.getType() + "/" + handback), null, "hb");
		assertTrue(jmx.sendNotification(new Notification("t1", "src", 1)));
		assertEquals(List.of("t1/hb"), got);
	}

	@Test
	void loggingFacadeUsesLog4jOrJulBySetting() {
		Logger log4j = Logger.Factory.getLogger("common.test.log4j");
		assertTrue(log4j.getClass().getName().endsWith("log4j.Log4JLogger"));
		log4j.info("<a><password>secret</password></a>");
		assertEquals("<a><password>********</password><loginPwd>********</loginPwd></a>",
				LoggerUtil.obsuficateXMLPassword("<a><password>secret</password><loginPwd>x</loginPwd></a>"));
		try {
			LogManager.init("jul");
			Logger jul = Logger.Factory.getLogger("common.test.jul");
			assertTrue(jul instanceof JulLogger);
			// a new logger has no level of its own and reports its parent's
			assertEquals("INFO", jul.getLogLevelName());
			jul.setLogLevel(Logger.DEBUG);
			assertEquals("DEBUG", jul.getLogLevelName());
		} finally {
			LogManager.init("log4j");
		}
	}
}
