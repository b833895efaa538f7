/*
 * Turns JSON response strings from the server into bean objects and lists. Every method follows
 * one pattern: parse the text, check that the top-level "code" reads "1000", then copy fields from
 * "data" (and sometimes from sibling keys) into new beans with opt getters, so absent keys become
 * empty strings, 0, false or NaN instead of throwing. Any other code gives null. Any exception is
 * printed and swallowed, and the method returns whatever it had built up to that point. The
 * methods share no state and can be called in any order.
 */
package com.briralor.network;

import com.briralor.bean.CommentBean;
import com.briralor.bean.FeedBean;
import com.briralor.bean.HXUserInfo;
import com.briralor.bean.HuodongDetailBean;
import com.briralor.bean.InfoBean;
import com.briralor.bean.MyBean;
import com.briralor.bean.PictureBean;
import com.briralor.bean.SliceBean;
import com.briralor.bean.TeacherBean;
import com.briralor.bean.UserBean;
import com.briralor.bean.UserListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Parse {

	/**
	 * 获取记录
	 */
	public static List<HXUserInfo> getMarks(String str) {
		// Stays null unless the code is "1000", so callers must null-check; null means either a
		// non-success code or text that could not be parsed.
		List<HXUserInfo> list = null;
		try {
			JSONObject object = new JSONObject(str);
			String code = object.optString("code");
			// Comparing as text means a numeric 1000 in the JSON also matches, because optString
			// converts numbers to their string form.
			if ("1000".equals(code)) {
				// The list is created before "data" is read, so a missing "data" makes the loop
				// throw a NullPointerException that is caught below, and an empty, non-null list
				// is returned.
				list = new ArrayList<HXUserInfo>();
				JSONArray array = object.optJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					HXUserInfo info = new HXUserInfo();
					// An element that is not an object throws a ClassCastException, which ends the
					// loop; the entries added before it are still returned.
					JSONObject o = (JSONObject) array.opt(i);
					info.setUid(o.optString("uid"));
					// The JSON key "day" is stored through setDate.
					info.setDate(o.optString("day"));
					info.setUsername(o.optString("username"));
					info.setAvatar(o.optString("avatar"));
					list.add(info);
				}
				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获取评论列表
	 */
	public static List<CommentBean> getCommentList(String str) {
		List<CommentBean> list = null;
		try {
			JSONObject object = new JSONObject(str);
			String code = object.optString("code");
			if ("1000".equals(code)) {
				// Unlike getMarks, "data" is read before the list exists, so a missing "data"
				// leaves list null and the method returns null.
				JSONArray array = object.optJSONArray("data");
				list = new ArrayList<CommentBean>();
				for (int i = 0; i < array.length(); i++) {
					CommentBean b = new CommentBean();
					JSONObject o = (JSONObject) array.opt(i);
					b.setId(o.optString("id"));
					b.setMyuid(o.optString("myuid"));
					b.setContent(o.optString("content"));
					b.setCtime(o.optString("ctime"));
					b.setUsername(o.optString("username"));
					b.setAvatar(o.optString("avatar"));

					// pusername and pavatar appear only on some comments; when either key is
					// absent, its field is set to an empty string.
					if (o.has("pusername")) {
						b.setPusername(o.optString("pusername"));
					} else {
						b.setPusername("");
					}

					if (o.has("pavatar")) {
						b.setPavatar(o.optString("pavatar"));
					} else {
						b.setPavatar("");
					}

					list.add(b);
				}
				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获取单条动态
	 */
	public static FeedBean getFeed(String str) {
		FeedBean bean = null;
		try {
			JSONObject object = new JSONObject(str);
			String code = object.optString("code");
			if ("1000".equals(code)) {
				bean = new FeedBean();
				// The bean is already assigned, so a missing "data" throws on the next line and
				// returns a FeedBean with no fields set.
				JSONObject o = object.optJSONObject("data");
				bean.setId(o.optString("id"));
				bean.setUid(o.optString("uid"));
				bean.setContent(o.optString("content"));
				bean.setImages(o.optString("images"));
				bean.setComments(o.optString("comments"));
				bean.setCtime(o.optString("ctime"));
				bean.setUsername(o.optString("username"));
				bean.setAvatar(o.optString("avatar"));
				// A missing or non-numeric countryid gives 0.
				bean.setCountryid(o.optInt("countryid"));

				// "comment" is read from the top level beside "data", not from inside it. If it is
				// missing, the exception comes after the feed fields are set, so the caller gets a
				// FeedBean whose list was never set.
				JSONArray array = object.optJSONArray("comment");
				List<CommentBean> list = new ArrayList<CommentBean>();
				for (int i = 0; i < array.length(); i++) {
					CommentBean b = new CommentBean();
					JSONObject jo = (JSONObject) array.opt(i);
					b.setId(jo.optString("id"));
					b.setMyuid(jo.optString("myuid"));
					b.setContent(jo.optString("content"));
					b.setCtime(jo.optString("ctime"));
					b.setUsername(jo.optString("username"));
					b.setAvatar(jo.optString("avatar"));
					if (jo.has("pusername")) {
						b.setPusername(jo.optString("pusername"));
					} else {
						b.setPusername("");
					}
					if (jo.has("pavatar")) {
						b.setPavatar(jo.optString("pavatar"));
					} else {
						b.setPavatar("");
					}
					list.add(b);
				}
				// The comment list is attached only after every element has been parsed.
				bean.setList(list);

				return bean;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * 获取某个人的资料
	 */
	public static UserBean getUser(String str) {
		UserBean bean = null;
		try {
			JSONObject object = new JSONObject(str);
			String code = object.optString("code");
			if ("1000".equals(code)) {
				bean = new UserBean();
				// The friendship and blacklist flags sit at the top level beside "data" and
				// default to false when absent.
				bean.setIsfriend(object.optBoolean("isfriend"));
				bean.setInblacklist(object.optBoolean("inblacklist"));
				JSONObject o = object.optJSONObject("data");
				bean.setUid(o.optString("uid"));
				bean.setTeachid(o.optInt("teachid"));
				bean.setLearnid(o.optInt("learnid"));
				bean.setGrade(o.optInt("grade"));
				bean.setTotalpoint(o.optInt("totalpoint"));
				bean.setCountryid(o.optInt("countryid"));
				bean.setUsername(o.optString("username"));
				bean.setAvatar(o.optString("avatar"));
				bean.setSex(o.optString("sex"));
				bean.setAge(o.optString("age"));
				bean.setSound(o.optString("sound"));
				bean.setSummary(o.optString("summary"));
				bean.setDescription(o.optString("description"));
				bean.setHxusername(o.optString("hxusername"));

				// 朋友圈最新图片
				JSONObject jo = object.optJSONObject("feed");
				// "feed" is optional; the null check lets a profile without it finish normally,
				// with images left unset.
				if (jo != null) {
					bean.setImages(jo.optString("images"));
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// There is no early return inside the try, but the result is the same as in the other
		// methods: the filled bean on success, or null for another code.
		return bean;
	}

	/**
	 * 获取老师的信息
	 */
	public static InfoBean getInfo(String str) {
		InfoBean bean = null;
		try {
			JSONObject object = new JSONObject(str);
			String code = object.optString("code");
			if ("1000".equals(code)) {
				bean = new InfoBean();
				// If "data" is missing, the exception on the next line returns an InfoBean with no
				// fields set.
				JSONObject o = object.optJSONObject("data");
				bean.setUid(o.optString("uid"));
				bean.setUuid(o.optString("uuid"));
				bean.setCountryid(o.optInt("countryid"));
				bean.setClassids(o.optString("classids"));
				bean.setUsername(o.optString("username"));
				bean.setSex(o.optString("sex"));
				bean.setAvatar(o.optString("avatar"));
				bean.setSound(o.optString("sound"));
				// star is read as a double; a missing value gives NaN rather than 0.
				bean.setStar(o.optDouble("star"));
				bean.setHour(o.optString("hour"));
				bean.setPrice(o.optString("price"));
				bean.setSchool(o.optString("school"));
				bean.setSummary(o.optString("summary"));
				bean.setDescription(o.optString("description"));

				// "photolist" is nested inside "data". If it is absent, the exception leaves a
				// bean with every scalar field set but no photo list.
				JSONArray array = o.optJSONArray("photolist");
				List<PictureBean> list = new ArrayList<PictureBean>();
				for (int i = 0; i < array.length(); i++) {
					PictureBean b = new PictureBean();
					JSONObject jo = (JSONObject) array.opt(i);
					b.setId(jo.optString("id"));
					b.setPhoto(jo.optString("photo"));
					list.add(b);
				}
				bean.setList(list);

				return bean;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * 获取我的
	 */
	public static MyBean getMy(String str) {
		MyBean bean = null;
		try {
			JSONObject object = new JSONObject(str);
			String code = object.optString("code");
			if ("1000".equals(code)) {
				bean = new MyBean();
				JSONObject o = object.optJSONObject("data");
				bean.setUid(o.optString("uid"));
				bean.setUsername(o.optString("username"));
				bean.setCountryid(o.optInt("countryid"));
				bean.setClassids(o.optString("classids"));
				bean.setSex(o.optString("sex"));
				bean.setAvatar(o.optString("avatar"));
				bean.setSummary(o.optString("summary"));
				bean.setTeacher(o.optString("teacher"));
				// The JSON key "isassign" maps to setAssign and gives false when missing.
				bean.setAssign(o.optBoolean("isassign"));
				bean.setTotalincome(o.optString("totalincome"));
				bean.setTodayincome(o.optString("todayincome"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * 获取有空的时间段
	 */
	public static List<SliceBean> getSlice(String str) {
		List<SliceBean> list = null;
		try {
			JSONObject object = new JSONObject(str);
			String code = object.optString("code");
			if ("1000".equals(code)) {
				list = new ArrayList<SliceBean>();
				// As in getMarks, the list already exists here, so a missing "data" yields an
				// empty list instead of null.
				JSONArray array = object.optJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					SliceBean b = new SliceBean();
					JSONObject o = (JSONObject) array.opt(i);
					b.setId(o.optString("id"));
					b.setSuid(o.optString("suid"));
					b.setDate(o.optString("date"));
					b.setStime(o.optString("stime"));
					b.setEtime(o.optString("etime"));
					list.add(b);
				}
				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获取用户列表
	 */
	public static List<UserListBean> getUserList(String str) {
		List<UserListBean> list = null;
		try {
			JSONObject object = new JSONObject(str);
			String code = object.optString("code");
			if ("1000".equals(code)) {
				list = new ArrayList<UserListBean>();
				JSONArray array = object.optJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					UserListBean b = new UserListBean();
					JSONObject o = (JSONObject) array.opt(i);
					b.setId(o.optString("id"));
					b.setUid(o.optString("uid"));
					b.setUuid(o.optString("uuid"));
					b.setAvatar(o.optString("avatar"));
					b.setUsername(o.optString("username"));
					// The ids countryid, teachid, learnid and grade are read as ints, each 0 when
					// missing.
					b.setCountryid(o.optInt("countryid"));
					b.setTeachid(o.optInt("teachid"));
					b.setLearnid(o.optInt("learnid"));
					b.setGrade(o.optInt("grade"));
					b.setSex(o.optString("sex"));
					b.setLongitude(o.optString("longitude"));
					b.setSound(o.optString("sound"));
					// distance is set only when the key exists, because optDouble would otherwise
					// store NaN; without it, the bean keeps its starting value.
					if (o.has("distance")) {
						b.setDistance(o.optDouble("distance"));
					}
					list.add(b);
				}
				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获取老师价格列表
	 */
	public static List<TeacherBean> getTList(String str) {
		List<TeacherBean> list = null;
		try {
			JSONObject object = new JSONObject(str);
			String code = object.optString("code");
			if ("1000".equals(code)) {
				list = new ArrayList<TeacherBean>();
				JSONArray array = object.optJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					TeacherBean b = new TeacherBean();
					JSONObject o = (JSONObject) array.opt(i);
					b.setUid(o.optString("uid"));
					// Here grade, price, hours, comments and online are all kept as strings,
					// unlike getUserList, where grade is an int.
					b.setGrade(o.optString("grade"));
					b.setPrice(o.optString("price"));
					b.setHours(o.optString("hours"));
					b.setComments(o.optString("comments"));
					b.setOnline(o.optString("online"));
					list.add(b);
				}
				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获取单个活动的详情
	 */
	public static HuodongDetailBean getHuoDongDetail(String str) {
		HuodongDetailBean bean = null;
		try {
			JSONObject object = new JSONObject(str);
			String code = object.optString("code");
			if ("1000".equals(code)) {
				// obj is read before the bean is created, but it is first dereferenced after that,
				// so a missing "data" returns an empty HuodongDetailBean rather than null.
				JSONObject obj = object.optJSONObject("data");
				bean = new HuodongDetailBean();
				bean.setId(obj.optString("id"));
				bean.setTitle(obj.optString("title"));
				bean.setCity(obj.optString("city"));
				bean.setLocation(obj.optString("location"));
				bean.setDate(obj.optString("date"));
				bean.setStime(obj.optString("stime"));
				bean.setEtime(obj.optString("etime"));
				bean.setCover(obj.optString("cover"));
				bean.setContent(obj.optString("content"));
				bean.setState(obj.optString("state"));
				bean.setReporturl(obj.optString("reporturl"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// null comes back only for a non-"1000" code or text that fails to parse before the bean
		// is created.
		return bean;
	}

}
