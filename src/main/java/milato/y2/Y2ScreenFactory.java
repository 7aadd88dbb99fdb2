/*
 * Drives device network settings over UDP. Each public send method wraps an input object in a
 * Y2Request, serializes it with Gson and sends it through a DatagramClient. Replies come back
 * through the same client and are routed by function name to callbacks the caller has registered.
 * Two maps share the same lowercase keys: handlers holds the caller's callback, and handlersProxy
 * holds the parser that deserializes that function's output type and invokes the callback. start
 * must run before any send, because it creates the client and registers the single call-in that
 * feeds dispatch; stop tears down the client and the periodic search timer.
 */
package milato.y2;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.SocketException;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import milato.y2.common.Y2UdpCodec;
import milato.y2.message.Y2Request;
import milato.y2.message.Y2Response;
import milato.y2.message.net.QueryWifiStatusInput;
import milato.y2.message.net.QueryWifiStatusOutput;
import milato.y2.message.net.RestartNetworkInput;
import milato.y2.message.net.RestartNetworkOutput;
import milato.y2.message.net.SearchControllerInput;
import milato.y2.message.net.SearchControllerOutput;
import milato.y2.message.net.SetApPropertyInput;
import milato.y2.message.net.SetNetworkOptionInput;
import milato.y2.message.net.SetShadowNetInput;
import milato.y2.message.net.WifiConnectInput;
import milato.y2.message.net.WifiConnectOutput;
import milato.y2.message.net.WifiDisconnectInput;

import uia.comm.DatagramClient;
import uia.comm.DatagramDataController;
import uia.comm.MessageCallIn;
import uia.comm.MessageManager;

public class Y2ScreenFactory implements MessageManager{
	
    /**
     * Callback for one kind of reply; it receives the reply's targetPid and targetBarcode fields,
     * followed by the function's parsed output.
     */
    public interface ResponseHandler<T>{
    	void run(String pid,String barcode,T output);
    }
	
	/**
	 * Function names used as keys in both maps; dispatch lowercases the incoming name, so these
	 * must stay lowercase to match.
	 */
	private static final String SEARCH_CONTROLLER = "searchcontroller";
	private static final String SET_NETWORK_OPTION = "setnetworkoption";
	private static final String RESTART_NETWORK =  "restartnetwork";
	private static final String WIFI_CONNECT = "wificonnect";
	private static final String QUERY_WIFI_STATUS = "querywifistatus";
	private static final String WIFI_DISCONNECT = "wifidisconnect";
	private static final String SET_AP_PROPERTY = "setapproperty";
	private static final String SET_SHADOW_NET = "setshadownet";
	
	/**
	 * HTML escaping is off, so characters such as '<' or '=' in SSIDs and passwords go out
	 * literally instead of as unicode escapes; lenient mode lets loosely formed JSON replies still
	 * parse.
	 */
	private final Gson gson=new GsonBuilder().disableHtmlEscaping().setLenient().create();
	/**
	 * Generic response type, built once in the constructor, used only to read the function name
	 * before the typed parse.
	 */
	private  Type mapType;
	/**
	 * Caller callbacks keyed by function name; a second listen call for the same function replaces
	 * the first.
	 */
	private TreeMap<String,ResponseHandler<?>> handlers;
	/**
	 * Per-function parsers; each casts the stored handler to the output type its listen method
	 * accepts, which holds only because both maps pair the same key with the same output type.
	 */
	private TreeMap<String,ResponseHandlerProxy> handlersProxy;
	private DatagramClient client;
	/**
	 * Whether outgoing packets are encoded with the codec's enc option; set by start, and true
	 * only when the broadcast port is 10002.
	 */
	private boolean enc;
	
	private String localAddress;
	
	private Timer timer;
	
	/**
	 * Non-null means a search schedule is already running, so repeated calls do not stack tasks.
	 */
	private TimerTask scTask;
	
	/**
	 * Each listen method stores its callback under its function key; replies for a function with
	 * no callback are dropped in dispatch.
	 */
	public void listenSearchControllers(ResponseHandler<SearchControllerOutput> hdl)
	{
		handlers.put(SEARCH_CONTROLLER, hdl);
	}
	
