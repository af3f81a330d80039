package cn.calravel.hkbger.network.requestBean;

/**
 * Counts a tap on a third-party goods link.
 */
public class ThirdGoodsStatisticsBean {

    public int id;
    public int type;
    public int userId;

    public ThirdGoodsStatisticsBean(int id, int type, int userId) {
        this.id = id;
        this.type = type;
        this.userId = userId;
    }
}
