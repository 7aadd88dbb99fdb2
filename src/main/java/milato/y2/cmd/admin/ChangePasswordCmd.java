/*
 * Password-change command that hashes the new password with SecureHash.sha1, sends the hash and
 * its Base64 form for the user guest, and returns the controller's simple reply.
 */
package milato.y2.cmd.admin;

import java.io.UnsupportedEncodingException;

import milato.y2.Y2Controller;
import milato.y2.Y2Exception;
import milato.y2.cmd.Y2ReplyCmd;
import milato.y2.cmd.Y2ReqCmd;
import milato.y2.common.SecureHash;
import milato.y2.message.admin.ChangePasswordInput;

import org.apache.commons.codec.binary.Base64;

/**
 * 修改系统用户密码命令。
 */
public class ChangePasswordCmd extends Y2ReqCmd<Object> {
	
	private String oldPwd;
	private String newPwd;
	
	public ChangePasswordCmd(){
		this("123456", "654321");
	}
	
	public ChangePasswordCmd(String oldPwd, String newPwd){
		this.oldPwd = oldPwd;
		this.newPwd = newPwd;
	}
	
    /**
     * 命令响应处理。
     * 
     * @param y2c 控制器。
     */
    @Override
    public Y2ReplyCmd<Object> accept(Y2Controller y2c) throws Y2Exception {
        ChangePasswordInput input=new ChangePasswordInput();
		
		String pwd1="";
		try {
			pwd1 = SecureHash.sha1(this.newPwd);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		// If hashing threw, pwd1 still refers to its initial literal, so this identity check
		// returns null without posting anything.
		if(pwd1 == ""){
			return null;
		}
		
		
		Base64 base64 = new Base64();
		
		try {
			// pwd2 is the Base64 of pwd1's bytes in the platform default charset; if building it
			// fails, neither password is set but the request is still posted.
			String pwd2 = new String(base64.encode(pwd1.getBytes()), "UTF-8");
			input.setPassword1(pwd1);
			input.setPassword2(pwd2);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
			
		input.setUserName("guest");
        return y2c.replySimple(y2c.post(input));
    }
    
}
