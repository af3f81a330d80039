/*
 * Pairs a public post id with an image path; the constructor sets both, and only public_id has an
 * explicit Gson key.
 */
package cn.calravel.hkbger.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PublicMyProject implements Serializable {
    @SerializedName("public_id")
    public int public_id;
    public String image_path;

    public PublicMyProject(int public_id,String image_path) {
        this.public_id = public_id;
        this.image_path = image_path;
    }

}