	public void listenNetworkOption(ResponseHandler<Object> hdl)
	{
		handlers.put(SET_NETWORK_OPTION, hdl);
	}
	
	public void listenRestartNetwork(ResponseHandler<RestartNetworkOutput> hdl)
	{
		handlers.put(RESTART_NETWORK, hdl);
	}	
	
	public void listenConnectWifi(ResponseHandler<WifiConnectOutput> hdl)
	{
		handlers.put(WIFI_CONNECT, hdl);
	}
	
	public void listenWifiStatus(ResponseHandler<QueryWifiStatusOutput> hdl)
	{
		handlers.put(QUERY_WIFI_STATUS, hdl);
	}
	
	public void listenDisconnectWifi(ResponseHandler<Object> hdl)
	{
		handlers.put(WIFI_DISCONNECT, hdl);
	}
	
	public void listenApProperties(ResponseHandler<Object> hdl)
	{
		handlers.put(SET_AP_PROPERTY, hdl);
	}
	
	public void listenShadowNet(ResponseHandler<Object> hdl)
	{
		handlers.put(SET_SHADOW_NET, hdl);
	}	
	
	public Y2ScreenFactory(String address)
	{
		localAddress = address;
		
		mapType = new TypeToken<Y2Response<Map<String,Object>>>(){}.getType();
		
		handlers = new TreeMap<String, Y2ScreenFactory.ResponseHandler<?>>();
		handlersProxy = new TreeMap<String, Y2ScreenFactory.ResponseHandlerProxy>();
		timer = new Timer();
		
		// One parser per function; each parses the raw JSON again with its concrete output type.
		handlersProxy.put(SEARCH_CONTROLLER,new ResponseHandlerProxy() {
			@Override
			public void run(String name, String json, ResponseHandler<?> hdl)
			{
				handleSearchControllers(name, json, (ResponseHandler<SearchControllerOutput>)hdl);
			}
		});
		handlersProxy.put(SET_NETWORK_OPTION,new ResponseHandlerProxy() {
			@Override
			public void run(String name, String json, ResponseHandler<?> hdl)
			{
				handleSetNetworkOption(name, json, (ResponseHandler<Object>)hdl);
			}
		});		
		handlersProxy.put(RESTART_NETWORK,new ResponseHandlerProxy() {
			@Override
			public void run(String name, String json, ResponseHandler<?> hdl)
			{
				handleRestartNetwork(name, json, (ResponseHandler<RestartNetworkOutput>)hdl);
			}
		});		
		handlersProxy.put(WIFI_CONNECT,new ResponseHandlerProxy() {
			@Override
			public void run(String name, String json, ResponseHandler<?> hdl)
			{
				handleWifiConnect(name, json, (ResponseHandler<WifiConnectOutput>)hdl);
			}
		});
		handlersProxy.put(QUERY_WIFI_STATUS,new ResponseHandlerProxy() {
			@Override
			public void run(String name, String json, ResponseHandler<?> hdl)
			{
				handleQueryWifiStatus(name, json, (ResponseHandler<QueryWifiStatusOutput>)hdl);
			}
		});	
		handlersProxy.put(WIFI_DISCONNECT,new ResponseHandlerProxy() {
			@Override
			public void run(String name, String json, ResponseHandler<?> hdl)
			{
				handleWifiDisconnect(name, json, (ResponseHandler<Object>)hdl);
			}
		});	
		handlersProxy.put(SET_AP_PROPERTY,new ResponseHandlerProxy() {
			@Override
			public void run(String name, String json, ResponseHandler<?> hdl)
			{
				handleSetApProperty(name, json, (ResponseHandler<Object>)hdl);
			}
		});		
		handlersProxy.put(SET_SHADOW_NET,new ResponseHandlerProxy() {
			@Override
			public void run(String name, String json, ResponseHandler<?> hdl)
			{
				handleSetShadowNet(name, json, (ResponseHandler<Object>)hdl);
			}
		});				
	}
	
