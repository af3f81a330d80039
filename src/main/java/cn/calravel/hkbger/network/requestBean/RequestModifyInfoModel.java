/*
 * An empty class with no fields or methods of its own.
 */
package cn.calravel.hkbger.network.requestBean;

public class RequestModifyInfoModel {
}
