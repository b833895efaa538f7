/*
 * Callback contract for receiving a parsed list of people or a load failure.
 */
package com.briralor.listener;

import com.briralor.bean.PeopleBean;

import java.util.List;

public interface PeopleDataListener {

	void getDataOnSuccess(List<PeopleBean> list);

	void getDataOnError();
}
