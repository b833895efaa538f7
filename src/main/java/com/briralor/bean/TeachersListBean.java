package com.briralor.bean;

/**
 * A teacher of the country / category list (user/teacherlist?): the profile with the price, hours,
 * comments and online state, as the home grid's TeacherBean holds them.
 */
public class TeachersListBean extends TeacherBean {
}
