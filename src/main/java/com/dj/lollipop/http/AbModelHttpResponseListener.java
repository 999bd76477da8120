/*
 * Response listener that turns server data into typed entities with fastjson before posting a
 * success message. The constructor reads the concrete subclass's generic argument to find the
 * entity class. sendSuccessMessage then parses the data either as one object or as a list of that
 * class, chosen by getType. It passes the result with the status code through the inherited
 * obtainMessage and sendMessage.
 */
package com.dj.lollipop.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * @remark 应答数据类型为实体
 * @desc AbHttpResponseListener的子类.
 */
public abstract class AbModelHttpResponseListener<T> extends AbHttpResponseListener {
    private Class<T> entityClass;

    /**
     * getClass() must be a direct subclass with a concrete type argument, or the ParameterizedType
     * cast throws ClassCastException. For an argument of List<Foo>, the argument is itself
     * parameterized, so its inner Foo becomes entityClass; for a plain Foo, it is used directly.
     */
    public AbModelHttpResponseListener() {
        Type genType = getClass().getGenericSuperclass();
        Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
        //param[0]为json解析的实体类
        if (params[0] instanceof ParameterizedType) {
            System.err.println("数组泛型");
            entityClass = (Class<T>) ((ParameterizedType) params[0]).getActualTypeArguments()[0];
        } else {
            System.err.println("非数组泛型");
            entityClass = (Class<T>) params[0];
        }
    }

    /**
     * 连接请求成功回调.
     *
     * @param statusCode  请求成功状态码 状态码200，成功
     * @param responseObj 服务器返回的数据
     */
    public abstract void onSuccess(int statusCode, T responseObj);

    /**
     * 发送成功消息.
     *
     * @param statusCode 请求成功状态码 状态码200，成功
     * @param data       服务器返回的数据
     */
    public void sendSuccessMessage(int statusCode, Object data) {
        // Null or empty data is posted as an empty string without parsing, so the message carries
        // "" instead of an entity.
        if (data == null || data.equals("")) {
            data = "";
            sendMessage(obtainMessage(SUCCESS_MESSAGE, new Object[]{statusCode, data}));
        } else {
            // Only a JSONArray is parsed as a list of entityClass. A String, or any other value,
            // is parsed from its toString() as a single entity.
            if (getType(data).equals("string")) {
                sendMessage(obtainMessage(SUCCESS_MESSAGE, new Object[]{statusCode, JSON.parseObject(data.toString(), entityClass)}));
            } else {
                sendMessage(obtainMessage(SUCCESS_MESSAGE, new Object[]{statusCode, JSON.parseArray(data.toString(), entityClass)}));
            }
        }
    }

    /**
     * 随便一个泛型类型,返回一个type
     */
    public <T> String getType(T tType) {

        // Returns "JSONArray" only for a fastjson JSONArray; every other value, including a
        // String, yields "string".
        if (tType instanceof String)
            return "string";
        else if (tType instanceof JSONArray) {
            return "JSONArray";
        }
        return "string";
    }
}
