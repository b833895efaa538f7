/*
 * Resolves a PeopleBean for each uid, using PeopleDatabase first and one POST to
 * Configs.KPeopleUrl for the uids it lacks. getUserData fills a uid-keyed map from the database,
 * sends only the misses and merges the server's reply into the same map. It then saves the new
 * profiles and calls deliver. deliver rebuilds the list in the caller's order and hands it to the
 * PeopleDataListener, or reports an error.
 */
package com.briralor.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.briralor.bean.PeopleBean;
import com.briralor.configs.Configs;
import com.briralor.db.PeopleDatabase;
import com.briralor.listener.PeopleDataListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonUtils {

	/**
	 * Profiles of the uids, one for each uid in the same order (a uid asked for twice comes back
	 * twice), so that callers can pair them by position. Profiles cached in t_peoples within their
	 * validity are used as they are; the others are loaded from the server in one request and
	 * cached. getDataOnError when the request fails or a uid has no profile.
	 */
	public static void getUserData(final Context context, final List<String> uids,
			HttpUtils http, final PeopleDataListener listener) {
		// found is captured by the callback, so the cache pass and the network reply fill one map
		// that deliver then reads.
		final Map<String, PeopleBean> found = new HashMap<String, PeopleBean>();
		List<String> missing = new ArrayList<String>();
		for (String uid : uids) {
			// Each distinct uid is looked up once. A repeat is skipped here but still appears
			// twice in the result, because deliver walks uids and not the map. For example, uids
			// [a, b, a] with only a stored sends "b" alone and delivers [a, b, a].
			if (found.containsKey(uid) || missing.contains(uid)) {
				continue;
			}
			PeopleBean bean = PeopleDatabase.query(context, uid);
			if (bean != null) {
				found.put(uid, bean);
			} else {
				missing.add(uid);
			}
		}
		// When every uid is stored, the listener is called synchronously before getUserData
		// returns; otherwise it is called later from the HTTP callback. An empty uids list takes
		// this path and delivers an empty list.
		if (missing.isEmpty()) {
			deliver(uids, found, listener);
			return;
		}
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("uids", TextUtils.join(",", missing));
		http.configHttpCacheSize(0);
		http.send(HttpRequest.HttpMethod.POST, Configs.KPeopleUrl, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						List<PeopleBean> list;
						try {
							JSONObject object = new JSONObject(responseInfo.result);
							// Only a code of "1000" counts as success. Any other code, a body that
							// is not JSON, or data that fastjson cannot parse into PeopleBean goes
							// to getDataOnError, and nothing is saved.
							if (!"1000".equals(object.optString("code"))) {
								listener.getDataOnError();
								return;
							}
							list = JSON.parseArray(object.optString("data"), PeopleBean.class);
							for (PeopleBean bean : list) {
								// Entries are keyed by the uid each bean carries, so a profile for
								// a uid that was not asked for lands in found but is never
								// delivered.
								found.put(bean.getUid(), bean);
							}
						} catch (Exception e) {
							e.printStackTrace();
							listener.getDataOnError();
							return;
						}
						// A failure to write the database is only logged; the profiles still reach
						// the listener.
						try {
							PeopleDatabase.save(context, list);
						} catch (Exception e) {
							e.printStackTrace();
						}
						deliver(uids, found, listener);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						listener.getDataOnError();
					}
				});
	}

	private static void deliver(List<String> uids, Map<String, PeopleBean> found,
			PeopleDataListener listener) {
		List<PeopleBean> list = new ArrayList<PeopleBean>();
		for (String uid : uids) {
			PeopleBean bean = found.get(uid);
			// One uid without a profile fails the whole call: the listener gets getDataOnError and
			// no partial list.
			if (bean == null) {
				listener.getDataOnError();
				return;
			}
			list.add(bean);
		}
		listener.getDataOnSuccess(list);
	}
}
