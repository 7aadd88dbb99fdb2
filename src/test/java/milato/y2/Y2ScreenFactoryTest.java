/*
 * Exercises Y2ScreenFactory's UDP commands against two controllers of one ControllerStandIn on
 * localhost. Each test registers listeners that push every reply onto one shared blocking queue as
 * a pid, barcode, output triple, then starts the factory and sends commands. It takes each reply
 * from the queue within five seconds and at the end checks what each controller kept. setUp builds
 * a fresh ControllerStandIn and factory for every test, and tearDown stops the factory before the
 * ControllerStandIn.
 */
package milato.y2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import milato.y2.message.net.QueryWifiStatusOutput;
import milato.y2.message.net.RestartNetworkOutput;
import milato.y2.message.net.SearchControllerOutput;
import milato.y2.message.net.SetNetworkOptionInput;
import milato.y2.message.net.WifiConnectOutput;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import y2standin.ControllerStandIn;
import y2standin.StandInController;

public class Y2ScreenFactoryTest {

	/**
	 * Shared by every listener. In each entry, index 0 is the pid, 1 the barcode and 2 the typed
	 * output.
	 */
	private final BlockingQueue<Object[]> replies = new LinkedBlockingQueue<Object[]>();
	private ControllerStandIn standIn;
	private StandInController a, b;
	private Y2ScreenFactory f;

	@Before
	public void setUp() throws Exception {
		standIn = new ControllerStandIn("127.0.0.1");
		a = standIn.addController("PID-A", "BC-A", 0);
		b = standIn.addController("PID-B", "BC-B", 0);
		standIn.start();
		f = new Y2ScreenFactory("127.0.0.1");
	}

	@After
	public void tearDown() {
		// f is null when a test has taken the factory for itself, as startRejectsControllerPort
		// does, so stop is skipped there.
		if (f != null) {
			f.stop();
		}
		standIn.stop();
	}

	/**
	 * One generic handler serves all the listen methods. The type argument only fixes the output
	 * type the handler is declared for, and every reply lands in the same queue.
	 */
	private <T> Y2ScreenFactory.ResponseHandler<T> queue() {
		return new Y2ScreenFactory.ResponseHandler<T>() {
			@Override
			public void run(String pid, String barcode, T output) {
				replies.add(new Object[] { pid, barcode, output });
			}
		};
	}

	private Object[] next() throws InterruptedException {
		// Waits at most five seconds, so a reply that never comes fails the test with "no reply"
		// instead of hanging it.
		Object[] reply = replies.poll(5, TimeUnit.SECONDS);
		assertNotNull("no reply", reply);
		return reply;
	}

	/**
	 * Takes two replies in whatever order they arrive and keys them by pid in a TreeMap, so the
	 * printed map is always sorted and comparable. Each reply must also give the loopback IP as
	 * its network device address.
	 */
	private void assertBothFound() throws InterruptedException {
		Map<String, String> found = new TreeMap<String, String>();
		for (int i = 0; i < 2; i++) {
			Object[] reply = next();
			found.put((String) reply[0], (String) reply[1]);
			assertEquals("127.0.0.1", ((SearchControllerOutput) reply[2]).getNetworkDevice().get("ip"));
		}
		assertEquals("{PID-A=BC-A, PID-B=BC-B}", found.toString());
	}

	@Test
	public void searchEncodedOnceAndPlainPeriodic() throws Exception {
		f.listenSearchControllers(this.<SearchControllerOutput>queue());
		f.start();
		f.searchControllers();
		assertBothFound();
		// the same factory, stopped and started again, still searches periodically
		f.stop();
		f.startEx();
		// The first reply of this periodic run must arrive within next's five seconds, so the
		// first search goes out long before the 60000 interval passes.
		f.searchControllers(60000);
		assertBothFound();
	}

	@Test
	public void settingsReachOnlyTheTarget() throws Exception {
		f.listenNetworkOption(this.<Object>queue());
		f.listenRestartNetwork(this.<RestartNetworkOutput>queue());
		f.listenShadowNet(this.<Object>queue());
		f.start();
		// Only the IP is set. The check on controller a below reads it back from the network
		// option that controller kept.
		SetNetworkOptionInput option = new SetNetworkOptionInput();
		option.setIp("10.0.0.5");
		f.updateNetworkOption(option, "PID-A", "BC-A");
		Object[] optionReply = next();
		assertEquals("PID-A", optionReply[0]);
		assertNotNull("the reply's output", optionReply[2]);
		f.restartNetwork("PID-A", "BC-A");
		assertEquals("BC-A", next()[1]);
		f.updateShadowNet("10.9.0.1", "255.255.0.0", "PID-A", "BC-A");
		assertEquals("PID-A", next()[0]);
		assertEquals("10.0.0.5", a.getNetworkOption().get("ip").getAsString());
		assertEquals("10.9.0.1", a.getShadowNet().get("ip").getAsString());
		// Controller b was the target of none of the three commands, so both of its kept objects
		// print as empty JSON: {} and {}.
		assertEquals("{}{}", b.getNetworkOption().toString() + b.getShadowNet());
	}

	@Test
	public void wifiConnectQueryDisconnect() throws Exception {
		f.listenConnectWifi(this.<WifiConnectOutput>queue());
		f.listenWifiStatus(this.<QueryWifiStatusOutput>queue());
		f.listenDisconnectWifi(this.<Object>queue());
		f.start();
		// conectWifi and disconectWifi are the factory's method names as spelled. Each
		// acknowledgement is taken from the queue so that the next reply read belongs to the next
		// command.
		f.conectWifi("office", "psk-1", "PID-B", "BC-B");
		next();
		f.queryWifiStatus("PID-B", "BC-B");
		QueryWifiStatusOutput status = (QueryWifiStatusOutput) next()[2];
		assertEquals("office", status.getSsid());
		assertTrue(status.isConnected());
		f.disconectWifi("PID-B", "BC-B");
		next();
		// Querying again after the disconnect shows the status itself changed, not only the first
		// reply.
		f.queryWifiStatus("PID-B", "BC-B");
		assertFalse(((QueryWifiStatusOutput) next()[2]).isConnected());
	}

	@Test
	public void apPropertiesKept() throws Exception {
		f.listenApProperties(this.<Object>queue());
		f.start();
		f.updateApProperties("led-ap", "ap-pass", "192.168.100.1", "PID-A", "BC-A");
		assertEquals("PID-A", next()[0]);
		// The whole JSON text is compared, so the controller must keep the three AP values under
		// these names and in this field order.
		assertEquals("{\"ssid\":\"led-ap\",\"password\":\"ap-pass\",\"apIpAddress\":\"192.168.100.1\"}", a.getApProperty().toString());
	}

	@Test(expected = IllegalArgumentException.class)
	public void startRejectsControllerPort() {
		// The factory is moved to a local and f is nulled first, so tearDown does not try to stop
		// a factory that was never started.
		Y2ScreenFactory never = f;
		f = null;
		never.start(10001);
	}
}
