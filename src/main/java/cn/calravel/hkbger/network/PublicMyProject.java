package cn.calravel.hkbger.network;

import g.i.e.u.c;

import java.io.Serializable;

public class PublicMyProject implements Serializable {
    @c("public_id")
    public int public_id;
    public String image_path;

    /**
     * Built locally; only public_id carries a key annotation, image_path does not.
     */
    public PublicMyProject(int public_id,String image_path) {
        this.public_id = public_id;
        this.image_path = image_path;
    }

}
