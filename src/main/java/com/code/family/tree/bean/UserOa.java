/*
 * Profile of one user: two long IDs, name fields, phone number, sex, avatar string, surname and a
 * points balance. They are held as plain fields with getters and setters and no validation.
 */
package com.code.family.tree.bean;

/**
 * 当前登录用户
 */
public class UserOa extends BaseOa {

    private long userId;
    private String userName;
    private String nickName;
    private String phonenumber;
    /**
     * sex is kept as a string, not as an enum or a flag.
     */
    private String sex;
    private String avatar;
    private String surname;
    /**
     * memberId is a separate long from userId.
     */
    private long memberId;
    /**
     * points is a primitive int and reads 0 when unset.
     */
    private int points;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }
}
