/*
 * Gathers what is needed to publish one project: cover path, industry, public and footage-sale
 * flags as ints, footage price, topics, location and description. It also carries the user id and
 * token passed to BaseRequestModel.
 */
package cn.calravel.hkbger.network.requestBean;

public class RequestPublicMyProjectModel extends BaseRequestModel {

    public int project_id;
    public String cover_path;
    public int industry_id;
    public int is_public;
    public int is_sale_footage;
    public int footage_price;
    public String topics;
    public String location;
    public String description;

    /**
     * Every argument is stored unchanged; the constructor checks no ranges and no nulls.
     */
    public RequestPublicMyProjectModel(int userId, String token, int project_id, String cover_path, int industry_id, int is_public, int is_sale_footage, int footage_price, String topics, String location, String description) {
        super(userId, token);
        this.project_id = project_id;
        this.cover_path = cover_path;
        this.industry_id = industry_id;
        this.is_public = is_public;
        this.is_sale_footage = is_sale_footage;
        this.footage_price = footage_price;
        this.topics = topics;
        this.location = location;
        this.description = description;
    }

}