	/**
	 * Sends a search request with no target pid or barcode set; replies reach
	 * handleSearchControllers. Requires start, since client is null before it and after stop.
	 */
	public synchronized void searchControllers() throws SocketException
	{
		Y2Request req = new Y2Request(new SearchControllerInput());
	    client.send(gson.toJson(req).getBytes());
	}
	
	public synchronized void searchControllers(int period) throws SocketException
	{
		// Only the first call schedules; later calls, even with a different period, are ignored
		// until stop clears scTask.
		if (scTask == null){
			scTask = new TimerTask() {
				@Override
				public void run() {
					// Exceptions are swallowed so one failed send does not end the schedule; an
					// uncaught exception would kill the Timer thread.
					try{
						searchControllers();
					}catch(Exception ex){
						
					}
				}
			};
			// First search after 1000 ms, then every period ms; Timer rejects a period of zero or
			// less with IllegalArgumentException.
			timer.schedule(scTask, 1000,period);
		}
	}
	
	/**
	 * The send methods from here on differ only in the input object; each is synchronized, so
	 * concurrent callers and the search timer never send on the client at the same time.
	 */
	public synchronized void updateNetworkOption(SetNetworkOptionInput option,String pid,String barcode) throws SocketException
	{
		Y2Request req = new Y2Request(option);
		req.getProtocol().setTargetBarcode(barcode);
		req.getProtocol().setTargetPid(pid);
		client.send(gson.toJson(req).getBytes());
	}
	
	public synchronized void restartNetwork(String pid,String barcode) throws SocketException
	{
		Y2Request req = new Y2Request(new RestartNetworkInput());
		req.getProtocol().setTargetBarcode(barcode);
		req.getProtocol().setTargetPid(pid);
		client.send(gson.toJson(req).getBytes());
	}
	
	/**
	 * The password is carried in the input's psk field.
	 */
	public synchronized void conectWifi(String ssid,String password,String pid,String barcode) throws SocketException
	{
		WifiConnectInput input = new WifiConnectInput();
		input.setSsid(ssid);
		input.setPsk(password);
		Y2Request req = new Y2Request(input);
		req.getProtocol().setTargetBarcode(barcode);
		req.getProtocol().setTargetPid(pid);
		client.send(gson.toJson(req).getBytes());
	}
	
	public synchronized void queryWifiStatus(String pid,String barcode) throws SocketException
	{
		Y2Request req = new Y2Request(new QueryWifiStatusInput());
		req.getProtocol().setTargetBarcode(barcode);
		req.getProtocol().setTargetPid(pid);
		client.send(gson.toJson(req).getBytes());
	}
	
	public synchronized void disconectWifi(String pid,String barcode) throws SocketException
	{
		Y2Request req = new Y2Request(new WifiDisconnectInput());
		req.getProtocol().setTargetBarcode(barcode);
		req.getProtocol().setTargetPid(pid);
		client.send(gson.toJson(req).getBytes());
	}	
	
	public synchronized void updateApProperties(String ssid,String password,String apAddress,String pid,String barcode) throws SocketException
	{
		SetApPropertyInput input = new SetApPropertyInput();
		input.setSsid(ssid);
		input.setPassword(password);
		input.setApIpAddress(apAddress);
		Y2Request req = new Y2Request(input);
		req.getProtocol().setTargetBarcode(barcode);
		req.getProtocol().setTargetPid(pid);
		client.send(gson.toJson(req).getBytes());
	}
	
	public synchronized void updateShadowNet(String ip,String netmask,String pid,String barcode)  throws SocketException
	{
		SetShadowNetInput input = new SetShadowNetInput();
		input.setIp(ip);
		input.setNetmask(netmask);
		Y2Request req = new Y2Request(input);
		req.getProtocol().setTargetBarcode(barcode);
		req.getProtocol().setTargetPid(pid);
		client.send(gson.toJson(req).getBytes());
	}
	
