package cn.calravel.hkbger.network;

import g.i.e.u.c;

import java.io.Serializable;
import java.util.List;

/**
 * models stays null, not empty, when its key is missing.
 */
public class FindSameResponseItem implements Serializable {

    @c("templet")
    public SameTemplet templet;

    @c("models")
    public List<FallSamTemplet> models;

}
