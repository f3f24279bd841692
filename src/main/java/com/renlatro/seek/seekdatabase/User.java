package com.renlatro.seek.seekdatabase;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * The signed-in user, kept in the USER table; the first row is the current user.
 */
@Entity
public class User {

    /**
     * The id stays null until the row is inserted; UserDao.updateKeyAfterInsert then sets it from
     * the new row id.
     */
    @Id(autoincrement = true)
    private Long id;
    private String userId;
    private String token;
    private String phone;

    /**
     * Argument order id, userId, token, phone matches the column order that UserDao.readEntity
     * reads from the cursor.
     */
    public User(Long id, String userId, String token, String phone) {
        this.id = id;
        this.userId = userId;
        this.token = token;
        this.phone = phone;
    }

    public User() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
