package cn.calravel.hkbger;

import androidx.databinding.BindingBuildInfo;

/**
 * This class lists the information needed by data binding to generate its classes.
 */
@BindingBuildInfo
public class DataBindingInfo {
}
