/*
 * Serializable type with no fields or methods of its own.
 */
package cn.calravel.hkbger.network;

import java.io.Serializable;

public class UploadProjectFile implements Serializable {
}