	/**
	 * Defaults are local port 10003 and broadcast port 10002, which turns encoding on.
	 */
	public void start()
	{
		this.start(10003, 10002);
	}

	public void start(int localPort)
	{
		this.start(localPort, 10002);
	}
	
	/**
	 * startEx variants use broadcast port 10001, so enc is false.
	 */
	public void startEx() {
		this.start(10003, 10001);
	}
	
	public void startEx(int localPort) {
		this.start(localPort, 10001);
	}

	public void start(int localPort, int broadcastPort)
	{
		// Both broadcast ports are reserved, so the local port may not take either one.
		if (localPort == 10001 || localPort == 10002){
			throw new IllegalArgumentException("The argument 'localPort' can not be 10001 or 10002");
		}
		if (localPort == broadcastPort){
			throw new IllegalArgumentException("The arguments 'localPort' and 'broadcastPort' can not be same");
		}
		// Example: start() gives 10003/10002, so enc is true; startEx() gives 10003/10001, so enc
		// is false.
		enc = broadcastPort == 10002; 
		// stop drops the timer, so a restarted factory needs a new one for periodic searches.
		if (timer == null){
			timer = new Timer();
		}
		// A new client is created on every start; this factory is passed as the MessageManager, so
		// its encode, decode and findCmd methods shape the traffic.
		client = new DatagramClient(new Y2UdpProtocol<DatagramDataController>(), this, "client");
		client.connect(localAddress,localPort,broadcastPort);
		// The call-in name "1" matches what findCmd returns for every packet, so every received
		// message ends up in dispatch.
		client.registerCallin(new MessageCallIn<DatagramDataController>() {
			@Override
			public String getCmdName() {
				return "1";
			}

			@Override
			public void execute(byte[] request, DatagramDataController context)
			{
				dispatch(request);
			}
		});
	}

	public void stop()
	{
		// Cancel failures are ignored so that the client is still disconnected.
		try{
			timer.cancel();
		}catch(Exception ex){
			
		}
		// Clearing scTask lets searchControllers(period) schedule again after the next start,
		// which also creates a new timer.
		timer = null;
		scTask = null;
		client.disconnect();
		// Sends after stop fail until start runs again.
		client=null;
	}

	@Override
	public boolean isCallIn(String cmd) {
		// Every packet is treated as an incoming call rather than a reply to a tracked
		// transaction; with findTx fixed at "1", there is no per-request matching.
		return true;
	}

	@Override
	public String findCmd(byte[] data) {
		return "1";
	}

	@Override
	public String findTx(byte[] data) {
		return "1";
	}

	@Override
	public byte[] decode(byte[] data) {
		// Decoding takes no enc flag, unlike encode.
		return Y2UdpCodec.decode(data);
	}

	@Override
	public byte[] encode(byte[] data) {
		return Y2UdpCodec.encode(data,enc);
	}

	@Override
	public boolean validate(byte[] data) {
		// No packet is rejected here; a malformed one fails later in dispatch's JSON parse and is
		// only printed.
		return true;
	}
	
