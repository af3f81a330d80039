/*
 * Profile edit request: user_name, birthday, industry and sex are stored as given on top of the
 * uid and token handed to BaseRequestModel; birthday stays a string.
 */
package cn.calravel.hkbger.network.requestBean;

public class EditRequestModel extends BaseRequestModel{
    public EditRequestModel(int uid, String token, String user_name, String birthday, String industry, int sex) {
        super(uid, token);
        this.user_name = user_name;
        this.birthday = birthday;
        this.industry = industry;
        this.sex = sex;
    }

    public String user_name;
    public String birthday;
    public String industry;
    public int    sex;
}
