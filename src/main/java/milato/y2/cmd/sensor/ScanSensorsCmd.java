/*
 * Sensor search command: the bus chosen at construction becomes the sole entry of a search request
 * posted to the controller, whose reply is parsed as SearchSensorOutput.
 */
package milato.y2.cmd.sensor;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import milato.y2.Y2Controller;
import milato.y2.Y2Exception;
import milato.y2.cmd.Y2ReplyCmd;
import milato.y2.cmd.Y2ReqCmd;
import milato.y2.message.Y2Response;
import milato.y2.message.sensor.SearchSensorInput;
import milato.y2.message.sensor.SearchSensorOutput;

/**
 * 搜索传感器命令。
 * 
 * <p>
 * 控制器通过这条命令，搜索指定总线的传感器。
 * </p>
 */
public class ScanSensorsCmd extends Y2ReqCmd<SearchSensorOutput> {
    
	 private String bus;
    /**
     * 构造函数。
     * 
     * @param bus 待搜索的总线。
     *            如果为null或者空，则使用"*"。
     */
    public ScanSensorsCmd(String bus) {
    	// Null or empty becomes "*", so new ScanSensorsCmd(null) sends a bus list holding just
    	// "*".
    	this.bus = (bus == null || bus.isEmpty()) ? "*" : bus;
    }
    
    /**
     * 命令响应处理。
     * 
     * @param y2c 控制器。
     */
    @Override
    public Y2ReplyCmd<SearchSensorOutput> accept(Y2Controller y2c) throws Y2Exception {
    	SearchSensorInput input;
    	if(bus!=null&&!bus.isEmpty()){
    		input = new SearchSensorInput();
    		input.getBuses().add(bus);
    	}else
    		input = SearchSensorInput.searchAll();
		// The TypeToken keeps the generic argument so the reply deserializes into Y2Response of
		// SearchSensorOutput.
		Type type=new TypeToken<Y2Response<SearchSensorOutput>>(){}.getType();
		return y2c.replyObject(
		y2c.post(input), type);
    }
    
}
