/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package cn.calravel.hkbger.bean;

public class NetVersionBean {
}
