/*
 * Plain holder for the signed-in user's id, phone, photo path, real name, email and address. It
 * adds alias getters, one of which turns the stored photo path into a full server URL.
 * BusinessDetailsWebView reads the user id from the instance held by AppContext.
 */
package com.zenlazo.daibanbao.model;

/**
 * 用户信息实体类
 */
public class UserInfo {
    private String UserId;
    private String UserPhone;
    private String PhotoPath;
    private String RealName;
    private String Email;
    private String Address;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getUserPhone() {
        return UserPhone;
    }

    public void setUserPhone(String userPhone) {
        UserPhone = userPhone;
    }

    public String getPhotoPath() {
        return PhotoPath;
    }

    public void setPhotoPath(String photoPath) {
        PhotoPath = photoPath;
    }

    /** The same as getUserId. */
    public String getId() {
        return UserId;
    }

    /** The same as getUserPhone: the phone number is the user name. */
    public String getUsername() {
        return UserPhone;
    }

    /** The address of the photo whose server path getPhotoPath gives. */
    public String getPhoto() {
        // A null PhotoPath stays null rather than becoming a URL that ends in "null".
        return PhotoPath == null ? null : "http://203.0.113.10:8080/dbb2" + PhotoPath;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String realName) {
        RealName = realName;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }
}
