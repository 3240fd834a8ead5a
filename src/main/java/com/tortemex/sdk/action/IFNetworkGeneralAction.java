/*
 * Static entry points that start GET or POST requests through IFNetworkManager, each tied to a
 * response handler. IFNetworkResponseHandler hands the parsed object to an IFOnNetworkListener,
 * and IFNetworkListResponseHandler hands its list items to an IFListCallBack. The BySeparitor
 * variants turn the parameters into URL path segments and then delegate with null params. The
 * Simple variants fix the result class to SimpleModel.
 */
package com.tortemex.sdk.action;

import com.tortemex.sdk.callback.IFListCallBack;
import com.tortemex.sdk.callback.IFOnNetworkListener;
import com.tortemex.sdk.manager.IFNetworkManager;
import com.tortemex.sdk.model.IFListData;
import com.tortemex.sdk.model.SimpleModel;
import com.loopj.android.http.RequestParams;

/**
 * <b>网络请求的实际实现类</b><br>
 * <p/>
 * 网络请求的实际实现类, 每个方法通过 IFNetworkManager 发起请求, 并使用对应的响应处理类解析数据<br>
 * 
 */

public class IFNetworkGeneralAction {
  /**
   * <b>以GET方式从网络获取数据</b><br>
   * <p/>
   * <b>参数:</b><br>
   * callBack:接口数据回调<br>
   * URL:网络请求地址<br>
   * params:网络请求参数<br>
   * classOfT:数据回调类<br>
   * queryCode:操作类型
   * 
   */
  public static <T> void getData(IFOnNetworkListener callBack, String URL, RequestParams params,
                                       Class<T> classOfT, int queryCode) {
    // The handler parses the reply into classOfT and calls back with the same queryCode, which
    // lets one listener tell its requests apart.
    IFNetworkManager.get(URL, params, new IFNetworkResponseHandler<T>(callBack, URL, classOfT, queryCode), false);
  }

  /**
   * <b>以GET方式, 斜杠分隔参数, 的方式从网络获取数据</b><br>
   * <p/>
   * <b>参数:</b><br>
   * callBack:接口数据回调<br>
   * URL:网络请求地址<br>
   * params:网络请求参数<br>
   * classOfT:数据回调类<br>
   * queryCode:操作类型
   * 
   */
  public static <T> void getDataBySeparitor(IFOnNetworkListener callBack, String URL, RequestParams params,
                                                  Class<T> classOfT, int queryCode) {
    // Turns the encoded parameters into path segments, for example "page=2&nums=10" becomes
    // "page/2/nums/10". Nothing is inserted before the first key, so URL has to end with its own
    // slash.
    String temp = params.toString().replace('=', '/').replace('&', '/');
    System.out.println(URL + temp);
    // params is null here because every value is already in the URL.
    getData(callBack, URL + temp, null, classOfT, queryCode);
  }

  /**
   * <b>以GET方式从网络获取列表数据</b><br>
   * <p/>
   * <b>参数:</b><br>
   * callBack:接口数据回调<br>
   * URL:网络请求地址<br>
   * params:网络请求参数<br>
   * classOfT:数据回调类<br>
   * queryCode:操作类型
   * 
   */
  public static <T extends IFListData> void getListData(IFListCallBack callBack, String URL, RequestParams params,
                                                              Class<T> classOfT, int queryCode) {
    // The list handler passes the callback the parsed object's getListItem() result, not the
    // object itself.
    IFNetworkManager.get(URL, params, new IFNetworkListResponseHandler<T>(callBack, URL, classOfT, queryCode), false);
  }

  /**
   * <b>以GET方式, 斜杠分隔参数, 的方式从网络获取列表数据</b><br>
   * <p/>
   * <b>参数:</b><br>
   * callBack:接口数据回调<br>
   * URL:网络请求地址<br>
   * params:网络请求参数<br>
   * classOfT:数据回调类<br>
   * queryCode:操作类型
   * 
   */
  public static <T extends IFListData> void getListDataBySeparitor(IFListCallBack callBack, String URL,
                                                                         RequestParams params, Class<T> classOfT, int queryCode) {
    // Same path building as getDataBySeparitor, but the call goes to the list handler.
    String temp = params.toString().replace('=', '/').replace('&', '/');
    System.out.println(URL + temp);
    getListData(callBack, URL + temp, null, classOfT, queryCode);
  }

  /**
   * <b>以GET方式从网络获取SimpleModel对象数据</b><br>
   * <p/>
   * <b>参数:</b><br>
   * callBack:接口数据回调<br>
   * URL:网络请求地址<br>
   * params:网络请求参数<br>
   * queryCode:操作类型
   * 
   */
  public static <T> void getSimpleData(IFOnNetworkListener callBack, String URL, RequestParams params,
                                              int queryCode) {
    // Delegates to getData with the result class fixed to SimpleModel.
    getData(callBack, URL, params, SimpleModel.class, queryCode);
  }

  /**
   * <b>以GET方式, 斜杠分隔参数, 从网络获取SimpleModel对象数据</b><br>
   * <p/>
   * <b>参数:</b><br>
   * callBack:接口数据回调<br>
   * URL:网络请求地址<br>
   * params:网络请求参数<br>
   * queryCode:操作类型
   */
  public static <T> void getSimpleDataBySeparitor(IFOnNetworkListener callBack, String URL, RequestParams params,
                                                        int queryCode) {
    String temp = params.toString().replace('=', '/').replace('&', '/');
    System.out.println(URL + temp);
    getSimpleData(callBack, URL + temp, null, queryCode);
  }

  /**
   * <b>以POST获取网络数据</b><br>
   * <p/>
   * <b>参数:</b><br>
   * callBack:接口数据回调<br>
   * URL:网络请求地址<br>
   * params:网络请求参数<br>
   * classOfT:数据回调类<br>
   * queryCode:操作类型
   * 
   */
  public static <T> void postData(IFOnNetworkListener callBack, String URL, RequestParams params,
                                        Class<T> classOfT, int queryCode) {
    // Uses the same handler as getData; only the HTTP method differs.
    IFNetworkManager.post(URL, params, new IFNetworkResponseHandler<T>(callBack, URL, classOfT, queryCode), false);
  }

  /**
   * <b>以POST获取网络列表数据</b><br>
   * <p/>
   * <b>参数:</b><br>
   * callBack:接口数据回调<br>
   * URL:网络请求地址<br>
   * params:网络请求参数<br>
   * classOfT:数据回调类<br>
   * queryCode:操作类型
   * 
   */
  public static <T extends IFListData> void postListData(IFListCallBack callBack, String URL,
                                                               RequestParams params, Class<T> classOfT, int queryCode) {
    // POST form of getListData, with the same list handler.
    IFNetworkManager.post(URL, params, new IFNetworkListResponseHandler<T>(callBack, URL, classOfT, queryCode), false);
  }

  /**
   * <b>以POST获取网络SimpleModel对象数据</b><br>
   * <p/>
   * <b>参数:</b><br>
   * callBack:接口数据回调<br>
   * URL:网络请求地址<br>
   * params:网络请求参数<br>
   * queryCode:操作类型
   * 
   */
  public static void postSimpleData(IFOnNetworkListener callBack, String URL, RequestParams params, int queryCode) {
    // Delegates to postData with the result class fixed to SimpleModel.
    postData(callBack, URL, params, SimpleModel.class, queryCode);
  }

}
