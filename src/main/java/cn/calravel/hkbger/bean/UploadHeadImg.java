/*
 * Serializable request body with no fields; toString always returns "{}".
 */
package cn.calravel.hkbger.bean;

import java.io.Serializable;

public class UploadHeadImg implements Serializable {

    public UploadHeadImg( ) {

    }

    @Override
    public String toString() {
        return "{" +
                '}';
    }
}
