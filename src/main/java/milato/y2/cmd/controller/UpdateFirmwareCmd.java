/*
 * Builds a firmware-update request holding the given firmware path once at construction; each
 * accept posts that same input through the controller and parses the reply as
 * UpdateFirmwareOutput.
 */
package milato.y2.cmd.controller;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import milato.y2.Y2Controller;
import milato.y2.Y2Exception;
import milato.y2.cmd.Y2ReplyCmd;
import milato.y2.cmd.Y2ReqCmd;
import milato.y2.message.Y2Response;
import milato.y2.message.controller.UpdateFirmwareInput;
import milato.y2.message.controller.UpdateFirmwareOutput;

/**
 * 控制器固件更新命令。
 */
public class UpdateFirmwareCmd extends Y2ReqCmd<UpdateFirmwareOutput> {
    
    private UpdateFirmwareInput input;
    
    public UpdateFirmwareCmd(String firmwarePath){
    	input=new UpdateFirmwareInput();
    	input.setFirmwarePath(firmwarePath);
    }

    /**
     * 命令响应处理。
     * 
     * @param y2c 控制器。
     */
    @Override
    public Y2ReplyCmd<UpdateFirmwareOutput> accept(Y2Controller y2c) throws Y2Exception {
        // The anonymous TypeToken subclass keeps the generic argument so the reply deserializes
        // into Y2Response of UpdateFirmwareOutput.
        Type type=new TypeToken<Y2Response<UpdateFirmwareOutput>>(){}.getType();
        return y2c.replyObject(
        y2c.post(input), type);
    }
    
}