	/**
	 * Parses the packet twice: once as a generic map to find the function name, then in the proxy
	 * with the concrete output type.
	 */
	private void dispatch(byte[] request)
	{
		try{
			final String js = new String(request,"utf-8");	
			final Y2Response<Map<String, Object>> response = gson.fromJson(js, mapType);
			// Lowercased so that a reply named 'SearchController' matches the 'searchcontroller'
			// key.
			final String function =response.getFunction().getName().toLowerCase();
			final ResponseHandler<?> h = handlers.get(function);
			// A missing handler or parser drops the reply with a console message; nothing is
			// thrown to the receive path.
			if (h==null){
				System.out.println( "handle not found: "+function);
				return;
			}
			
			final ResponseHandlerProxy pxy = handlersProxy.get(function);
			if (pxy==null){
				System.out.println( "parser not found: "+function);
				return;
			}
			
			// Each reply runs on its own new thread, so callbacks may run concurrently and out of
			// arrival order, and a slow callback does not block receiving.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try{
						pxy.run(function, js, h);
					}catch(Exception ex){
						ex.printStackTrace();
					}
				}
			}).start();			
		}catch(Exception ex){
			// Undecodable bytes, unparsable JSON or a reply without a function name ends here and
			// is only printed.
			System.out.println(ex.getMessage());
		}
	}
	
	private void handleSearchControllers(String name,String json,ResponseHandler<SearchControllerOutput> handler)
	{
		Type parsedType = new TypeToken<Y2Response<SearchControllerOutput>>() {}.getType();
		Y2Response<SearchControllerOutput> response = gson.fromJson(json, parsedType);
		// The network device sits on the reply's function object; copying it into the output
		// passes it to the callback along with the rest of the result.
		response.getFunction().getOutput().setNetworkDevice(response.getFunction().getNetworkDevice());
		handler.run(response.getTargetPid(),response.getTargetBarcode(), response.getFunction().getOutput());
	}
	
	private void handleSetNetworkOption(String name,String json,ResponseHandler<Object> handler)
	{
		// Replies whose output has no dedicated class are parsed as Object, so Gson yields maps,
		// lists, strings, doubles or booleans as the JSON dictates.
		Type parsedType = new TypeToken<Y2Response<Object>>() {}.getType();
		Y2Response<Object> response = gson.fromJson(json, parsedType);
		handler.run(response.getTargetPid(),response.getTargetBarcode(), response.getFunction().getOutput());
	}	
	
	private void handleRestartNetwork(String name,String json,ResponseHandler<RestartNetworkOutput> handler)
	{
		Type parsedType = new TypeToken<Y2Response<RestartNetworkOutput>>() {}.getType();
		Y2Response<RestartNetworkOutput> response = gson.fromJson(json, parsedType);
		handler.run(response.getTargetPid(),response.getTargetBarcode(), response.getFunction().getOutput());
	}	
	
	private void handleWifiConnect(String name,String json,ResponseHandler<WifiConnectOutput> handler)
	{
		Type parsedType = new TypeToken<Y2Response<WifiConnectOutput>>() {}.getType();
		Y2Response<WifiConnectOutput> response = gson.fromJson(json, parsedType);
		handler.run(response.getTargetPid(),response.getTargetBarcode(), response.getFunction().getOutput());
	}	
	
	private void handleQueryWifiStatus(String name,String json,ResponseHandler<QueryWifiStatusOutput> handler)
	{
		Type parsedType = new TypeToken<Y2Response<QueryWifiStatusOutput>>() {}.getType();
		Y2Response<QueryWifiStatusOutput> response = gson.fromJson(json, parsedType);
		handler.run(response.getTargetPid(),response.getTargetBarcode(), response.getFunction().getOutput());
	}
	

	private void handleWifiDisconnect(String name,String json,ResponseHandler<Object> handler)
	{
		Type parsedType = new TypeToken<Y2Response<Object>>() {}.getType();
		Y2Response<Object> response = gson.fromJson(json, parsedType);
		handler.run(response.getTargetPid(),response.getTargetBarcode(), response.getFunction().getOutput());
	}
	
	private void handleSetApProperty(String name,String json,ResponseHandler<Object> handler)
	{
		Type parsedType = new TypeToken<Y2Response<Object>>() {}.getType();
		Y2Response<Object> response = gson.fromJson(json, parsedType);
		handler.run(response.getTargetPid(),response.getTargetBarcode(), response.getFunction().getOutput());
	}	
	
	
	private void handleSetShadowNet(String name,String json,ResponseHandler<Object> handler)
	{
		Type parsedType = new TypeToken<Y2Response<Object>>() {}.getType();
		Y2Response<Object> response = gson.fromJson(json, parsedType);
		handler.run(response.getTargetPid(),response.getTargetBarcode(), response.getFunction().getOutput());
	}	
	
	
	/**
	 * Bridges the wildcard handler to a typed parse; implementations cast the handler unchecked,
	 * relying on the key pairing kept by the listen methods.
	 */
	interface  ResponseHandlerProxy{
	    void run(String name,String json,ResponseHandler<?> handler);
	}
}
