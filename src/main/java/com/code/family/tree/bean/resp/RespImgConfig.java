/*
 * Bean with an upload picture count and a boolean flag; because it extends BaseOa, toString prints
 * it as JSON through Gson, and unset fields read as 0 and false.
 */
package com.code.family.tree.bean.resp;

import com.code.family.tree.bean.BaseOa;

public class RespImgConfig extends BaseOa {
    private int uploadPictureNum;
    private boolean uploadAlbum;//判断图谱是否有权限

    public int getUploadPictureNum() {
        return uploadPictureNum;
    }

    public void setUploadPictureNum(int uploadPictureNum) {
        this.uploadPictureNum = uploadPictureNum;
    }

    public boolean isUploadAlbum() {
        return uploadAlbum;
    }

    public void setUploadAlbum(boolean uploadAlbum) {
        this.uploadAlbum = uploadAlbum;
    }
}
