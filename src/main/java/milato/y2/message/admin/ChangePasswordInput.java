package milato.y2.message.admin;

/**
 * password1 is the new password's sha1 hex, password2 the Base64 of password1.
 */
public class ChangePasswordInput {

	private String userName;

	/**
	 * Nothing here derives password2 from password1, so the caller keeps the two consistent.
	 */
	private String password1;

	private String password2;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword1(String password1) {
		this.password1 = password1;
	}

	public void setPassword2(String password2) {
		this.password2 = password2;
	}
}
