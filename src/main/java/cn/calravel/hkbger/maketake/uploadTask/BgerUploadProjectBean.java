/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package cn.calravel.hkbger.maketake.uploadTask;

public class BgerUploadProjectBean {
}
