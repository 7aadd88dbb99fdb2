/*
 * Base class for diagnosis commands: subclasses implement accept against a controller, and handle
 * turns the controller's JSON reply into a Y2ReplyCmd. handle parses the reply into a response
 * whose function output is a string-keyed map, rewrites that map's result entry from Base64 to
 * UTF-8 text in place, and returns the function name with the output, or on error the function
 * name with the error code and message.
 */
package milato.y2.cmd;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Map;

import milato.y2.Y2Controller;
import milato.y2.message.Y2Response;

import org.apache.commons.codec.binary.Base64;

/**
 * 诊断命令。
 * 
 * @param <P> 操作结果数据类型。
 */
public abstract class Y2DiagnosisCmd<P> {
    
    protected static final String NAME = "diagnosis";
    
    /**
     * 命令的响应处理。
     * 
     * @param y2c 控制器。
     * @return 控制器的响应。
     * @throws Exception 当任何异常发生时。
     */
    public abstract Y2ReplyCmd<P> accept(Y2Controller y2c) throws Exception;
    
    /**
     * 解析响应，输出中的 result 字段以 Base64 解码为 UTF-8 文本。
     */
    protected Y2ReplyCmd<Map<String,Object>> handle(String respJson) {
        // The anonymous TypeToken subclass keeps the full generic type so Gson can build the
        // map-typed response rather than a raw one.
        Type type=new TypeToken<Y2Response<Map<String,Object>>>(){}.getType();

        Gson gson=new GsonBuilder()
        .disableHtmlEscaping()
        .setPrettyPrinting()
        .setLenient()
        .create();
        Y2Response<Map<String,Object>> resp=gson.fromJson(respJson, type);
        // A null error means success; any error skips decoding and returns its code and message
        // instead.
        if(resp.getFunction().getError()==null){
        	
        	Base64 base64 = new Base64();
        	try {
				Object result = resp.getFunction().getOutput().get("result");
				if(result!=null){
					// result must be a JSON string or the cast throws; the map entry is replaced
					// only after decoding succeeds, so an encoding failure leaves the original
					// value in the returned output.
					String decode = new String(base64.decode((String)result), "UTF-8");
					resp.getFunction().getOutput().put("result", decode);
				}
				return new Y2ReplyCmd<Map<String,Object>>(resp.getFunction().getName(), resp.getFunction().getOutput());
			} catch (UnsupportedEncodingException e) {
				return new Y2ReplyCmd<Map<String,Object>>(resp.getFunction().getName(), resp.getFunction().getOutput());
			}
        }
        return new Y2ReplyCmd<Map<String,Object>>(
                resp.getFunction().getName(),
                resp.getFunction().getError().getCode(),
                resp.getFunction().getError().getMessage());
    }
}
