package cn.calravel.hkbger.bean;

import java.io.Serializable;

/**
 * Data carried by a shared-element transition (ShareContentInfo).
 */
public class BaseData implements Serializable {
}
