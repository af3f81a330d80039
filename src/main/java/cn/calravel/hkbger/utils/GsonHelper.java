/*
 * Converts objects to and from JSON with Gson and wraps strings in Base64 over UTF-8 bytes.
 * getModelGson serializes only @Expose fields, while the getJsonData overloads serialize every
 * field and return an empty string for null input. A fresh Gson is built on each call, so calls
 * share no state.
 */
package cn.calravel.hkbger.utils;

import android.util.Base64;

import cn.calravel.hkbger.bean.BgerDraftDataItem;
import cn.calravel.hkbger.bean.DeviceConfig;
import cn.calravel.hkbger.bean.LocalDraft;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class GsonHelper {
    public static String getModelGson(Object ob) {
        // A new builder and instance are made on every call, with excludeFieldsWithoutExposeAnnotation() set before building.
        GsonBuilder gBuilder = new GsonBuilder();
        gBuilder.excludeFieldsWithoutExposeAnnotation();
        Gson gson = gBuilder.create();
        String json = gson.toJson(ob);
        return json;
    }


    /**
     * 将json转换成对象
     */
    public static Object json2Object(String json, Object cl) {
        // cl is cast to Type, so a Class object works because Class implements Type; the caller
        // must cast the returned Object.
        return new Gson().fromJson(json, (Type) cl);
    }


    public static String getJsonData(List<?> dataItems) {
        Gson gsonString = new Gson();
        // A null list gives "", while an empty list serializes to "[]".
        if (dataItems == null) {
            return "";
        }
        String mapJson = gsonString.toJson(dataItems);
        return mapJson;
    }

    public static String getJsonData(BgerDraftDataItem bgerDraftDataItem) {
        Gson gsonString = new Gson();
        if (bgerDraftDataItem == null) {
            return "";
        }
        String mapJson = gsonString.toJson(bgerDraftDataItem);
        return mapJson;
    }

    public static String getJsonData(DeviceConfig config) {
        Gson gsonString = new Gson();
        if (config == null) {
            return "";
        }
        String mapJson = gsonString.toJson(config);
        return mapJson;
    }

    public static String getJsonData(LocalDraft localDraft) {
        Gson gsonString = new Gson();
        if (localDraft == null) {
            return "";
        }
        String mapJson = gsonString.toJson(localDraft);
        return mapJson;
    }

    public static String getBase64(String gsonDate) {
        String baseData = "";
        if (gsonDate != null)
            baseData = new String(Base64.encode(gsonDate.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), StandardCharsets.UTF_8);
        return baseData;
    }

    public static String getFromBase64(String base64Data) {
        String gsonDate = "";
        if (base64Data != null)
            gsonDate = new String(Base64.decode(base64Data, Base64.NO_WRAP), StandardCharsets.UTF_8);
        return gsonDate;
    }
}
